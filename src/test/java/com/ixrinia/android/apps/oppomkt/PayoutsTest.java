/*
 * Robolectric tests of the payout tab on the home screen for three roles, each with its own chain
 * of filters. The retail user has a search and a month picker, the distributor adds scheme and
 * retailer spinners, and the asm user has a distributor spinner in front of those. Helpers wait
 * for pending replies and for the list to show given first-column values. Other helpers pick
 * spinner entries once their names arrive, set the month through the date dialog, and read back
 * the single .xls export with POI. The last tests turn the screen while replies wait and check
 * that the tab still fills.
 */
package com.ixrinia.android.apps.oppomkt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.models.MasterModel;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayoutsTest extends WebServiceTestSupport {

    /** Opens the payout tab of Home for the user. */
    private static View payoutTab(String user, String password) throws InterruptedException {
        return openPayouts(home(user, password));
    }

    private static View openPayouts(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_cart);
        View frame = main.findViewById(R.id.frame_container);
        // The month field exists only once the payout fragment is in the container, so finding it
        // marks the tab as open.
        waitUntil(() -> frame.findViewById(R.id.et_month) != null);
        return frame;
    }

    /** Home for the user, once its first replies are in, with the controller that can turn it. */
    private static ActivityController<MainActivity> turnableHome(String user, String password) throws InterruptedException {
        // setup runs the whole lifecycle up to resume. The controller is returned so that tests
        // can turn the activity later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn(user, password)).setup();
        // Waits for every pending request, so that the first replies cannot land in the middle of
        // a turn.
        waitUntil(WebServiceTestSupport::requestsDone);
        return home;
    }

    /**
     * The search's work off the UI thread leaves the rows that the list binds from as they are;
     * only its published result changes them.
     */
    private static void searchWorkKeepsTheRows(View tab, String query) throws Exception {
        // The cast below requires the list's adapter to implement Filterable.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) tab.findViewById(R.id.recycler_view)).getAdapter();
        int shown = adapter.getItemCount();
        // performFiltering is protected, so reflection calls it on the test thread without
        // publishResults. This runs only the background half of the filter.
        Method work = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        work.setAccessible(true);
        work.invoke(((Filterable) adapter).getFilter(), query);
        // If performFiltering changed the bound rows in place, the item count would already differ
        // here.
        assertEquals(shown, adapter.getItemCount());
    }

    /** Waits for the replies under way, then for the list to show the given first column, as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static void rows(View tab, String... firstColumn) throws InterruptedException {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        waitUntil(() -> {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
            // The rows count only when no request is pending and the list is visible with exactly
            // as many items as expected.
            if (!requestsDone() || adapter == null || list.getVisibility() != View.VISIBLE || adapter.getItemCount() != firstColumn.length) {
                return false;
            }
            for (int i = 0; i < firstColumn.length; i++) {
                // Creating and binding a holder for each position reads the text the adapter would
                // show, including rows that are not laid out on screen.
                RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(row, i);
                if (!cell(row.itemView, R.id.tv_list_dist_name).equals(firstColumn[i])) {
                    return false;
                }
            }
            return true;
        });
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for the replies under way, and for the spinner to offer the names, then picks one. */
    private static void pick(View tab, int spinnerId, String name, String... names) throws InterruptedException {
        Spinner spinner = tab.findViewById(spinnerId);
        waitUntil(() -> {
            if (!requestsDone()) {
                return false;
            }
            List<String> shown = new ArrayList<>();
            // Entry 0 is left out of the comparison, and every later item must be a MasterModel.
            // While the adapter is null the loop does not run and the list stays empty.
            for (int i = 1; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                shown.add(((MasterModel) spinner.getAdapter().getItem(i)).getmName());
            }
            // List equality is ordered, so the names must arrive in the given order.
            return shown.equals(List.of(names));
        });
        // Adds one to the name's index to make up for the skipped entry 0; for example, Sunrise
        // Mobiles at index 1 selects position 2. A name not in names gives -1 + 1 and selects
        // entry 0.
        spinner.setSelection(List.of(names).indexOf(name) + 1, false);
    }

    private static void pickMonth(View tab, int year, int month) {
        tab.findViewById(R.id.et_month).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, 1);
        pressPositive();
    }

    /** The cells of the one .xls in the download folder, after waiting for it. */
    private static List<List<String>> exported() throws Exception {
        // A one-element array lets the lambda hand out the file it found, because locals the
        // lambda captures must be effectively final.
        File[] files = new File[1];
        waitUntil(() -> {
            File[] xls = downloaded("").listFiles((dir, name) -> name.endsWith(".xls"));
            // The file must be the only .xls and not empty. A zero-length file is treated as still
            // being written.
            return xls != null && xls.length == 1 && (files[0] = xls[0]).length() > 0;
        });
        List<List<String>> cells = new ArrayList<>();
        try (FileInputStream in = new FileInputStream(files[0])) {
            HSSFSheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            for (int r = 0; r <= sheet.getLastRowNum(); r++) {
                List<String> row = new ArrayList<>();
                // Each cell is read with getStringCellValue, so the expected values are compared
                // as text.
                for (int c = 0; c < sheet.getRow(r).getLastCellNum(); c++) {
                    row.add(sheet.getRow(r).getCell(c).getStringCellValue());
                }
                cells.add(row);
            }
        }
        // Deleting the file keeps the single-file check in the next call true after a second
        // export.
        files[0].delete();
        return cells;
    }

    /**
     * The heading row expected first in every export.
     */
    private static final List<String> HEADINGS = List.of("Retailer ID", "Retailer Name", "Scheme Name", "Model Name",
            "Quantity", "Basic", "GST", "TDS", "Payout Amt", "Remarks");

    @Test
    public void retailerListSearchMonthAndBothExports() throws Exception {
        View tab = payoutTab("ravi.retail", "retail123");
        // For this user the first column shows SC codes. For the distributor it shows R codes, and
        // for the asm user it shows distributor names.
        rows(tab, "SC090", "SC101");
        View first = ((RecyclerView) tab.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Diwali Dhamaka", cell(first, R.id.tv_list_retailer_name));
        assertEquals("6000", cell(first, R.id.tv_list_view));

        // Runs before typing, so the check sees the two unfiltered rows.
        searchWorkKeepsTheRows(tab, "winter");
        EditText search = tab.findViewById(R.id.etsearchcustomer);
        search.setText("winter");
        rows(tab, "SC101");
        search.setText("");
        rows(tab, "SC090", "SC101");

        // Month 10 narrows the list to SC090 alone.
        pickMonth(tab, 2026, 10);
        assertEquals("1/10/2026", ((EditText) tab.findViewById(R.id.et_month)).getText().toString());
        rows(tab, "SC090");

        // In every expected export row, Basic plus GST equals Payout Amt and TDS is 2% of it. Here
        // 5084.75 + 915.25 = 6000 and 120 = 0.02 × 6000.
        List<String> diwali = List.of("R001", "Ravi Telecom", "Diwali Dhamaka", "A78", "12", "5084.75", "915.25", "120", "6000", "Paid");
        // The download button and the fab each lead, after confirming, to the same export of the
        // filtered rows.
        tab.findViewById(R.id.btn_download_excel).performClick();
        pressPositive();
        assertEquals(List.of(HEADINGS, diwali), exported());
        // Besides being saved, the export is opened with ACTION_VIEW through the FileProvider
        // downloads path.
        Intent opened = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(String.valueOf(opened.getData()).startsWith("content://com.ixrinia.android.apps.oppomkt.fileprovider/downloads/OPPO_PAYOUT_"));

        tab.findViewById(R.id.fab).performClick();
        pressPositive();
        assertEquals(List.of(HEADINGS, diwali), exported());
    }

    @Test
    public void distributorMonthThenSchemeThenRetailerAndExport() throws Exception {
        View tab = payoutTab("dev.dist", "dist1234");
        // Four rows before any filter. Month 10 then leaves only R001.
        rows(tab, "R001", "R002", "R001", "R002");
        searchWorkKeepsTheRows(tab, "sunrise");

        pickMonth(tab, 2026, 10);
        rows(tab, "R001");

        // Only one scheme is offered for that month. The retailer spinner then lists two, and
        // picking the second leaves R002, with 2118.64 + 381.36 = 2500 and TDS 50.
        pick(tab, R.id.spscheme, "Diwali Dhamaka", "Diwali Dhamaka");
        pick(tab, R.id.spretailer, "Sunrise Mobiles", "Ravi Telecom", "Sunrise Mobiles");
        rows(tab, "R002");

        tab.findViewById(R.id.btn_download_excel).performClick();
        pressPositive();
        assertEquals(List.of(HEADINGS, List.of("R002", "Sunrise Mobiles", "Diwali Dhamaka", "A58", "5", "2118.64",
                "381.36", "50", "2500", "Paid")), exported());
    }

    @Test
    public void asmDistributorSchemeRetailerChainMonthAndExport() throws Exception {
        View tab = payoutTab("asha.asm", "asm12345");
        // Six rows from two distributors before any filter.
        rows(tab, "Dev Traders", "Dev Traders", "Dev Traders", "Metro Mobiles", "Metro Mobiles", "Dev Traders");
        searchWorkKeepsTheRows(tab, "metro");

        // Each spinner fills from the pick above it: distributor, then its schemes, then the
        // retailers in the chosen scheme.
        pick(tab, R.id.spdistributor, "Metro Mobiles", "Dev Traders", "Metro Mobiles");
        rows(tab, "Metro Mobiles", "Metro Mobiles");
        pick(tab, R.id.spscheme, "Monsoon Offer", "Winter Bonanza", "Diwali Dhamaka", "Monsoon Offer");
        pick(tab, R.id.spretailer, "City Phones", "City Phones");
        rows(tab, "Metro Mobiles");

        // A month with no payouts brings the No Data Found dialog. Another month brings back the
        // single row, 1525.42 + 381.36 style: 1525.42 + 274.58 = 1800 with TDS 36.
        pickMonth(tab, 2026, 12);
        waitUntil(() -> dialogMessages().contains("No Data Found."));
        pickMonth(tab, 2026, 8);
        rows(tab, "Metro Mobiles");

        tab.findViewById(R.id.fab).performClick();
        pressPositive();
        assertEquals(List.of(HEADINGS, List.of("R003", "City Phones", "Monsoon Offer", "A38", "6", "1525.42",
                "274.58", "36", "1800", "Paid")), exported());
    }

    @Test
    public void retailerPayoutReplyAfterTheScreenTurned() throws Throwable {
        ActivityController<MainActivity> home = turnableHome("ravi.retail", "retail123");
        // The tab is opened again after the turn through home.get(), so the views checked belong
        // to the activity that exists now.
        turnWhileRepliesWait(home, () -> openPayouts(home.get()));
        rows(openPayouts(home.get()), "SC090", "SC101");
    }

    @Test
    public void asmDistributorAndRetailerRepliesAfterTheScreenTurned() throws Throwable {
        ActivityController<MainActivity> home = turnableHome("asha.asm", "asm12345");
        turnWhileRepliesWait(home, () -> openPayouts(home.get()));
        View tab = openPayouts(home.get());
        rows(tab, "Dev Traders", "Dev Traders", "Dev Traders", "Metro Mobiles", "Metro Mobiles", "Dev Traders");
        // Selecting the first scheme is the step whose reply must arrive after the turn.
        turnWhileRepliesWait(home, () -> ((Spinner) tab.findViewById(R.id.spscheme)).setSelection(1, false));
    }

    @Test
    public void distributorMonthFromTheSpinnerThenSchemeAndATurnBeforeTheRetailers() throws Throwable {
        ActivityController<MainActivity> home = turnableHome("dev.dist", "dist1234");
        View tab = openPayouts(home.get());
        rows(tab, "R001", "R002", "R001", "R002");
        ((Spinner) tab.findViewById(R.id.spmonth)).setSelection(1, false);
        pick(tab, R.id.spscheme, "Diwali Dhamaka", "Winter Bonanza", "Diwali Dhamaka");
        // That month and scheme have no rows, which is reported with a dialog.
        assertEquals("No Data Found...", dialogMessage());
        // The scheme is selected again inside the turn, so its reply waits across it.
        turnWhileRepliesWait(home, () -> ((Spinner) tab.findViewById(R.id.spscheme)).setSelection(1, false));
    }
}
