/*
 * Loads the signed-in user's active schemes from the server and pages through them, one card per
 * scheme, with a "n/total" counter, offering to download each scheme's file. onCreateView prepares
 * the download folder when storage write access is granted and starts the request. ApiService
 * later calls onResponseCallback or onErrorCallback, and both close the dialog opened by
 * getActiveScheme. A successful reply fills schemeList and the layouts array, which SlideAdapter
 * and the counter share, so both are rebuilt together. Tapping a card's view_full_profile area
 * asks for confirmation, then hands the link to DownloadPdfFromServer; a nested AsyncTask streams
 * a URL to the same folder and ends with a notification and an alert.
 */
package com.ixrinia.android.apps.oppomkt.fragments;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.models.ActiveSchemeModel;
import com.ixrinia.android.apps.oppomkt.models.DownloadPdfFromServer;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveFragment extends Fragment implements ApiComInterface {


    private static final String TAG = "Active_Scheme";
    TextView msg, welcome;
    private PrefManager prefManager;
    /**
     * Handed to DownloadPdfFromServer for every download, so all downloads share this one dialog.
     */
    private ProgressDialog progressDialog;
    LinearLayout dotsLayout, pg;
    TextView layout_counter, errorView;
    /**
     * One layout resource per scheme, all the same; its length is the page count used by
     * SlideAdapter.getCount and the counter, and it stays null until the first successful reply.
     */
    int[] layouts;
    ViewPager viewPager;
    /**
     * Horizontal 0-100 dialog built by progress() and driven by the nested AsyncTask.
     */
    ProgressDialog pgdialog;
    /**
     * Refilled from each successful reply; the adapter holds this same list instance rather than
     * its own.
     */
    ArrayList<ActiveSchemeModel> schemeList = new ArrayList<ActiveSchemeModel>();
    /**
     * Blocking dialog shown while the scheme request runs; it is closed by whichever callback
     * arrives first and by onDestroyView.
     */
    private ProgressDialog progressBar;
    SlideAdapter slideAdapter;
    /**
     * File name appended to the OPPOMktDownload path by the nested AsyncTask, sendNotification and
     * AlertBox.
     */
    String extension;
    File folderPath;
    String dirName;

    /**
     * Channel for Android O and later, created on first use and then reused; its id "0" must match
     * the channel id given to the notification builder.
     */
    private NotificationChannel mChannel;
    private NotificationManager notifManager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_active_scheme, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots);
        errorView = (TextView) view.findViewById(R.id.errorView);
        pg = (LinearLayout) view.findViewById(R.id.pg);
        msg = (TextView) view.findViewById(R.id.msg);
        welcome = (TextView) view.findViewById(R.id.welcometext);
        layout_counter = (TextView) view.findViewById(R.id.layout_counter);
        // Supplies the user id sent with the request and the full name shown in the greeting.
        prefManager = new PrefManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        //checking if dir exists or not
        if (checkPermission()) {
            // Same OPPOMktDownload path that the download task, the notification and the
            // completion alert build.
            String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload";
            File folderPath = new File(dirName);

            if (!folderPath.exists()) {
                // mkdirs also creates any missing parent folders.
                folderPath.mkdirs();
            }
        } else {
            // Without permission the folder is not created here; the answer to the request goes to
            // the host activity with request code 1.
            requestPermission();
        }

        welcome.setText("Hello, " + prefManager.getFullName());
        // The request starts before the view is returned, so the pager stays empty until
        // onResponseCallback runs.
        getActiveScheme();
        return view;
    }

    /**
     * Asks the host activity to request external storage write access under request code 1.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * True only when write access to external storage is already granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posts lUserid to the active-scheme endpoint; the "active_scheme" flag passed here is the one
     * onResponseCallback checks to recognise this reply.
     */
    private void getActiveScheme() {
        Map<String, String> postparams = new HashMap<String, String>();

        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(getActivity(), "Get Active Scheme", "Please Wait...");
        Log.e("ACTIVE_SCHEME", Config.URL_ACTIVE_SCHEME.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(this, Config.URL_ACTIVE_SCHEME, postparams, "Active_Scheme", "active_scheme");

    }

    //  viewpager change listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps the "n/total" counter in step with the page the user lands on.
        @Override
        public void onPageSelected(int position) {
            addBottomDots(position);
            if (position == layouts.length - 1) {
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };


    /**
     * Writes only the text counter, as one-based position over page count: index 0 with 3 schemes
     * shows "1/3". Needs layouts set, so it is called only after a successful reply.
     */
    private void addBottomDots(int currentPage) {
        layout_counter.setText((currentPage + 1) + "/" + layouts.length);
    }

    /**
     * Handles every ApiService reply; only the "active_scheme" flag is acted on. The dialog is
     * dismissed before parsing, so even a malformed reply closes it.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());

        progressBar.dismiss();
        try {
            if (flag.equalsIgnoreCase("active_scheme")) {
                // Status is compared ignoring case; any other status hides the pager and counter
                // and reports that no data was found.
                if (response.getString("status").equalsIgnoreCase("Success")) {

                    // Clearing first keeps a repeated request from appending the earlier schemes a
                    // second time.
                    if (schemeList.size() > 0) {
                        schemeList.clear();
                    }
                    // The result is read as a string and parsed into an array of scheme objects.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws if any key is missing, which jumps to the catch and
                        // leaves schemeList holding only the entries read so far, with the pager
                        // not updated.
                        JSONObject jobj = jsonArray.getJSONObject(i);

                        ActiveSchemeModel model = new ActiveSchemeModel();
                        model.setActiveId(jobj.getString("id"));
                        model.setUserId(jobj.getString("UserID"));
                        model.setCode(jobj.getString("Code"));
                        model.setName(jobj.getString("Name"));
                        model.setContactNo(jobj.getString("ContactNo"));
                        model.setEmail(jobj.getString("Email"));
                        model.setAreaName(jobj.getString("AreaName"));
                        model.setRoleName(jobj.getString("RoleName"));
                        model.setSchemeCode(jobj.getString("SchemeCode"));
                        model.setSchemeName(jobj.getString("SchemeName"));
                        model.setNoOfDay(jobj.getString("noofday"));
                        model.setFromDate(jobj.getString("Fromdate"));
                        model.setToDate(jobj.getString("Todate"));
                        // A JSON null here is read as the text "null", which
                        // DownloadConfirmationBox treats as no link.
                        model.setDownloadLink(jobj.getString("DownLoadLink"));
                        model.setRemark(jobj.getString("Remark"));
                        schemeList.add(model);
                    }
                    viewPager.setVisibility(View.VISIBLE);
                    layout_counter.setVisibility(View.VISIBLE);
                    // One entry per scheme; an empty result gives zero pages and a counter reading
                    // "1/0".
                    layouts = new int[schemeList.size()];
                    for (int m = 0; m < schemeList.size(); m++) {
                        layouts[m] = R.layout.request_enduser_design;
                    }
                    addBottomDots(0);
                    // A fresh adapter over the shared list replaces any earlier one.
                    slideAdapter = new SlideAdapter(getActivity(), schemeList);
                    viewPager.setAdapter(slideAdapter);
                    viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

                } else {
                    viewPager.setVisibility(View.INVISIBLE);
                    layout_counter.setVisibility(View.INVISIBLE);
                    AppConstants.showDialog("Oops...!", "No Data Found...", getActivity());
                }

            }

        } catch (JSONException e1) {
            // A JSON error is only logged; the request dialog was already dismissed above.
            e1.printStackTrace();
        }
    }


    /** Closes a progress dialog still showing, so a reply that comes later finds it closed. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (progressBar != null) {
            progressBar.dismiss();
        }
    }

    /**
     * Any network failure closes the request dialog; the alert is shown only while the fragment is
     * attached, since getActivity returns null otherwise.
     */
    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        progressBar.dismiss();

        if (getActivity() != null) {
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", getActivity());
        }

    }

    /**
     * Builds one page per scheme; it takes both the layout and the page count from the outer
     * layouts array, so layouts and the list must have the same length.
     */
    public class SlideAdapter extends PagerAdapter {

        ActiveSchemeModel scheme;
        Context context;
        private LayoutInflater layoutInflater;
        ArrayList<ActiveSchemeModel> schemeList;

        public SlideAdapter(Context context, ArrayList<ActiveSchemeModel> schemeList) {
            this.context = context;
            this.schemeList = schemeList;

        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The inflater comes from the host activity on each page build, so the fragment must
            // still be attached.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layouts[position], container, false);
            if (view != null) {

                // scheme is a field overwritten by every page build, so the click handler below
                // looks the scheme up by position instead.
                scheme = schemeList.get(position);
                TextView activeSchemeId = (TextView) view.findViewById(R.id.tv_active_id);
                TextView activeSchemeName = (TextView) view.findViewById(R.id.tv_active_name);
                TextView activeSchemeDateFrom = (TextView) view.findViewById(R.id.tv_datefrom);
                TextView activeSchemeDateto = (TextView) view.findViewById(R.id.tv_dateto);
                TextView activeSchemeRemark = (TextView) view.findViewById(R.id.tv_remark);
                TextView rqno_txt = (TextView) view.findViewById(R.id.rqno_txt);
                TextView rqNameText = (TextView) view.findViewById(R.id.rqname_txt);
                TextView notificationText = (TextView) view.findViewById(R.id.notification_txt);
                TextView vpText = (TextView) view.findViewById(R.id.vp_txt);
                LinearLayout view_full_profile = (LinearLayout) view.findViewById(R.id.view_full_profile);

                activeSchemeId.setText(scheme.getSchemeCode());
                activeSchemeName.setText(scheme.getSchemeName());
                activeSchemeDateFrom.setText(scheme.getFromDate());
                activeSchemeDateto.setText(scheme.getToDate());
                activeSchemeRemark.setText(scheme.getRemark());
                // noofday is shown as given: "5" becomes "5 Days Left".
                rqno_txt.setText(scheme.getNoOfDay() + " Days Left");
                // Removing key listeners stops these views from taking typed input if the layout
                // makes them editable.
                activeSchemeId.setKeyListener(null);
                activeSchemeName.setKeyListener(null);
                activeSchemeDateFrom.setKeyListener(null);
                activeSchemeDateto.setKeyListener(null);
                activeSchemeRemark.setKeyListener(null);

                // position is captured as final, so each page's tap confirms the download of its
                // own scheme.
                view_full_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadConfirmationBox(schemeList, position);
                    }
                });
            }
            // The page must be added to the container and returned as the key that
            // isViewFromObject compares against.
            container.addView(view);

            return view;


        }

        @Override
        public int getCount() {
            // The count comes from layouts, not from the list.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {

            return view == obj;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            View view = (View) object;
            // Nothing is cached, so a page removed here is inflated and filled again when it
            // scrolls back into range.
            container.removeView(view);

        }
    }



    /**
     * Confirms before downloading the scheme at position; Cancel only dismisses the dialog.
     */
    private void DownloadConfirmationBox(final ArrayList<ActiveSchemeModel> schemes, final int position) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you sure, you want to download " + schemes.get(position).getSchemeName());
        alertDialogBuilder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {

                String download_link=schemes.get(position).getDownloadLink();
                // Empty text and the literal "null" both count as no link and show a toast
                // instead.
                if (!download_link.equalsIgnoreCase("") && !download_link.equalsIgnoreCase("null")) {
                    // File name is everything after the last slash: ".../files/plan.pdf" gives
                    // "plan.pdf"; substring keeps the slash, which replace then strips.
                    String fileName = schemes.get(position).getDownloadLink().substring((schemes.get(position).getDownloadLink().lastIndexOf("/"))).replace("/","");
                    Log.e("filename ", fileName + "link" + schemes.get(position).getDownloadLink());
                    // The download runs in DownloadPdfFromServer, which is given the fragment-wide
                    // progressDialog.
                    new DownloadPdfFromServer(fileName, progressDialog, getActivity()).execute(schemes.get(position).getDownloadLink());
                }else {
                    Toast.makeText(getActivity(),"No Download Link Found.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {
                alertdialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Streams the URL in its first argument to OPPOMktDownload under the name in extension,
     * reporting percent done; onPreExecute builds pgdialog on the UI thread before any progress
     * arrives.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress();
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length comes from this first connection, while the bytes are read from a
                // second one opened by openStream.
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/" + extension);

                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // total is a long, so total * 100 does not overflow before the division;
                    // 512000 of 1024000 bytes gives 50.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure is only logged; onPostExecute still runs and reports completion.
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Runs on the UI thread with the percent string published by doInBackground.
            pgdialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Closes the progress dialog first, then posts the notification and shows the location
            // alert.
            pgdialog.dismiss();
            sendNotification(extension);
            AlertBox();
        }
    }

    /**
     * Tells the user the download folder; it builds on getActivity, so the fragment must be
     * attached.
     */
    public void AlertBox() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Download Complete");

        alertDialogBuilder.setMessage("File location : " + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload");
        Log.e("Path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload" + extension);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {
                alertdialog.dismiss();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Determinate 0-100 style lets published percents go straight to setProgress; being
     * cancelable, back dismisses the dialog without stopping the task.
     */
    public void progress() {

        pgdialog = new ProgressDialog(getActivity());
        pgdialog.setMessage("Downloading file. Please wait...");
        pgdialog.setIndeterminate(false);
        pgdialog.setMax(100);
        pgdialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pgdialog.setCancelable(true);
        pgdialog.show();
    }

    /* posts a notification that opens the downloaded file */
    private void sendNotification(String title) {

        // Path to the downloaded file itself, not just the folder.
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/" + extension;
        File folderPath = new File(filepath);

        // Fetched once and kept for later notifications.
        if (notifManager == null) {
            notifManager = (NotificationManager) this.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Intent intent;
        PendingIntent pendingIntent;
        // O and later need a notification channel; from N on a file must be shared through a
        // FileProvider content URI, while older versions use a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // The authority string must match the provider declared for the app.
            Uri uri = FileProvider.getUriForFile(
                    this.getContext(),
                    "com.ixrinia.android.apps.oppomkt.fileprovider",
                    folderPath);

            intent = new Intent(Intent.ACTION_VIEW, uri);
            Log.e("HERE11!!", uri.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // setAction replaces ACTION_VIEW, so the intent sent is ACTION_GET_CONTENT carrying
            // the file URI as data.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // FLAG_ONE_SHOT lets the pending intent fire once; request code 0 is reused for every
            // notification.
            pendingIntent = PendingIntent.getActivity(this.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // Created only once, so the title of the first download also names the channel.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", title, importance);
                mChannel.setDescription(getResources().getString(R.string.app_name));
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getActivity(), "0");

            builder.setContentTitle(title)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentText(this.getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setBadgeIconType(R.drawable.ic_menu_notification)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

            Notification notification = builder.build();
            // Id 0 is used for every notification, so a new download replaces the previous one.
            notifManager.notify(0, notification);

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Uri uri = FileProvider.getUriForFile(
                        this.getContext(),
                        "com.ixrinia.android.apps.oppomkt.fileprovider",
                        folderPath);

                intent = new Intent(Intent.ACTION_VIEW, uri);
                Log.e("HERE22!!", uri.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(Intent.ACTION_GET_CONTENT);
                pendingIntent = PendingIntent.getActivity(this.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);

            } else {

                // Before N a raw file URI is allowed; the wildcard type lets any installed viewer
                // offer to open it.
                intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(folderPath));
                intent.setDataAndType(Uri.fromFile(folderPath), "*/*");
                Log.e("HERE33!!!", folderPath.toString());
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                pendingIntent = PendingIntent.getActivity(this.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.getActivity().getApplicationContext())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText("File downloaded successfully..!")
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) this.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

            // Also id 0, so on older versions a later download replaces this notification too.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

}
