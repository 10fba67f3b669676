/*
 * Shows the signed-in user's inactive schemes as pages in a ViewPager, with a counter such as
 * "2/5". The fragment fetches all inactive schemes when its view is created; the header button
 * opens a date picker and fetches again for the chosen month and year. Both requests use the flag
 * "inactive_scheme", so onResponseCallback handles their replies the same way: it refills
 * schemeList, sizes layouts to match, and builds a new SlideAdapter over them. Tapping a page asks
 * for confirmation, then passes the scheme's download link to DownloadPdfFromServer.
 */
package com.ixrinia.android.apps.oppomkt.fragments;

import android.Manifest;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.ImageButton;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiService reports back through onResponseCallback and onErrorCallback, and the flag given at
 * request time tells the replies apart.
 */
public class InactiveFragment extends Fragment implements ApiComInterface {

    /**
     * This dialog is created once per view and handed to every DownloadPdfFromServer task started
     * from the confirmation box.
     */
    private ProgressDialog progressDialog;
    LinearLayout pg;
    TextView msg;
    private static final String TAG = "Inactive_Scheme";
    SlideAdapter slideAdapter;
    File folderPath;
    String extension;
    String dirName;
    ProgressDialog pgdialog;
    TextView layout_counter,welcome;
    ImageButton btn_download_excel;
    ViewPager viewPager;
    LinearLayout dotsLayout;
    TextView errorView;
    /**
     * Holds one layout id per page. Its length is the page count that getCount returns and the
     * denominator of the counter, so it is rebuilt after each successful reply to match
     * schemeList's size.
     */
    int[] layouts;
    /**
     * The same list object is kept for the fragment's lifetime and passed to each SlideAdapter.
     * Each reply clears and refills it in place, never replacing it.
     */
    ArrayList<ActiveSchemeModel> schemeList = new ArrayList<>();
    /**
     * Each request replaces this reference with its own dialog, and both callbacks dismiss
     * whichever dialog was shown last.
     */
    private ProgressDialog progressBar;
    private PrefManager prefManager;
    int mDay, mMonth, mYear, mHour, mMinute;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inactive_scheme, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) view.findViewById(R.id.layoutDots);
        errorView = (TextView) view.findViewById(R.id.errorView);
        pg = (LinearLayout) view.findViewById(R.id.pg);
        msg = (TextView) view.findViewById(R.id.msg);
        layout_counter = (TextView) view.findViewById(R.id.layout_counter);
        welcome = (TextView) view.findViewById(R.id.welcometext);
        btn_download_excel = ( ImageButton) view.findViewById(R.id.btn_download_excel);
        prefManager = new PrefManager(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        // The download folder is created only when read permission is already granted. Otherwise
        // permission is requested and the folder is not created during this call.
        if (checkPermission()) {
            // These locals hide the fields of the same name, so the fields dirName and folderPath
            // keep their default values.
            String dirName =
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "OPPOMktDownload";
            File folderPath = new File(dirName);
            if (!folderPath.exists()) {
                folderPath.mkdirs();
            }
        } else {
            requestPermission();
        }

        welcome.setText("Hello, " + prefManager.getFullName());
        // Runs on every view creation, so returning to this fragment fetches the list again.
        getInactiveScheme();
        btn_download_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button downloads nothing itself. It opens a date picker, and the chosen
                // month then drives a new fetch.
                getdate("date");

            }
        });
        return view;
    }

    private void getdate(String field_value) {

        // The picker opens on today's date, taken from the device calendar.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // DatePicker months are zero-based, so adding 1 sends 1 to 12. For example,
                // picking March 2020 gives monthOfYear 2, which sends lMonth "3" and lYear "2020".
                // The chosen day is ignored.
                getInactiveSchemeBasedMonth(monthOfYear + 1, year);
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts the user id, month and year. It reuses TAG and the "inactive_scheme" flag, so its
     * reply replaces the pages exactly as the initial fetch does.
     */
    private void getInactiveSchemeBasedMonth(int month, int year) {
        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lMonth", String.valueOf(month));
        postparams.put("lYear", String.valueOf(year));



        // The modal dialog is stored in progressBar so that whichever callback fires can dismiss
        // it.
        progressBar = ProgressDialog.show(getActivity(), "Get Inactive Scheme",
                "Please Wait...");
        Log.e("INACTIVE_SCHEME", Config.URL_INACTIVE_SCHEME_MONTH.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(this,
                Config.URL_INACTIVE_SCHEME_MONTH, postparams, TAG, "inactive_scheme");
    }


    /**
     * Asks for READ_EXTERNAL_STORAGE with request code 1. Because ActivityCompat is called with
     * the activity, the result goes to the activity's onRequestPermissionsResult, not to this
     * fragment.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
            Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1
            );
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    }, 1
            );
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is currently granted.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED;


    }





    /**
     * Sends only the user id, with no month or year keys, to the unfiltered endpoint.
     */
    private void getInactiveScheme() {
        Map<String, String> postparams = new HashMap<String, String>();
        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(getActivity(), "Get Inactive Scheme",
                "Please Wait...");
        Log.e("INACTIVE_SCHEME", Config.URL_INACTIVE_SCHEME.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(this,
                Config.URL_INACTIVE_SCHEME, postparams, TAG, "inactive_scheme");
    }


    /**
     * Writes a text counter rather than dots. For example, currentPage 0 with five layouts shows
     * "1/5". It must run after layouts is assigned, or layouts.length throws.
     */
    private void addBottomDots(int currentPage) {

        layout_counter.setText((currentPage + 1) + "/" + layouts.length);

    }

    /**
     * Both fetches reply here. The progress dialog is dismissed first, so it closes whatever the
     * outcome, including a JSONException further down.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        progressBar.dismiss();
        try {
            if (flag.equalsIgnoreCase("inactive_scheme")) {
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    Log.e("ON inactive executed", "" + response.toString());
                    // Reading "result" with getString and parsing it again accepts the list
                    // whether the server sends a nested array or a string holding one.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    // Items are collected in a temporary list, so schemeList is touched only after
                    // every item has parsed.
                    ArrayList<ActiveSchemeModel> schemes = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws when a key is absent, which jumps to the catch below.
                        // The pages of the earlier fetch then stay as they were, list and layouts
                        // alike.
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        ActiveSchemeModel activeSchemeModel = new ActiveSchemeModel();
                        activeSchemeModel.setActiveId(jobj.getString("id"));
                        activeSchemeModel.setUserId(jobj.getString("UserID"));
                        activeSchemeModel.setCode(jobj.getString("Code"));
                        activeSchemeModel.setName(jobj.getString("Name"));
                        activeSchemeModel.setContactNo(jobj.getString("ContactNo"));
                        activeSchemeModel.setEmail(jobj.getString("Email"));
                        activeSchemeModel.setAreaName(jobj.getString("AreaName"));
                        activeSchemeModel.setRoleName(jobj.getString("RoleName"));
                        activeSchemeModel.setSchemeCode(jobj.getString("SchemeCode"));
                        activeSchemeModel.setSchemeName(jobj.getString("SchemeName"));
                        activeSchemeModel.setNoOfDay(jobj.getString("noofday"));
                        activeSchemeModel.setFromDate(jobj.getString("Fromdate"));
                        activeSchemeModel.setToDate(jobj.getString("Todate"));
                        activeSchemeModel.setDownloadLink(jobj.getString("DownLoadLink"));
                        activeSchemeModel.setRemark(jobj.getString("Remark"));
                        schemes.add(activeSchemeModel);
                    }
                    // Clearing before addAll keeps only the latest reply's schemes. Without it, a
                    // month fetch would append to the earlier pages.
                    if (schemeList.size() > 0) { // remove previous data which loaded before
                        schemeList.clear();
                    }
                    schemeList.addAll(schemes);
                    viewPager.setVisibility(View.VISIBLE);
                    layout_counter.setVisibility(View.VISIBLE);
                    // One entry per scheme, all with the same page layout. For example, three
                    // schemes give {L, L, L} and the counter "1/3". An empty result array gives
                    // zero pages and the counter "1/0".
                    layouts = new int[schemeList.size()];
                    for (int m = 0; m < schemeList.size(); m++) {
                        layouts[m] = R.layout.request_inactive_design;
                    }
                    addBottomDots(0);
                    // A fresh adapter is set instead of notifying the old one, which also returns
                    // the pager to the first page.
                    slideAdapter = new SlideAdapter(getActivity(), schemeList);
                    viewPager.setAdapter(slideAdapter);
                    // The listener updates the counter text whenever the user settles on another
                    // page.
                    viewPager.addOnPageChangeListener(viewPagerPageChangeListener);


                } else {
                    // Any status other than "Success", compared case-insensitively, empties the
                    // list, hides the pager and counter, and shows a dialog. layouts and the
                    // adapter are left as they were.
                    Log.e("ON inactive executed", "" + response.toString());
                    schemeList.clear();
                    // Stops the pager's state from being saved and restored along with its
                    // parent's view hierarchy.
                    viewPager.setSaveFromParentEnabled(false);
                    viewPager.setVisibility(View.INVISIBLE);
                    layout_counter.setVisibility(View.INVISIBLE);
                    AppConstants.showDialog("Oops...!", "No Data Found...", getActivity());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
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
     * Handles any network failure for either fetch the same way. The flag is not checked, and the
     * message always points to the internet connection.
     */
    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        progressBar.dismiss();
        AppConstants.showDialog("Something went Wrong..!", "Please check your internet", getActivity());
    }

    /**
     * Builds one page per scheme. It reads the page layout and the count from the outer layouts
     * array but reads the data from its own list reference, so both must have the same size for
     * positions to line up.
     */
    public class SlideAdapter extends PagerAdapter {

        Context context;
        /**
         * Overwritten on every instantiateItem call. The click handler uses the captured position,
         * not this field.
         */
        ActiveSchemeModel scheme;
        private LayoutInflater layoutInflater;
        ArrayList<ActiveSchemeModel> schemeList;

        public SlideAdapter(Context context, ArrayList<ActiveSchemeModel> schemes) {
            this.context = context;
            this.schemeList = schemes;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates with attachToRoot false because the PagerAdapter contract requires
            // instantiateItem to add the view to the container itself, which happens below.
            View view = layoutInflater.inflate(layouts[position], container, false);
            if (view != null) {
                // Page n shows schemeList.get(n). For example, the third page shows the item at
                // index 2.
                scheme = schemeList.get(position);
                TextView activeSchemeId = (TextView) view.findViewById(R.id.tv_active_id);
                TextView activeSchemeName = (TextView) view.findViewById(R.id.tv_active_name);
                TextView activeSchemeDateFrom = (TextView) view.findViewById(R.id.tv_datefrom);
                TextView activeSchemeDateto = (TextView) view.findViewById(R.id.tv_dateto);
                TextView activeSchemeRemark = (TextView) view.findViewById(R.id.tv_remark);
                TextView rqname_txt = (TextView) view.findViewById(R.id.rqname_txt);
                TextView notification_txt = (TextView) view.findViewById(R.id.notification_txt);
                TextView vp_txt = (TextView) view.findViewById(R.id.vp_txt);
                LinearLayout view_full_profile = (LinearLayout) view.findViewById(R.id.view_full_profile);
                activeSchemeId.setText(scheme.getSchemeCode());
                activeSchemeName.setText(scheme.getSchemeName());
                activeSchemeDateFrom.setText(scheme.getFromDate());
                activeSchemeDateto.setText(scheme.getToDate());
                activeSchemeRemark.setText(scheme.getRemark());
                // A null key listener stops these views from accepting key input.
                activeSchemeId.setKeyListener(null);
                activeSchemeName.setKeyListener(null);
                activeSchemeDateFrom.setKeyListener(null);
                activeSchemeDateto.setKeyListener(null);
                activeSchemeRemark.setKeyListener(null);
                // The listener captures this page's position, so a tap on page index 2 asks to
                // download schemeList.get(2).
                view_full_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DownloadConfirmationBox(schemeList, position);

                    }
                });

            }
            container.addView(view);
            // The returned view is also the key object. isViewFromObject matches pages by identity
            // against it.
            return view;
        }

        @Override
        public int getCount() {
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when it leaves the pager's offscreen range. instantiateItem
            // inflates a new one if the user scrolls back.
            View view = (View) object;
            container.removeView(view);
        }
    }

    //  viewpager listener
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

        // Keeps the counter in step with the page the user lands on.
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
     * Confirms with the scheme's name before starting a download of its link.
     */
    private void DownloadConfirmationBox(final ArrayList<ActiveSchemeModel> schemes, final int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you sure, you want to download " + schemes.get(position).getSchemeName());
        alertDialogBuilder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface alertdialog, int which) {

                String download_link = schemes.get(position).getDownloadLink();
                // Starts a download only when the link is neither empty nor the text "null",
                // compared case-insensitively. Otherwise it shows a short toast.
                if (!(download_link.equalsIgnoreCase("")) && !(download_link.equalsIgnoreCase("null"))) {

                    // Keeps the text after the last "/". For example, ".../files/scheme1.pdf"
                    // gives "/scheme1.pdf", and removing the slash leaves "scheme1.pdf". A link
                    // ending in "/" gives an empty name. A link without any "/" makes
                    // substring(-1) throw.
                    String fileName = schemes.get(position).getDownloadLink().substring(schemes.get(position).getDownloadLink().lastIndexOf("/")).replace("/", "");
                    Log.e("filename ", fileName + "link" + schemes.get(position).getDownloadLink());
                    // The task gets the derived file name, the shared progress dialog and the
                    // activity, and runs with the full link.
                    new DownloadPdfFromServer(fileName, progressDialog, getActivity()).execute(schemes.get(position).getDownloadLink());
                } else
                    Toast.makeText(getActivity(), "No Download Link Found.", Toast.LENGTH_SHORT).show();


            }
        });
        // Cancel only closes the dialog. Nothing is downloaded.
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
     * An AsyncTask that streams one URL into a file under the download folder. onPreExecute,
     * onProgressUpdate and onPostExecute run on the UI thread, while doInBackground runs on a
     * worker thread.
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
                // Only the first argument passed to execute is read.
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // The length comes from the response headers and becomes the denominator of the
                // percentage below.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/" + extension);

                // Copies in 1 KB chunks from an 8 KB buffered stream.
                byte data[] = new byte[1024];

                long total = 0;

                // Progress is cumulative bytes over total length. For example, for 2048 bytes, the
                // first 1024-byte read gives 1024*100/2048 = 50. Because total is a long,
                // total*100 is computed without int overflow.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Exceptions are caught and logged here, and the method returns null either way,
                // so onPostExecute still runs after a failure.
                Log.e("Error: ", e.getMessage());
            }

            return null;
        }

        /**
         * Parses the published percentage string back into the 0 to 100 range set on pgdialog.
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pgdialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String file_url) {

            // dismiss the dialog after the file was downloaded
            pgdialog.dismiss();
            // Dismisses the horizontal dialog and then reports the folder path to the user.
            AlertBox();

        }

    }

    /**
     * Reports only the download folder, not the file name, and offers a single OK button that just
     * closes it.
     */
    public void AlertBox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Download Complete");
        alertDialogBuilder.setMessage("File location : " + Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload");
        Log.e("Path", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload");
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
     * Builds a determinate horizontal dialog with a maximum of 100 to match the published
     * percentages. It is cancelable, and it must be shown from the UI thread, as onPreExecute
     * does.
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

    /**
     * Posts a notification whose tap opens the file named by extension in the download folder. It
     * builds a content URI or a file URI depending on the Android version.
     */
    private void sendNotification(String title) {

        String dirName =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/" + extension;
        File folderPath1 = new File(dirName);
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(
                    getContext(),
                    "com.ixrinia.android.apps.oppomkt.fileprovider",
                    folderPath1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Log.e("HERE!!", uri.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // FLAG_ONE_SHOT lets the PendingIntent be sent only once.
            pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(folderPath1));
            intent.setDataAndType(Uri.fromFile(folderPath1), "*/*");
            Log.e("HERE!!!", folderPath1.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity().getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText("File downloaded successfully..!")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(0, notificationBuilder.build());
    }




}
