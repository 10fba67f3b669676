/*
 * Saves files under OPPOMktDownload on external storage and opens them with another app. Both
 * public entry points go through confirm, which runs the given step only if the user taps
 * Download. The attachment path names the file after the last segment of its link and starts a
 * DownloadPdfFromServer task; when that task completes, the file is opened if it exists. The
 * export path builds an .xls workbook in writeExcel, which returns the file or null. openFile then
 * shares the file through a FileProvider content URI with read permission.
 */
package com.ixrinia.android.apps.oppomkt.utilities;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.ixrinia.android.apps.oppomkt.models.DownloadPdfFromServer;
import com.ixrinia.android.apps.oppomkt.models.PayoutModel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Downloads a notification's attachment, or exports payout rows as an .xls, into the
 * OPPOMktDownload folder on external storage, each after a confirmation, and opens the file.
 */
public class DownloadExcelFile {
    /**
     * Must match the authority of a FileProvider declared for this app; getUriForFile rejects
     * files outside that provider's configured paths.
     */
    private static final String AUTHORITY = "com.ixrinia.android.apps.oppomkt.fileprovider";
    /**
     * The headings must stay in the same order as the values array in writeExcel, since cells are
     * matched by index.
     */
    private static final String[] HEADINGS = {"Retailer ID", "Retailer Name", "Scheme Name", "Model Name",
            "Quantity", "Basic", "GST", "TDS", "Payout Amt", "Remarks"};

    /**
     * Used for dialogs, toasts and starting the viewer; it need not be an Activity, because
     * openFile adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context context;

    public DownloadExcelFile(Context context) {
        this.context = context;
    }

    public DownloadExcelFile(Context context, List<PayoutModel> rows, String fileName) {
        this.context = context;
    }

    /**
     * Builds a new File on each call, at the root of external storage.
     */
    private static File downloadDir() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "OPPOMktDownload");
    }

    public void DownloadConfirmationBox(final String link) {
        confirm(new Runnable() {
            @Override
            public void run() {
                final File file = new File(downloadDir(), link.substring(link.lastIndexOf('/') + 1));
                // mkdirs returns false when the folder already exists; the result is not checked.
                downloadDir().mkdirs();
                new DownloadPdfFromServer(file.getName(), new ProgressDialog(context), context) {
                    @Override
                    protected void onPostExecute(String fileUrl) {
                        // Runs the task's own completion step before the file is opened.
                        super.onPostExecute(fileUrl);
                        // Opens the file only when the task reported a non-null result and a file
                        // exists at the path built above.
                        if (fileUrl != null && file.exists()) {
                            openFile(file);
                        }
                    }
                }.execute(link);
            }
        });
    }

    public void DownloadConfiramation(final String fileName, final List<PayoutModel> rows) {
        confirm(new Runnable() {
            @Override
            public void run() {
                // The workbook is built and written directly in the dialog's click handler.
                File file = writeExcel(fileName, rows);
                if (file != null) {
                    openFile(file);
                } else {
                    // A null result covers both unmounted storage and a write failure, so both
                    // show this one message.
                    Toast.makeText(context, "Storage not available.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The only gate for both downloads: Cancel only dismisses the dialog, and the Runnable never
     * runs.
     */
    private void confirm(final Runnable onDownload) {
        new AlertDialog.Builder(context)
                .setMessage("Are you sure, you want to download ")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDownload.run();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /** Writes a heading row and one row a payout; returns the file, or null where it could not. */
    private File writeExcel(String fileName, List<PayoutModel> rows) {
        // Checked before any work, so with no mounted storage no workbook is built.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        HSSFWorkbook workbook = new HSSFWorkbook();
        HSSFSheet sheet = workbook.createSheet("testinsert");
        // Row 0 holds the headings and payout i goes to row i + 1; with three payouts the data
        // fills rows 1 to 3.
        HSSFRow head = sheet.createRow(0);
        for (int c = 0; c < HEADINGS.length; c++) {
            head.createCell(c).setCellValue(HEADINGS[c]);
        }
        for (int i = 0; i < rows.size(); i++) {
            PayoutModel p = rows.get(i);
            String[] values = {p.getRetailerCode(), p.getRetailerName(), p.getSchemeName(), p.getModelName(),
                    p.getQty(), p.getBasic_Value(), p.getGst_Value(), p.getTds_Value(), p.getAmount(), p.getRemarks()};
            HSSFRow row = sheet.createRow(i + 1);
            for (int c = 0; c < values.length; c++) {
                // Each value is written as a string, including quantities and amounts, so the
                // sheet holds text cells.
                row.createCell(c).setCellValue(values[c]);
            }
        }
        File dir = downloadDir();
        dir.mkdirs();
        // FileOutputStream replaces any existing file with the same name.
        File file = new File(dir, fileName);
        // try-with-resources closes the stream on both the success path and the IOException path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            workbook.write(out);
            return file;
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + file, e);
            return null;
        }
    }

    private void openFile(File file) {
        Uri uri = FileProvider.getUriForFile(context, AUTHORITY, file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The MIME type comes from the content resolver for the provider URI, so the viewer is
        // chosen by file extension.
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        // The read grant lets the viewing app open the content URI; NEW_TASK allows a non-Activity
        // context to start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a viewer installed, the file stays saved and only this toast is shown.
            Toast.makeText(context, "No app found to open " + file.getName(), Toast.LENGTH_SHORT).show();
        }
    }
}
