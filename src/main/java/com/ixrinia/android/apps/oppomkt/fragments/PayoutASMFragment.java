/*
 * Lets the user narrow payout records by distributor, scheme, retailer and, optionally, month,
 * then shows the matching rows in a list and exports them to an .xls file. Each load is a POST
 * through ApiService tagged with a flag string. Every reply comes back to onResponseCallback,
 * which parses it by flag and sends the next request, so loads run as a chain: distributors, then
 * schemes, then retailers, then payouts. The picked codes and month sit in string fields that each
 * request reads when it is built. The payout rows live in one list object that replies clear and
 * refill in place and that the export buttons hand over.
 */
package com.ixrinia.android.apps.oppomkt.fragments;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.adapters.PayoutAdapter;
import com.ixrinia.android.apps.oppomkt.adapters.SchemeAdapter;
import com.ixrinia.android.apps.oppomkt.models.ActiveSchemeModel;
import com.ixrinia.android.apps.oppomkt.models.MasterModel;
import com.ixrinia.android.apps.oppomkt.models.PayoutModel;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;
import com.ixrinia.android.apps.oppomkt.utilities.DownloadExcelFile;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayoutASMFragment extends Fragment  implements PayoutAdapter.PayoutAdapterListener, ApiComInterface {

    LinearLayout dotsLayout;
    TextView layout_counter;
    LinearLayout pg;
    /**
     * One layout id per pager page, filled by getPayOut; its length is the page count used by
     * SlideAdapter and the page counter.
     */
    int[] layouts;
    TextView msg;
    TextView errorView;
    SearchableSpinner spndistributor;
    SearchableSpinner spnscheme;
    SearchableSpinner spretailer;
    RecyclerView recycler_view;
    ViewPager viewPager;
    ImageButton btn_download_excel;
    /**
     * Built once in onCreateView, so every export made while this view lives uses the same file
     * name.
     */
    String File_name;
    String currentDateandTime;
    FloatingActionButton fab;
    /**
     * Sample schemes for the pager; getPayOut appends three entries on each call.
     */
    ArrayList<ActiveSchemeModel> schemeList = new ArrayList<>();
    PayoutAdapter payoutAdapter;
    SchemeAdapter distributorAdapter;
    SchemeAdapter schemeAdapter;
    SchemeAdapter retailerAdapter;
    /**
     * Shared by the RecyclerView adapter and the export buttons; payout replies clear and refill
     * this same object rather than replacing it.
     */
    private List<PayoutModel> payoutlistrow;
    /**
     * Holds the most recently shown dialog; each request that opens one overwrites it, and replies
     * dismiss whatever it holds at that moment.
     */
    private ProgressDialog progressBar;
    SlideAdapter slideAdapter;
    private static final String TAG = "Payout_ASM";
    private PrefManager prefManager;
    Spinner spnmonth;
    EditText et_month;
    String[] monthname={"Select","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    int mMonth,mDay,mYear,mHour,mMinute;
    /**
     * Filled from replies and read by spinner position in the selection listeners, so the lists
     * must line up with the spinner entries.
     */
    private ArrayList<MasterModel> schemeModelist = new ArrayList<>();
    private ArrayList<MasterModel> retailerModelist = new ArrayList<>();
    private ArrayList<MasterModel> distributorModelist = new ArrayList<>();
    /**
     * The filter codes stay empty until the matching spinner entry is picked and are sent as they
     * stand, so early requests go out with empty filters.
     */
    String schemeCode="";
    String retailerCode="";
    String distributorCode="";
    /**
     * Sent as lSchemeID; stays "0" until a scheme is picked.
     */
    String scheme_ID="0";
    /**
     * Empty until a date is picked; once set, later scheme and payout loads switch to the month
     * endpoints, and Integer.parseInt is safe because the value comes from an int.
     */
    String month_No="";
    String yrs="";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the views, starts the first load and wires the listeners; the spinner listeners
        // are what drive the later request chain.
        View view = inflater.inflate(R.layout.request_payout_design, container, false);
        spnmonth = view.findViewById(R.id.spmonth);
        spndistributor = view.findViewById(R.id.spdistributor);
        spnscheme = view.findViewById(R.id.spscheme);
        spretailer = view.findViewById(R.id.spretailer);
        recycler_view = view.findViewById(R.id.recycler_view);
        btn_download_excel = view.findViewById(R.id.btn_download_excel);
        fab = view.findViewById(R.id.fab);
        et_month = view.findViewById(R.id.et_month);

        spndistributor.setTitle("Select Distributor");
        spndistributor.setPositiveButton("OK");
        spnscheme.setTitle("Select Scheme");
        spnscheme.setPositiveButton("OK");
        spretailer.setTitle("Select Retailer");
        spretailer.setPositiveButton("OK");

        // Created before any request is sent, so a reply always finds a list to fill.
        payoutlistrow = new ArrayList<>();
        prefManager = new PrefManager(getActivity());
        // Starts the chain with nothing picked. The distributor reply asks for schemes, then
        // getRetailerList goes out with scheme_ID "0" and an empty distributor code, and the
        // retailer reply loads payouts with all codes empty.
        getDistributorList();

        et_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMonth();
            }
        });

        spndistributor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is the placeholder entry added in onResponseCallback. The guard
                // ignores it, including the position-0 selection a Spinner reports after
                // setAdapter.
                if(position >= 1){
                    // The chosen code stays in the field even after a later reply rebuilds the
                    // adapter and the spinner falls back to its placeholder.
                    distributorCode = distributorModelist.get(position).getmCode();
                    // Without a picked month the full scheme list is loaded. Otherwise schemes for
                    // the stored month and year are loaded, and that reply goes on to reload
                    // retailers and payouts.
                    if(month_No.equalsIgnoreCase("")){
                        getSchemeList();
                    } else {
                        getSchemeByMonth(Integer.parseInt(month_No),Integer.parseInt(yrs));
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spnscheme.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position >= 1){
                    // Both the code and the id are kept: the retailer request sends the id, while
                    // payout requests send the code.
                    schemeCode = schemeModelist.get(position).getmCode();
                    scheme_ID = schemeModelist.get(position).getmId();
                    // Picking a scheme reloads retailers, and their reply then reloads payouts.
                    getRetailerList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spretailer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if(position >= 1){
                    // Picking a retailer goes straight to the payout load, skipping the scheme and
                    // retailer steps.
                    retailerCode = retailerModelist.get(position).getmCode();
                    getPayoutList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The timestamp pattern puts date and time in the name, giving a file like
        // OPPO_PAYOUT_<yyyy-MM-dd>_<HHmmss>.xls.
        currentDateandTime = new SimpleDateFormat("yyyy-MM-dd_HHmmss").format(new Date());
        File_name = "OPPO_PAYOUT_" + currentDateandTime + ".xls";

        btn_download_excel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Exports payoutlistrow as it is at click time, which may be empty after a failed
                // or not-yet-returned payout load.
                DownloadExcelFile downloadExcelFile = new DownloadExcelFile(getActivity(), payoutlistrow, File_name);
                downloadExcelFile.DownloadConfiramation(File_name, payoutlistrow);
            }

        });
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The floating button runs the same export as the download button.
                DownloadExcelFile downloadExcelFile = new DownloadExcelFile(getActivity(), payoutlistrow, File_name);
                downloadExcelFile.DownloadConfiramation(File_name, payoutlistrow);
            }

        });
        recycler_view.setVisibility(View.VISIBLE);

        return view;
    }

    /**
     * Opens a date picker preset to today, but only the month and year of the pick are used as
     * filters.
     */
    private void getMonth() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear from the picker is zero-based, hence +1: picking a day in
                        // March gives monthOfYear 2, so month_No becomes "3".
                        et_month.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                        month_No = String.valueOf(monthOfYear+1);
                        yrs = String.valueOf(year);
                        // Two requests go out together here: the scheme list for the month, whose
                        // reply chains on to retailers and payouts, and a direct payout load for
                        // the month.
                        getSchemeByMonth((monthOfYear+1),year);
                        getPayoutListByMonth((monthOfYear+1),year);


                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Sends the current scheme id and distributor code; the reply, under flag
     * payout_distributor_retailer, rebuilds the retailer spinner and then loads payouts.
     */
    private void getRetailerList() {

        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lSchemeID", scheme_ID);
        postparams.put("sDistributorCode", distributorCode);

        progressBar = ProgressDialog.show(getActivity(), "GET RETAILER LIST", "Please Wait...");
        Log.e("RETAILER INFO", Config.URL_RETAILERNEW.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_RETAILERNEW, postparams, TAG, "payout_distributor_retailer");
    }

    /**
     * Uses the same flag as getSchemeList, so its reply goes through the same scheme branch of
     * onResponseCallback.
     */
    private void getSchemeByMonth(int month_no,int years) {
        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lMonth", String.valueOf(month_no));
        postparams.put("lYear", String.valueOf(years));
        progressBar = ProgressDialog.show(getActivity(), "Get Scheme List", "Please Wait...");
        Log.e("SCHEME INFO", Config.URL_SCHEME_MONTH.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_SCHEME_MONTH, postparams, TAG, "payout_distributor_scheme");
    }

    /**
     * Opens no progress dialog of its own, yet its reply still dismisses whatever progressBar
     * holds. The retailer filter is sent empty, so the result is not narrowed to a retailer.
     */
    private void getPayoutListByMonth(int month_no,int years) {

        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("lMonth", String.valueOf(month_no));
        postparams.put("lYear", String.valueOf(years));
        postparams.put("sDistributorCode", distributorCode);
        postparams.put("sSchemeCode", schemeCode);
        postparams.put("sRetailerCode", "");
        Log.e("PAYOUT INFO", Config.URL_PAYOUT_MONTH.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_PAYOUT_MONTH, postparams, TAG, "payout_distributor_list");
    }



    /**
     * Loads every scheme for the user without a month filter; used while month_No is empty.
     */
    private void getSchemeList() {
        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(getActivity(), "GET SCHEME LIST", "Please Wait...");
        Log.e("SCHEME INFO", Config.URL_SCHEME.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_SCHEME, postparams, TAG, "payout_distributor_scheme");
    }


    /**
     * First request of the chain; its reply, under flag payout_distributor_dis, fills the
     * distributor spinner and then loads schemes.
     */
    private void getDistributorList() {
        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        progressBar = ProgressDialog.show(getActivity(), "GET DISTRIBUTOR LIST", "Please Wait...");
        Log.e("DISTRIBUTOR INFO", Config.URL_DISTRIBUTOR.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_DISTRIBUTOR, postparams, TAG, "payout_distributor_dis");
    }

    /**
     * Filters by all three picked codes; shares its flag with getPayoutListByMonth, so both
     * replies fill the same list.
     */
    private void getPayoutList() {
        Map<String, String> postparams = new HashMap<>();
        postparams.put("lUserid", prefManager.getUserID());
        postparams.put("sSchemeCode", schemeCode);
        postparams.put("sDistributorCode", distributorCode);
        postparams.put("sRetailerCode", retailerCode);
        progressBar = ProgressDialog.show(getActivity(), "", "Please Wait...");
        Log.e("PAYOUT INFO", Config.URL_PAYOUT.toString() + postparams.toString());
        ApiService.getInstance(getActivity()).postStringData(PayoutASMFragment.this, Config.URL_PAYOUT, postparams, TAG, "payout_distributor_list");
    }



    /**
     * Builds three fixed sample schemes and a pager page for each, then shows the counter for the
     * first page.
     */
    private void getPayOut() {

        ActiveSchemeModel scheme1 = new ActiveSchemeModel("1", "Monsoon offer", "28/01/2018", "30/02/2018", "Testing");
        ActiveSchemeModel scheme2 = new ActiveSchemeModel("2", "Winter offer", "28/011/2018", "30/12/2018", "Testing");
        ActiveSchemeModel scheme3 = new ActiveSchemeModel("3", "Summer offer", "28/05/2018", "30/06/2018", "Testing");

        schemeList.add(scheme1);
        schemeList.add(scheme2);
        schemeList.add(scheme3);

        // Every page uses the same layout, so the array only sets how many pages there are: three
        // after the first call.
        layouts = new int[schemeList.size()];
        for (int m = 0; m < schemeList.size(); m++) {
            layouts[m] = R.layout.request_payout_design;
        }
        addBottomDots(0);
        slideAdapter = new SlideAdapter(getActivity(), schemeList);
        viewPager.setAdapter(slideAdapter);
        viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

    }

    /**
     * Keeps the page counter in step with the page shown.
     */
    ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {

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
     * Writes a one-based counter: page 0 of a three-page pager shows "1/3".
     */
    private void addBottomDots(int currentPage) {
        layout_counter.setText((currentPage + 1) + "/" + layouts.length);
    }

    @Override
    public void onUserSelected(PayoutModel payout) {

    }

    @Override
    public void onContactSelected(PayoutModel payout) {

    }

    /**
     * Dispatches on the request flag; the four flag checks are independent ifs, and only the
     * branch whose flag matches runs. Each Success branch clears its model list before refilling
     * it and, while attached to an activity, rebuilds the spinner or list and sends the next
     * request.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {
        Log.e("ON Response executed", "" + response.toString());
        progressBar.dismiss();
        try {
            if (flag.equalsIgnoreCase("payout_distributor_dis")) {
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    // Clearing first keeps a reload from appending to the rows of an earlier
                    // reply.
                    if(distributorModelist.size() > 0){
                        distributorModelist.clear();
                    }
                    // The result field is read as a string and parsed into an array, so the
                    // server's array must survive that round trip; a missing key in any row throws
                    // JSONException.
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        MasterModel model = new MasterModel();
                        model.setmId(jobj.getString("id"));
                        model.setmName(jobj.getString("DsitributorName"));
                        model.setmCode(jobj.getString("DsitributorCode"));
                        distributorModelist.add(model);
                    }
                    // The response can arrive after the fragment has left its activity. The list
                    // is still refreshed, but without an activity no adapter is built and no
                    // further request is sent.
                    if (getActivity() != null) {
                        distributorAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style,
                                distributorModelist);
                        distributorAdapter.setDropDownViewResource(R.layout.spinner_style);
                        // The placeholder sits at adapter position 0, which is why the selection
                        // listeners ignore position 0 and read the model list at the picked
                        // position.
                        MasterModel fl = new MasterModel("0", "Select Distributor");
                        distributorAdapter.insert(fl, 0);
                        spndistributor.setAdapter(distributorAdapter);
                        // Chooses the month or full scheme endpoint the same way the distributor
                        // listener does, so a reload keeps the month filter once one is set.
                        if(month_No.equalsIgnoreCase("")){
                            getSchemeList();
                        } else {
                            getSchemeByMonth(Integer.parseInt(month_No),Integer.parseInt(yrs));
                        }
                    }

                }
            }
            // Handles replies from both getSchemeList and getSchemeByMonth, which share this flag.
            if (flag.equalsIgnoreCase("payout_distributor_scheme")) {
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    if(schemeModelist.size() > 0){
                        schemeModelist.clear();
                    }
                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        MasterModel model = new MasterModel();
                        model.setmId(jobj.getString("id"));
                        model.setmName(jobj.getString("SchemeName"));
                        model.setmCode(jobj.getString("SchemeCode"));
                        schemeModelist.add(model);
                    }
                    if (getActivity() != null) {
                        schemeAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style,
                                schemeModelist);
                        schemeAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel fl = new MasterModel("0", "Select Scheme");
                        schemeAdapter.insert(fl, 0);
                        spnscheme.setAdapter(schemeAdapter);
                        // Always reloads retailers after schemes arrive, using whatever scheme_ID
                        // and distributor code are stored.
                        getRetailerList();
                    }
                } else {
                    // On a non-success status the scheme spinner is reset to only its placeholder
                    // and the chain stops here, so retailers and payouts are not reloaded.
                    if (getActivity() != null) {
                        schemeModelist.clear();
                        schemeAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style, schemeModelist);
                        schemeAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel fl = new MasterModel("0", "Select Scheme");
                        schemeAdapter.insert(fl, 0);
                        spnscheme.setAdapter(schemeAdapter);
                    }
                    AppConstants.showDialog("Oops...!", "No Data Found...", getActivity());

                }
            }
            if (flag.equalsIgnoreCase("payout_distributor_retailer")) {
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    if(retailerModelist.size() > 0){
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
                    if (getActivity() != null) {
                        retailerAdapter = new SchemeAdapter(getActivity(), R.layout.spinner_style,
                                retailerModelist);
                        retailerAdapter.setDropDownViewResource(R.layout.spinner_style);
                        MasterModel fl = new MasterModel("0", "Select Retailer");
                        retailerAdapter.insert(fl, 0);
                        spretailer.setAdapter(retailerAdapter);
                        // Same month check as for schemes, so the payout load matches the filter
                        // used for the scheme list.
                        if(month_No.equalsIgnoreCase("")){
                            getPayoutList();
                        } else {
                            getPayoutListByMonth(Integer.parseInt(month_No),Integer.parseInt(yrs));
                        }
                    }
                } else {
                    // The spinner keeps only its placeholder, so no retailer of another scheme
                    // can be picked.
                    retailerModelist.clear();
                    // The placeholder is added to the model list itself so the existing adapter,
                    // if any, shows just that entry after the notify.
                    retailerModelist.add(new MasterModel("0", "Select Retailer"));
                    if (retailerAdapter != null) {
                        retailerAdapter.notifyDataSetChanged();
                    }
                    AppConstants.showDialog("Oops...!", "No Data Found...", getActivity());
                }
            }
            // Covers replies from both getPayoutList and getPayoutListByMonth.
            if (flag.equalsIgnoreCase("payout_distributor_list")) {
                progressBar.dismiss();
                if (response.getString("status").equalsIgnoreCase("Success")) {
                    if (payoutlistrow.size() > 0) {
                        payoutlistrow.clear();
                    }

                    JSONArray jsonArray = new JSONArray(response.getString("result"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        PayoutModel model = new PayoutModel();

                        // The server's field names are copied as they stand into the model; a row
                        // missing any of these keys aborts the parse, and the rows already added
                        // stay in payoutlistrow.
                        model.setpId(jobj.getString("id"));
                        model.setSchemeID(jobj.getString("SchemeID"));
                        model.setSchemeName(jobj.getString("SchemeName"));
                        model.setSchemeCode(jobj.getString("SchemeCode"));
                        model.setDistributorCode(jobj.getString("DistributorCode"));
                        model.setDistributorName(jobj.getString("DistributorName"));
                        model.setRetailerCode(jobj.getString("RetailerCode"));
                        model.setRetailerName(jobj.getString("RetailerName"));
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
                    // A fresh adapter and layout manager are set on each successful load, all
                    // bound to the same payoutlistrow object.
                    if (getActivity() != null) {
                        recycler_view.setVisibility(View.VISIBLE);
                        // set callback listener
                        payoutAdapter = new PayoutAdapter(getActivity(), payoutlistrow, this);

                        // Uses the application context, so the layout manager holds no reference
                        // to the activity.
                        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity().getApplicationContext());
                        recycler_view.setLayoutManager(mLayoutManager1);
                        recycler_view.setItemAnimator(new DefaultItemAnimator());
                        recycler_view.setAdapter(payoutAdapter);
                    }
                    progressBar.dismiss();
                } else {
                    // On failure the list is hidden and emptied, so a later export receives no
                    // rows.
                    recycler_view.setVisibility(View.GONE);
                    payoutlistrow.clear();
                    progressBar.dismiss();
                    AppConstants.showDialog("Oops...!", "No Data Found.", getActivity());
                }
            }

        } catch (JSONException e1) {
            // Any parse failure in any branch ends up here, and the same connectivity message is
            // shown as for network errors.
            progressBar.dismiss();
            e1.printStackTrace();
            AppConstants.showDialog("Something went Wrong..!", "Please check your internet", getActivity());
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
        // Called on a network failure for any flag; the chain stops at the request that failed,
        // and the flag is added to the log tag to show which one.
        progressBar.dismiss();
        Log.e("Error" + flag, error.toString());
        AppConstants.showDialog("Something went Wrong..!", "Please check your internet", getActivity());
    }


    /**
     * Inner pager adapter that reads the outer layouts array and getActivity(), so it only works
     * while getPayOut has filled layouts and the fragment is attached.
     */
    public class SlideAdapter extends PagerAdapter {
        Context context;
        ArrayList<ActiveSchemeModel> schemeList;
        ActiveSchemeModel scheme;
        private LayoutInflater layoutInflater;

        public SlideAdapter(Context context, ArrayList<ActiveSchemeModel> schemeList) {
            this.context = context;
            this.schemeList = schemeList;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The inflater comes from the fragment's activity, not from the stored context field.
            layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The page count comes from layouts, not schemeList, so the two must have the same
            // length for schemeList.get(position) to stay in range.
            View view = layoutInflater.inflate(layouts[position], container, false);
            if (view != null) {
                // Keeps only the scheme of the page most recently created, since each page
                // creation overwrites this field.
                scheme = schemeList.get(position);
            }
            container.addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // Equals the number of sample schemes when filled by getPayOut.
            return layouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page view itself is the key returned by instantiateItem, so identity comparison
            // matches a page to its view.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes exactly the view that instantiateItem added for this position.
            View view = (View) object;
            container.removeView(view);
        }
    }
}
