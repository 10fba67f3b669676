/*
 * Lets a user browse payout records by scheme, retailer and month, and export the loaded records
 * to an .xls sheet on external storage. Requests go through ApiService with this fragment as the
 * callback, and onResponseCallback tells the replies apart by flag: a scheme reply fills the
 * scheme spinner and asks for retailers, a retailer reply fills the retailer spinner and asks for
 * payouts, and a payout reply fills the list. The spinners, the date picker and these replies
 * share the fields schemeCode, scheme_ID, retailerCode, month_No and yrs, which later requests
 * read. The single progressBar field holds the dialog of the latest request, and every reply or
 * error dismisses it. Export writes payoutlistrow as it stands, so the file holds whatever the
 * last successful payout reply brought.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.adapters.PayoutDistributorAdapter;
import com.ixrinia.android.apps.oppomkt.adapters.SchemeAdapter;
import com.ixrinia.android.apps.oppomkt.models.ActiveSchemeModel;
import com.ixrinia.android.apps.oppomkt.models.MasterModel;
import com.ixrinia.android.apps.oppomkt.models.PayoutModel;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;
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

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayoutDistributorFragment extends Fragment implements PayoutDistributorAdapter.PayoutAdapterListener, ApiComInterface{

    private static final String TAG = "Payout_Distributor";
    TextView  msg;
    ViewPager viewPager;
    SchemeAdapter schemeAdapter,retailerAdapter;
    private PrefManager prefManager;

    ImageButton btn_download_excel;
    ArrayList<ActiveSchemeModel> schemeList=new ArrayList<>();

    /**
     * Each of these lists is cleared and rebuilt on every successful reply of its kind, and the
     * spinner listeners use a picked position directly as an index into them.
     */
    private ArrayList<MasterModel> schemeModelist = new ArrayList<>();
    private ArrayList<MasterModel> retailerModelist = new ArrayList<>();
    private ArrayList<String> monthModelist = new ArrayList<>();
    /**
     * Rows of the last successful payout reply. The list view and the export both read this one
     * list, which is cleared and refilled in place rather than replaced.
     */
    private List<PayoutModel> payoutlistrow;

    PayoutDistributorAdapter payoutAdapter;
    SearchableSpinner spscheme,spretailer,spnmonth;
    FloatingActionButton fab;

    /**
     * Overwritten by each request that opens a dialog, so a reply dismisses whichever dialog was
     * stored most recently, not necessarily the one its own request opened.
     */
    private ProgressDialog progressBar;
    ArrayList<String> schemeSpinnerList=new ArrayList<>();

    RecyclerView recycler_view;

    /**
     * These start empty and "0" until a scheme and a retailer are picked. The first retailer
     * request, chained from the scheme reply, therefore asks with scheme id "0", and the first
     * payout request goes out with empty codes.
     */
    String schemeCode="",retailerCode="",scheme_ID="0";

    /**
     * Holds the month number as text, from 1 to 12. The month spinner or the date picker sets it,
     * and nothing clears it afterwards.
     */
    String month_No="";

    int[] layouts;
    TextView layout_counter;

    EditText et_month;
    // A month picked from the month spinner is taken in the current year.
    String File_name,extension,yrs=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    /**
     * Taken once, when the view is built, in the pattern yyyy-MM-dd HHmmss. The time part has no
     * separators, so hour, minute and second run together as six digits.
     */
    String currentDateandTime;
    int mYear,mMonth, mDay,mHour,mMinute;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.request_payout_distributor_design, container, false);

        spscheme=view.findViewById(R.id.spscheme);
        spnmonth=view.findViewById(R.id.spmonth);
        spretailer=view.findViewById(R.id.spretailer);
        et_month=view.findViewById(R.id.et_month);

        btn_download_excel=view.findViewById(R.id.btn_download_excel);

        recycler_view=view.findViewById(R.id.recycler_view);
        fab=view.findViewById(R.id.fab);

        prefManager=new PrefManager(getActivity());
        spnmonth.setTitle("Month");
        spnmonth.setPositiveButton("OK");

        spscheme.setTitle("Scheme");
        spscheme.setPositiveButton("OK");

        spretailer.setTitle("Retailer");
        spretailer.setPositiveButton("OK");



        payoutlistrow=new ArrayList<>();
        monthModelist=getMonthList();


        // et_month acts as a button here, and only the date picker sets its text.
        et_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMonth();
            }
        });

        // The adapter wraps monthModelist itself, so index 0 is "Select Month" and index n is
        // month n.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, monthModelist);
        spnmonth.setAdapter(adapter);

        // Starts the request chain before any listener is set. The replies arrive later through
        // onResponseCallback, after this method has returned.
        getSchemeList();
        spnmonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter reports each item's id as its position, so picking Mar at position
                // 3 gives month_No "3". Choosing here only stores the month. It takes effect when
                // a later retailer reply requests payouts.
                if(position>=1) {
                    month_No = String.valueOf(parent.getItemIdAtPosition(position));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder row, and a spinner reports a selection when its
                // adapter is set. This guard stops a freshly set adapter from starting requests.
                if (position >= 1) {
                    schemeCode = schemeModelist.get(position).getmCode();
                    scheme_ID=schemeModelist.get(position).getmId();

                    // Picking a scheme reloads retailers, and that reply reloads payouts. The
                    // payout list therefore follows the new scheme while retailerCode still holds
                    // any earlier pick.
                    getRetailerList();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spretailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position >= 1) {
                    retailerCode = retailerModelist.get(position).getmCode();
                    // This request carries no month or year even when month_No is set. The month
                    // is applied only on the path through the retailer reply.
                    getPayoutList();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recycler_view.setVisibility(View.VISIBLE);

        // This button and the floating action button both open the same confirmation dialog.
        btn_download_excel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                DownloadConfiramation();

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadConfiramation();
            }
        });
         currentDateandTime = new SimpleDateFormat("yyyy-MM-dd HHmmss").format(new Date());
        File_name = "OPPO_PAYOUT_"+currentDateandTime+".xls";

        return  view;
    }

    /**
     * Opens a date picker that starts at today. Only the month and year of the choice are used as
     * filters; the day appears only in et_month.
     */
    private void getMonth() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),R.style.DialogTheme,new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                et_month.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                // DatePicker months start at 0, so picking a day in March gives monthOfYear 2 and
                // month_No "3".
                month_No = String.valueOf(monthOfYear + 1);
                yrs = String.valueOf(year);
                // Both picked values are stored in the fields first, so the retailer reply that
                // follows this chain reads the new month and year.
                getSchemeByMonth(monthOfYear + 1,year);

            }
        }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }


    private void getSchemeByMonth(int month_no,int years) {
        final Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lMonth", String.valueOf(month_no));
        postparams.put("lYear", String.valueOf(years));




        // The dialog stored here is closed by the reply handler or by onErrorCallback, or by
        // onDestroyView if the view goes first.
        progressBar = ProgressDialog.show(getActivity(), "Get Scheme List", "Please Wait...");
        Log.e("SCHEME INFO", Config.URL_SCHEME_MONTH.toString() + postparams.toString());
        // The last argument is the flag passed back to onResponseCallback. Reusing
        // "payout_distributor_scheme" sends the month-based reply down the same branch as the
        // plain scheme list: refill schemes, then retailers, then payouts.
        ApiService.getInstance(getActivity()).postStringData(PayoutDistributorFragment.this, Config.URL_SCHEME_MONTH, postparams, TAG, "payout_distributor_scheme");
    }


    /**
     * Opens no progress dialog of its own, so the payout reply dismisses the dialog still stored
     * from the retailer request. The retailer and distributor codes go as empty strings, so only
     * user, month, year and schemeCode carry values.
     */
    private void getPayoutListByMonth(int month_no,int years) {
        final Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lMonth", String.valueOf(month_no));
        postparams.put("lYear", String.valueOf(years));
        postparams.put("sDistributorCode","");
        postparams.put("sRetailerCode","");
        postparams.put("sSchemeCode",schemeCode);


        Log.e("PAYOUT INFO", Config.URL_PAYOUT_MONTH.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutDistributorFragment.this, Config.URL_PAYOUT_MONTH, postparams, TAG, "payout_distributor_list");
    }


    /**
     * Refills the monthModelist field and returns that same list. Index 0 is the placeholder,
     * so positions 1 to 12 line up with the month numbers.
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
     * Export runs only from the Download button, and Cancel just closes the dialog. The file name
     * used is the one fixed in onCreateView.
     */
    private void DownloadConfiramation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage("Are you sure, you want to download ");


        alertDialogBuilder.setPositiveButton("Download", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alertdialog, int which) {
                getdownloadexcel1(File_name);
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

    private boolean getdownloadexcel(String fileName) {
        boolean success = false;

        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {

            Workbook wb = new HSSFWorkbook();
            CellStyle cs = wb.createCellStyle();
            cs.setFillForegroundColor(IndexedColors.LIME.getIndex());
            cs.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
            cs.setAlignment(HSSFCellStyle.ALIGN_CENTER);

            CellStyle cellStyle = wb.createCellStyle();
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);

            Sheet sheet1 = wb.createSheet("myOrder");
            Row row = sheet1.createRow(0);

            Cell c = row.createCell(0);
            c.setCellValue("Retailer ID");
            c.setCellStyle(cs);


            c = row.createCell(1);
            c.setCellValue("Retailer Name");
            c.setCellStyle(cs);

            c = row.createCell(2);
            c.setCellValue("Scheme Name");
            c.setCellStyle(cs);

            c = row.createCell(3);
            c.setCellValue("Model Name");
            c.setCellStyle(cs);


            c = row.createCell(4);
            c.setCellValue("Payout Amt");
            c.setCellStyle(cs);


            sheet1.setColumnWidth(0, (15 * 500));
            sheet1.setColumnWidth(1, (15 * 500));
            sheet1.setColumnWidth(2, (15 * 500));
            sheet1.setColumnWidth(3, (15 * 500));
            sheet1.setColumnWidth(4, (15 * 500));

            int k = 1;
            for (int i = 1; i < 5; i++) {


                row = sheet1.createRow(k);
                for (int j = 0; j < payoutlistrow.size(); j++) {
                    c = row.createCell(j);
                    c.setCellValue(payoutlistrow.get(j).getModelName());
                    c.setCellStyle(cellStyle);
                }

                sheet1.setColumnWidth(i, (15 * 500));
                k++;
            }

            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EXCEL/";
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();

            File file = new File(dir, fileName);
            FileOutputStream os = null;

            try {
                os = new FileOutputStream(file);
                wb.write(os);
                Log.w("FileUtils", "Writing file" + file);
                success = true;
            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
            } finally {
                try {
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
        } else {
            Log.e("Failed","Storage not available or read only");
        }
        return success;
    }

    /**
     * Builds a one-sheet HSSF (.xls) workbook in memory from payoutlistrow and writes it to
     * OPPOMktDownload under the external storage root. It returns true once the workbook write has
     * returned without an exception.
     */
    private boolean getdownloadexcel1(String fileName){
        boolean success = false;

        // MEDIA_MOUNTED is the read-write state. Otherwise nothing is built, and the method logs
        // the failure and returns false.
        if (isExternalStorageAvailable() && !isExternalStorageReadOnly()) {

            HSSFWorkbook workbook = new HSSFWorkbook();//creating Excel workbook
            HSSFSheet sheet = workbook.createSheet("testinsert");//creating Excel sheet

            //creating rows//
            HSSFRow rowhead = sheet.createRow(0);
            // Ten header columns. The loop below fills the same ten indexes for each entry in the
            // same order, and an empty payoutlistrow still produces a file with only this header
            // row.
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

            //one row per payout entry, below the header row
            for (int i = 0; i < payoutlistrow.size(); i++) {
                // Row 0 holds the header, so payout entry i goes to row i + 1.
                HSSFRow row = sheet.createRow(i + 1);
                row.createCell(0).setCellValue(payoutlistrow.get(i).getRetailerCode());
                row.createCell(1).setCellValue(payoutlistrow.get(i).getRetailerName());
                row.createCell(2).setCellValue(payoutlistrow.get(i).getSchemeName());
                row.createCell(3).setCellValue(payoutlistrow.get(i).getModelName());
                row.createCell(4).setCellValue(payoutlistrow.get(i).getQty());
                row.createCell(5).setCellValue(payoutlistrow.get(i).getBasic_Value());
                row.createCell(6).setCellValue(payoutlistrow.get(i).getGst_Value());
                row.createCell(7).setCellValue(payoutlistrow.get(i).getTds_Value());
                row.createCell(8).setCellValue(payoutlistrow.get(i).getAmount());
                row.createCell(9).setCellValue(payoutlistrow.get(i).getRemarks());

            }

            //creating file//
            String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/";
            File dir = new File(dirName);
            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // failure shows up as a FileNotFoundException, an IOException, when the stream opens.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The name was fixed when the view was built, so each export from the same view writes
            // to this same file, and FileOutputStream truncates the earlier copy.
            File file = new File(dir, fileName);
            FileOutputStream os = null;

            try {
                os = new FileOutputStream(file);
                workbook.write(os);
                Log.w("FileUtils", "Writing file" + file);
                success = true;
                // The alert and the notification run inside the try, after success is set. An
                // exception from either is logged by the general catch, and the method still
                // returns true.
                AlertBox();
                sendNotification(File_name);

            } catch (IOException e) {
                Log.w("FileUtils", "Error writing " + file, e);
            } catch (Exception e) {
                Log.w("FileUtils", "Failed to save file", e);
            } finally {
                try {
                    // Closing runs whether or not the write failed, and any failure to close is
                    // dropped silently.
                    if (null != os)
                        os.close();
                } catch (Exception ex) {
                }
            }
        }
        else {
            Log.e("Failed","Storage not available or read only");
        }
        return success;
    }

    /* Checks if external storage is mounted read-only */
    public static boolean isExternalStorageReadOnly() {
        String extStorageState = Environment.getExternalStorageState();
        // Only a read-only mount returns true. Any other state, including removed or unmounted,
        // returns false.
        if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(extStorageState)) {
            return true;
        }
        return false;
    }

    /* Checks if external storage is available */
    public static boolean isExternalStorageAvailable() {
        String extStorageState = Environment.getExternalStorageState();
        // MEDIA_MOUNTED means mounted with read and write access, so a read-only mount fails this
        // check as well.
        if (Environment.MEDIA_MOUNTED.equals(extStorageState)) {
            return true;
        }
        return false;
    }


    public void AlertBox(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Download Complete");
        // The message names the folder only; the file name itself appears as the notification
        // title.
        alertDialogBuilder.setMessage("File location : "+Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"OPPOMktDownload");
        Log.e("Path",Environment.getExternalStorageDirectory().getAbsolutePath()+"/EXCEL/");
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
     * Uses scheme_ID as it stands: "0" before any scheme is picked, otherwise the id of the latest
     * pick. The reply fills the retailer spinner and then asks for payouts.
     */
    private void getRetailerList() {

        Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lSchemeID",scheme_ID);
        postparams.put("sDistributorCode","");

        progressBar = ProgressDialog.show(getActivity(), "Get Retailer List", "Please Wait...");
        Log.e("RETAILER INFO",Config.URL_RETAILERNEW.toString()+postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutDistributorFragment.this,Config.URL_RETAILERNEW,postparams, TAG, "payout_distributor_retailer");

    }


    /**
     * Sends only the user id, with no month. The reply refills the scheme spinner and chains into
     * getRetailerList.
     */
    private void getSchemeList() {

        Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserid", prefManager.getUserID());


        progressBar = ProgressDialog.show(getActivity(), "Get Scheme List", "Please Wait...");
        Log.e("SCHEME INFO",Config.URL_SCHEME.toString()+postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutDistributorFragment.this,Config.URL_SCHEME,postparams, TAG, "payout_distributor_scheme");

    }

    /**
     * Sends the user, schemeCode and retailerCode with the distributor code empty. Either code may
     * still be empty if nothing has been picked yet.
     */
    private void getPayoutList() {

        Map<String, String> postparams = new HashMap<>();

        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("sSchemeCode",schemeCode);
        postparams.put("sDistributorCode","");
        postparams.put("sRetailerCode",retailerCode);


        progressBar = ProgressDialog.show(getActivity(), "Get Payout List", "Please Wait...");
        Log.e("PAYOUT INFO",Config.URL_PAYOUT.toString()+postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutDistributorFragment.this,Config.URL_PAYOUT,postparams, TAG, "payout_distributor_list");

    }

    @Override
    public void onUserSelected(PayoutModel payout) {

    }

    @Override
    public void onContactSelected(PayoutModel payout) {

    }

    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed",""+response.toString());
        // Every reply dismisses the latest dialog first, whatever its flag, and the later dismiss
        // calls in each branch act on that same dialog again.
        progressBar.dismiss();
        try {

            // The three flags are tested by separate ifs, and each flag matches at most one
            // branch. A missing key or a result that is not JSON throws JSONException, which
            // leaves the list filled only up to the failing item and its adapter unchanged.
            if (flag.equalsIgnoreCase("payout_distributor_scheme")) {
                progressBar.dismiss();
                Log.e("payoutdistributorscheme",""+response.toString());
                if (response.getString("status").equalsIgnoreCase("Success")){
                    if(schemeModelist.size()>0)
                    {
                        schemeModelist.clear();

                    }
                    if(schemeSpinnerList.size()>0)
                    {
                        schemeSpinnerList.clear();
                    }
                    // The result value is read as text and parsed into an array. Each item adds
                    // one name to schemeSpinnerList and one model to schemeModelist.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jobj = jsonArray.getJSONObject(i);
                        MasterModel model = new MasterModel();

                        schemeSpinnerList.add(jobj.getString("SchemeName"));
                        model.setmId(jobj.getString("id"));
                        model.setmName(jobj.getString("SchemeName"));
                        model.setmCode(jobj.getString("SchemeCode"));
                        schemeModelist.add(model);
                    }

                    if (getActivity() != null) {
                        schemeAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style, schemeModelist);
                        schemeAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel placeholder = new MasterModel("0", "Select Scheme");
                        schemeAdapter.insert(placeholder, 0);
                        spscheme.setAdapter(schemeAdapter);
                        // Every scheme load, including one by month, is followed by a retailer
                        // load and then a payout load.
                        getRetailerList();

                    }

                }else{
                    // On a non-success status the scheme spinner is reset to just its placeholder.
                    // The retailer spinner and the payout list keep their old contents.
                    schemeModelist.clear();
                    if (getActivity() != null) {
                        schemeAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style, schemeModelist);
                        schemeAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel placeholder = new MasterModel("0", "Select Scheme");
                        schemeAdapter.insert(placeholder, 0);
                        spscheme.setAdapter(schemeAdapter);

                    }
                    AppConstants.showDialog("Oops...!","No Data Found...",getActivity());
                }

            }

            if (flag.equalsIgnoreCase("payout_distributor_retailer")) {
                progressBar.dismiss();
                Log.e("payoutdistributoretail",""+response.toString());
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    if (retailerModelist.size() > 0) {
                        retailerModelist.clear();

                    }
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);

                        MasterModel model = new MasterModel();
                        model.setmId(jobj.getString("id"));
                        model.setmName(jobj.getString("RetailerName"));
                        model.setmCode(jobj.getString("RetailerCode"));
                        retailerModelist.add(model);
                    }

                    // A reply after the fragment has left its activity builds no adapter and sends
                    // no further request.
                    if (getActivity() != null) {
                        retailerAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style, retailerModelist);
                        retailerAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel placeholder = new MasterModel("0", "Select Retailer");
                        retailerAdapter.insert(placeholder, 0);
                        spretailer.setAdapter(retailerAdapter);

                        // An empty month_No sends the request without month and year. Otherwise
                        // month_No and yrs are parsed as integers; yrs holds the current year
                        // until a date is picked.
                        if (month_No.equalsIgnoreCase("")){
                            getPayoutList();
                        }else{
                            getPayoutListByMonth(Integer.parseInt(month_No),Integer.parseInt(yrs));
                        }
                    }
                } else {
                    // A non-success retailer reply keeps the old retailer spinner and sends no
                    // payout request.
                    AppConstants.showDialog("Oops...!", "No Data Found...", getActivity());
                }
            }

            if (flag.equalsIgnoreCase("payout_distributor_list")) {
                Log.e("payoutdistributorlist",""+response.toString());
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    // The rows are replaced in place, so a later export sees exactly the rows of
                    // this reply.
                    if (payoutlistrow.size() > 0) {
                        payoutlistrow.clear();
                    }
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jobj = jsonArray.getJSONObject(i);
                        PayoutModel model=new PayoutModel();
                        model.setpId(jobj.getString("id"));
                        model.setSchemeID(jobj.getString("SchemeID"));
                        model.setSchemeName(jobj.getString("SchemeName"));
                        model.setSchemeCode(jobj.getString("SchemeCode"));
                        model.setDistributorCode(jobj.getString("DistributorCode"));
                        model.setDistributorName(jobj.getString("DistributorName"));
                        model.setRetailerCode(jobj.getString("RetailerCode"));
                        model.setRetailerName(jobj.getString("RetailerName"));
                        // Every field is read as a string, including Qty, Amount, Basic, GST and
                        // TDS. A missing key throws and ends the loop at that item.
                        model.setQty(jobj.getString("Qty"));
                        model.setAmount(jobj.getString("Amount"));
                        model.setRoleName(jobj.getString("RoleName"));
                        model.setModelName(jobj.getString("ModelName"));
                        model.setBasic_Value(jobj.getString("Basic"));
                        model.setGst_Value(jobj.getString("GST"));
                        model.setTds_Value(jobj.getString("TDS"));
                        model.setRemarks(jobj.getString("Remarks"));

                        payoutlistrow.add(model);

                    }

                    if (getActivity() != null) {
                        recycler_view.setVisibility(View.VISIBLE);
                        // Each success sets a new adapter and a new layout manager rather than
                        // updating the old adapter.
                        payoutAdapter = new PayoutDistributorAdapter(getActivity(), payoutlistrow, this);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
                        recycler_view.setLayoutManager(mLayoutManager);
                        recycler_view.setItemAnimator(new DefaultItemAnimator());
                        recycler_view.setAdapter(payoutAdapter);
                    }


                }else{
                    // On a non-success status the list is hidden, but payoutlistrow keeps its
                    // earlier rows, so an export still writes them.
                    recycler_view.setVisibility(View.GONE);
                    progressBar.dismiss();
                    AppConstants.showDialog("Oops...!","No Data Found...",getActivity());
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.dismiss();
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
        // Any failed request, whatever its flag, closes the latest dialog and shows the same
        // connection message. This handler starts no new request.
        progressBar.dismiss();
        AppConstants.showDialog("Something went Wrong..!", "Please check your internet",getActivity());

    }
    /**
     * The path is built from File_name, not from title. The only caller passes File_name as the
     * title, so the two match. Tapping the notification opens the exported file.
     */
    private void sendNotification(String title) {
        Intent intent;
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload/"+ File_name;
        // to open file
        File file = new File(dirName);
        PendingIntent pendingIntent ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri photoURI = FileProvider.getUriForFile(getContext(), "com.ixrinia.android.apps.oppomkt.fileprovider", file);
            intent = new Intent(Intent.ACTION_VIEW, photoURI);
            Log.e("HERE!!",photoURI.toString());
            // The read grant lets the app that opens the content URI read the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
            intent.setDataAndType(Uri.fromFile(file), "*/*");
            Log.e("HERE!!!",file.toString());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getActivity().getApplicationContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText("File downloaded successfully..!")
                .setAutoCancel(true)
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is fixed at 0, so each new export notification replaces the previous one instead
        // of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
