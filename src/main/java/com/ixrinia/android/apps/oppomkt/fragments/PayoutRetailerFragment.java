/*
 * Shows a retailer's payout records in a searchable list and exports them to an .xls spreadsheet.
 * When the view is created it requests the full payout list for the stored user ID, and picking a
 * date in the month field requests the list again for that month and year. Both requests carry the
 * same flag, so onResponseCallback refills payoutList and builds a new adapter for either reply,
 * and the search box filters through that adapter. The floating button writes payoutList to
 * external storage with Apache POI, then shows a dialog and posts a notification that opens the
 * file. The image button hands the same list and file name to DownloadExcelFile instead.
 */
package com.ixrinia.android.apps.oppomkt.fragments;

import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.adapters.PayoutRetailerAdapter;
import com.ixrinia.android.apps.oppomkt.models.PayoutModel;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;
import com.ixrinia.android.apps.oppomkt.utilities.DownloadExcelFile;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ApiService delivers replies to onResponseCallback and onErrorCallback through ApiComInterface,
 * and the fragment passes itself to the adapter as its PayoutAdapterListener.
 */
public class PayoutRetailerFragment extends Fragment implements
                                                   PayoutRetailerAdapter.PayoutAdapterListener,
                                                   ApiComInterface {
  private static final String TAG = "Payout_Retailer";

  /**
   * The one backing list for the screen: filled by onResponseCallback, shown by the adapter, and
   * read by both export paths. Each successful reply clears and refills it in place.
   */
  ArrayList<PayoutModel> payoutList = new ArrayList<>();
  PayoutRetailerAdapter payoutAdapter;
  SearchableSpinner spnmonth;
  Spinner spnscheme, spndistributor;
  RecyclerView recycler_view;
  EditText etsearchcustomer;
  TextView msg;
  TextView errorView;
  TextView layout_counter;
  EditText et_month;
  /**
   * These hold today's date only so the date picker can open preset to it.
   */
  int mMonth;
  int mDay;
  int mYear;
  int mHour;
  int mMinute;
  private List<PayoutModel> payoutlistrow;
  LinearLayout dotsLayout;
  int[] layouts;
  LinearLayout pg;
  FloatingActionButton fab;
  ImageButton btn_download_excel;
  private PrefManager prefManager;
  private ProgressDialog progressBar;

  /**
   * Index 0 is a placeholder, so index n is calendar month n.
   */
  private ArrayList<String> monthModelist = new ArrayList<>();
  /**
   * The last picked month and year as unpadded strings, e.g. picker month 2 becomes "3".
   */
  String month_No = "";
  String yrs = "";

  /**
   * Updates the page counter through addBottomDots, which needs layouts and layout_counter to be
   * set before any page is selected.
   */
  ViewPager.OnPageChangeListener viewPagerPageChangeListener =
      new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
          addBottomDots(position);

          if (position == layouts.length - 1) {

          }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        @Override
        public void onPageScrollStateChanged(int arg0) {}
      };

  @Override
  @Nullable
  public View onCreateView(
          @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view itself.
    View view = inflater.inflate(R.layout.request_payout_retailer_design, container, false);
    spnmonth = (SearchableSpinner) view.findViewById(R.id.spmonth);
    etsearchcustomer = (EditText) view.findViewById(R.id.etsearchcustomer);

    recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);
    btn_download_excel = (ImageButton) view.findViewById(R.id.btn_download_excel);
    fab = (FloatingActionButton) view.findViewById(R.id.fab);
    et_month = (EditText) view.findViewById(R.id.et_month);

    // getMonthList refills this same field and returns it, so the assignment keeps the same list
    // object.
    monthModelist = getMonthList();

    prefManager = new PrefManager(getActivity());

    spnmonth.setTitle("Select Month");
    spnmonth.setPositiveButton("OK");
    ArrayAdapter monthArrayAdapter =
        new ArrayAdapter(
            getActivity(), android.R.layout.simple_spinner_dropdown_item, monthModelist);
    spnmonth.setAdapter(monthArrayAdapter);
    // Only the date picker starts a month-filtered request; the searchable spinner's selection
    // listener below does nothing.
    et_month.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            getMonth();
          }
        });

    etsearchcustomer.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void onTextChanged(
              CharSequence charSequence, int start, int before, int count) {
            // Runs after beforeTextChanged for the same edit, so an icon set there is cleared
            // again on each change.
            etsearchcustomer.setCompoundDrawables(null, null, null, null);
          }

          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Shows the search icon only while the field is still empty before the edit.
            if (etsearchcustomer.getText().length() == 0) {
              etsearchcustomer.setCompoundDrawablesWithIntrinsicBounds(
                  android.R.drawable.ic_menu_search, 0, 0, 0);
            }
          }

          @Override
          public void afterTextChanged(Editable s) {
            // The adapter only exists once a payout list has been loaded
            if (s != null && payoutAdapter != null) {
              payoutAdapter.getFilter().filter(s.toString());
            }
          }
        });

    // The name is stamped once, when the view is created, and the pattern puts a space between
    // date and time. Every export from this view therefore writes the same file name, and
    // FileOutputStream overwrites the earlier file.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HHmmss");
    currentDateandTime = df.format(new Date());
    File_name = "OPPO_PAYOUT_" + currentDateandTime + ".xls";
    btn_download_excel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Passes the live payoutList reference, so the helper sees whatever the latest reply
            // loaded.
            DownloadExcelFile downloadExcelFile =
                new DownloadExcelFile(getActivity(), payoutList, File_name);

            downloadExcelFile.DownloadConfiramation(File_name, payoutList);
          }
        });

    fab.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Asks for confirmation before this fragment's own writer runs.
            DownloadConfiramation();
          }
        });

    recycler_view.setVisibility(View.VISIBLE);
    getPayoutList();
    spnmonth.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(
              AdapterView<?> adapterView, View view, int i, long l) {
          }

          @Override
          public void onNothingSelected(AdapterView<?> adapterView) {}
        });

    return view;
  }

  /**
   * Runs the export on the UI thread when Download is pressed. getdownloadexcel1 also returns
   * false when the write throws, so that case shows the same storage message as a missing card.
   */
  private void DownloadConfiramation() {
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(getActivity());
    alertDialogBuilder.setMessage("Are you sure, you want to download ");
    alertDialogBuilder.setPositiveButton(
        "Download",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface alertdialog, int which) {

            if (!getdownloadexcel1(File_name)) {
              Toast.makeText(getActivity(), "Storage not available.", Toast.LENGTH_SHORT).show();
            }
          }
        });

    alertDialogBuilder.setNegativeButton(
        "Cancel",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface alertdialog, int which) {

            alertdialog.dismiss();
          }
        });

    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  String File_name;
  String currentDateandTime;

  /**
   * Builds the sheet in memory: row 0 holds ten headings and payout i goes to row i + 1, so three
   * payouts fill rows 0 to 3. An empty list gives a file with only the header. Returns true only
   * once the workbook has been written.
   */
  private boolean getdownloadexcel1(String excel_file_name) {
    boolean success = false;
    // Writing needs the MEDIA_MOUNTED state; any other state returns false before any workbook is
    // built.
    if (!isExternalStorageAvailable() || isExternalStorageReadOnly()) {

      Log.e("Failed", "Storage not available or read only");
      return false;
    }

    // New Workbook
    HSSFWorkbook wb =
        new HSSFWorkbook();

    // New Sheet
    HSSFSheet sheet1 = wb.createSheet("testinsert");

    HSSFRow rowhead =
        sheet1.createRow(0);
    // Generate column headings

    rowhead.createCell(0).setCellValue("Retailer ID");

    rowhead.createCell(1).setCellValue("Retailer Name");

    rowhead.createCell(2).setCellValue("Scheme Name");
    rowhead.createCell(3).setCellValue("Model Name");
    rowhead.createCell(4).setCellValue("Quantity");
    rowhead.createCell(5).setCellValue("Basic");
    rowhead.createCell(6).setCellValue("GST");
    rowhead.createCell(7).setCellValue("TDS");
    rowhead.createCell(8).setCellValue("Payout Amt");
    rowhead.createCell(9).setCellValue("Remarks");

    // Column order here must match the headings above, e.g. cell 8 holds the amount under "Payout
    // Amt".
    for (int i = 0; i < payoutList.size(); i++) {
      HSSFRow row = sheet1.createRow(i + 1);

      row.createCell(0).setCellValue(payoutList.get(i).getRetailerCode());

      row.createCell(1).setCellValue(payoutList.get(i).getRetailerName());

      row.createCell(2).setCellValue(payoutList.get(i).getSchemeName());
      row.createCell(3).setCellValue(payoutList.get(i).getModelName());

      row.createCell(4).setCellValue(payoutList.get(i).getQty());

      row.createCell(5).setCellValue(payoutList.get(i).getBasic_Value());
      row.createCell(6).setCellValue(payoutList.get(i).getGst_Value());

      row.createCell(7).setCellValue(payoutList.get(i).getTds_Value());

      row.createCell(8).setCellValue(payoutList.get(i).getAmount());

      row.createCell(9).setCellValue(payoutList.get(i).getRemarks());
    }

    // The folder sits under the external storage root and is created, with any missing parents,
    // when absent.
    String dirName =
        Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "OPPOMktDownload/";
    File dir = new File(dirName);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(dir, excel_file_name);

    // The stream is closed in finally whether or not the write succeeded; errors while closing are
    // ignored.
    FileOutputStream out = null;
    try {
      out = new FileOutputStream(file);
      wb.write(out);
      Log.w("FileUtils", "Writing file" + file);
      success = true;
      // success is already true, so an exception from the dialog or the notification is logged by
      // the second catch and the method still returns true.
      AlertBox();
      sendNotification(File_name);
    } catch (IOException e) {
      Log.w("FileUtils", "Error writing " + file, e);
    } catch (Exception e) {
      Log.w("FileUtils", "Failed to save file", e);
    } finally {
      try {
        if (null != out) out.close();
      } catch (Exception ex) {
      }
    }

    return success;
  }

  /**
   * The message shows the folder the workbook is written to.
   */
  public void AlertBox() {
    AlertDialog.Builder alertDialogBuilder =
        new AlertDialog.Builder(getActivity());
    alertDialogBuilder.setTitle("Download Complete");
    alertDialogBuilder.setMessage(
        "File location : "
            + Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "OPPOMktDownload");
    Log.e(
        "Path",
        Environment.getExternalStorageDirectory().getAbsolutePath() + "/EXCEL/");
    alertDialogBuilder.setPositiveButton(
        "Ok",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface alertdialog, int which) {
            alertdialog.dismiss();
          }
        });
    AlertDialog alertDialog = alertDialogBuilder.create();
    alertDialog.show();
  }

  /**
   * Only MEDIA_MOUNTED_READ_ONLY counts as read-only; every other state returns false.
   */
  public static boolean isExternalStorageReadOnly() {
    String extStorageState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
      return true;
    }
    return false;
  }

  /**
   * Only MEDIA_MOUNTED counts as available, so removed, unmounted or shared storage returns false.
   */
  public static boolean isExternalStorageAvailable() {
    String extStorageState = Environment.getExternalStorageState();
    if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
      return true;
    }
    return false;
  }

  /**
   * Opens a date picker preset to today. The day is shown in the field, but only month and year go
   * to the server.
   */
  private void getMonth() {
    // Get Current Date
    Calendar c = Calendar.getInstance();
    mYear = c.get(Calendar.YEAR);
    mMonth = c.get(Calendar.MONTH);
    mDay = c.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog datePickerDialog =
        new DatePickerDialog(
            getActivity(),
            R.style.DialogTheme,
            new DatePickerDialog.OnDateSetListener() {

              @Override
              public void onDateSet(
                  DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // DatePicker months are zero-based, so monthOfYear 0 is shown and sent as 1.
                et_month.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                month_No = String.valueOf(monthOfYear + 1);
                yrs = String.valueOf(year);

                // The request goes out on every confirmed pick, even if the same month is chosen
                // again.
                getPayoutListByMonth(month_No, yrs);
              }
            },
            mYear,
            mMonth,
            mDay);
    datePickerDialog.show();
  }

  /**
   * Uses the same "payout_retailer" flag as the full list, so its reply replaces payoutList the
   * same way. Empty distributor, retailer and scheme codes are sent. This request opens no
   * progress dialog of its own; the callbacks dismiss the one saved by getPayoutList.
   */
  private void getPayoutListByMonth(String month_No, String yrs) {
    Map<String, String> postparams = new HashMap<>();

    postparams.put("lUserid", prefManager.getUserID());
    postparams.put("lMonth", month_No);
    postparams.put("lYear", yrs);
    postparams.put("sDistributorCode", "");
    postparams.put("sRetailerCode", "");
    postparams.put("sSchemeCode", "");
    Log.e("PAYOUT INFO", Config.URL_PAYOUT_MONTH.toString() + postparams.toString());
    ApiService.getInstance(getActivity())
        .postStringData(this, Config.URL_PAYOUT_MONTH, postparams, TAG, "payout_retailer");
  }

  /**
   * This refills the monthModelist field and returns that same list. Entry 0 is a placeholder,
   * which makes the position of each month equal its calendar number (Jan = 1).
   */
  private ArrayList<String> getMonthList() {
    monthModelist.clear();
    monthModelist.add("Select Month");
    monthModelist.add("Jan");
    monthModelist.add("Feb");
    monthModelist.add("Mar");
    monthModelist.add("Apr");
    monthModelist.add("May");
    monthModelist.add("Jun");
    monthModelist.add("Jul");
    monthModelist.add("Aug");
    monthModelist.add("Sep");
    monthModelist.add("Oct");
    monthModelist.add("Nov");
    monthModelist.add("Dec");
    return monthModelist;
  }

  /**
   * Shows a progress dialog and sends the request without waiting. onResponseCallback or
   * onErrorCallback dismisses the dialog when the reply arrives.
   */
  private void getPayoutList() {
    Map<String, String> postparams = new HashMap<>();

    postparams.put("lUserid", prefManager.getUserID());
    postparams.put("sSchemeCode", "");
    postparams.put("sDistributorCode", "");
    postparams.put("sRetailerCode", "");
    progressBar =
        ProgressDialog.show(
            getActivity(),
            "Get Payout List",
            "Please Wait...");
    Log.e(
        "RETAILER_PAYOUT", Config.URL_PAYOUT.toString() + postparams.toString());
    ApiService.getInstance(getActivity())
        .postStringData(this, Config.URL_PAYOUT, postparams, TAG, "payout_retailer");
  }

  /**
   * Shows a one-based page over the total, e.g. position 2 with five layouts gives "3/5".
   */
  private void addBottomDots(int currentPage) {

    layout_counter.setText(
        String.valueOf(currentPage + 1)
            + "/"
            + String.valueOf(layouts.length));
  }

  /**
   * Selecting a row does nothing on this screen.
   */
  public void onUserSelected(PayoutModel payout) {}

  public void onContactSelected(PayoutModel payout) {}

  /**
   * Handles replies for the "payout_retailer" flag only. A missing key in any record throws
   * JSONException, which is printed. The records added before it stay in payoutList, and no new
   * adapter is built.
   */
  @Override
  public void onResponseCallback(JSONObject response, String flag) {
    Log.e("ON Response executed", "" + response.toString());
    progressBar.dismiss();

    try {
      if (flag.equalsIgnoreCase("payout_retailer")) {

        // The status is compared case-insensitively. On any other status the list is hidden but
        // not cleared, so both export paths still write the previous entries.
        if (response.getString("status").equalsIgnoreCase("Success")) {

                    if (payoutList.size() > 0) {
                      payoutList.clear();
                    }

          // getString returns the text of the value whether "result" is a JSON array or a string
          // holding one, and the JSONArray constructor parses either.
          JSONArray jsonArray = new JSONArray(response.getString("result"));
          for (int i = 0; i < jsonArray.length(); i++) {

            JSONObject jsonObject = jsonArray.getJSONObject(i);
            PayoutModel pm = new PayoutModel();
            pm.setpId(jsonObject.getString("id"));
            pm.setSchemeID(jsonObject.getString("SchemeID"));
            pm.setSchemeName(jsonObject.getString("SchemeName"));
            pm.setSchemeCode(jsonObject.getString("SchemeCode"));

            pm.setDistributorCode(jsonObject.getString("DistributorCode"));
            pm.setDistributorName(jsonObject.getString("DistributorName"));
            pm.setRetailerCode(jsonObject.getString("RetailerCode"));
            pm.setRetailerName(jsonObject.getString("RetailerName"));
            pm.setQty(jsonObject.getString("Qty"));
            pm.setAmount(jsonObject.getString("Amount"));
            pm.setRoleName(jsonObject.getString("RoleName"));

            pm.setModelName(jsonObject.getString("ModelName"));

            pm.setBasic_Value(jsonObject.getString("Basic"));
            pm.setGst_Value(jsonObject.getString("GST"));
            pm.setTds_Value(jsonObject.getString("TDS"));
            pm.setRemarks(jsonObject.getString("Remarks"));

                        payoutList.add(pm);
          }

                    // After the fragment detaches, getActivity is null. The list is still
                    // refilled, but no adapter is built.
                    if (getActivity() != null) {
                      recycler_view.setVisibility(View.VISIBLE);

                      // A new adapter is built on each reply, always over the refilled payoutList.
                      payoutAdapter =
                              new PayoutRetailerAdapter(getActivity(), payoutList, this);
                      RecyclerView.LayoutManager mLayoutManager =
                              new LinearLayoutManager(
                                      getActivity().getApplicationContext());
                      recycler_view.setLayoutManager(mLayoutManager);
                      recycler_view.setItemAnimator(new DefaultItemAnimator());
                      recycler_view.setAdapter(payoutAdapter);
                      payoutAdapter.notifyDataSetChanged();
                    }
        } else {
          recycler_view.setVisibility(View.GONE);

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

  @Override
  public void onErrorCallback(VolleyError error, String flag) {
    // Dismisses the dialog saved by getPayoutList and shows the same message for any flag or error
    // type.
    progressBar.dismiss();

    AppConstants.showDialog(
        "Something went Wrong..!", "Please check your internet", getActivity());
  }

  /**
   * The title comes from the parameter, but the file path is built from the File_name field. The
   * only caller passes that same field, so both name the same file.
   */
  private void sendNotification(String FileName) {
    String dirName =
        Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator
            + "OPPOMktDownload/"
            + File_name;
    File folderPath = new File(dirName);

    PendingIntent pendingIntent;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      Uri path =
          FileProvider.getUriForFile(
              getContext(), "com.ixrinia.android.apps.oppomkt.fileprovider", folderPath);

      Intent intent =
          new Intent(Intent.ACTION_VIEW, path);

      Log.e("HERE!!", path.toString());

      // Without this read grant, the app that opens the content URI could not read the file.
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

      // Request code 0 with FLAG_ONE_SHOT means the intent can be sent only once, and each export
      // builds a new one.
      pendingIntent =
          PendingIntent.getActivity(
              getContext(), 0 , intent , PendingIntent.FLAG_ONE_SHOT);

    } else {
      Intent intent =
          new Intent(Intent.ACTION_VIEW, Uri.fromFile(folderPath));
      // Replaces the data set in the constructor with the same URI plus a wildcard type, so any
      // viewer can be offered.
      intent.setDataAndType(
          Uri.fromFile(folderPath),
          "*/*");
      Log.e("HERE!!!", folderPath.toString());
      intent.addFlags(
          Intent.FLAG_GRANT_READ_URI_PERMISSION
              | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.addCategory(Intent.CATEGORY_DEFAULT);

      pendingIntent =
          PendingIntent.getActivity(
              getContext(), 0 , intent , PendingIntent.FLAG_ONE_SHOT);
    }
    Uri defaultSoundUri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
            getActivity().getApplicationContext())
        .setSmallIcon(R.mipmap.ic_launcher)
        .setContentTitle(FileName)
        .setContentText("File downloaded successfully..!")
        .setAutoCancel(true)
        .setSound(defaultSoundUri)
        .setContentIntent(pendingIntent);

    NotificationManager notificationManager =
        (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

    // Notification id 0 is fixed, so each export replaces the previous download notification
    // instead of adding another.
    notificationManager.notify(0, notificationBuilder.build());
  }
}
