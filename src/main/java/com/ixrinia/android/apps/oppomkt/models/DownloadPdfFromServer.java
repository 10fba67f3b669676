/*
 * Downloads one file from the URL given to execute into an "OPPOMktDownload" folder under external
 * storage, under the name passed to the constructor, then tells the user where it went.
 * onPreExecute shows a fresh horizontal progress dialog, doInBackground streams the file to disk
 * and publishes whole-number percentages that onProgressUpdate puts on that dialog, and
 * onPostExecute closes it. doInBackground returns the URL on success and null after any exception,
 * and onPostExecute branches on that. On null it shows a failure dialog; otherwise it posts a
 * notification that opens the file and shows a completion alert.
 */
package com.ixrinia.android.apps.oppomkt.models;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.utilities.AppConstants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The type arguments are URL strings in, percentage strings as progress, and the URL or null as
 * the result.
 */
public class DownloadPdfFromServer extends AsyncTask<String, String, String> {
    /**
     * Created lazily on API 26 and above, then kept for the life of this task object.
     */
    private NotificationChannel   mChannel;
    private NotificationManager notifManager;
    /**
     * This is both the name of the saved file inside the download folder and the notification
     * title.
     */
    private String fileName;
    /**
     * Whatever dialog the constructor receives is replaced by the one built in progress(), so that
     * new dialog is the one that receives progress and is dismissed.
     */
    private ProgressDialog progressDialog;
    private Context context ;

    /**
     * Max 100 matches the percentages published by doInBackground; the dialog is cancelable, but
     * no cancel listener is set here, so cancelling it only hides the dialog.
     */
    public void progress() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Downloading file. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
       // Runs on the UI thread before doInBackground starts, so the dialog exists before the first
       // progress update.
       progress();
    }

    /**
     * The context must be able to show dialogs, and it is also used for the notification service,
     * resources and the FileProvider.
     */
    public DownloadPdfFromServer(String fileName,ProgressDialog progressDialog,Context ctx) {
        this.progressDialog=progressDialog;
        this.context=ctx;
        this.fileName=fileName;
    }

    @Override
    protected String doInBackground(String... f_url) {
        int count;
        try {
            File downloadDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"OPPOMktDownload");
            File outputFile = new File(downloadDir, fileName);
            // Canonical paths resolve "..", so a name that would land outside the folder is
            // rejected before anything is written. For example, "report.pdf" gives
            // ".../OPPOMktDownload/report.pdf" and passes, while "../report.pdf" resolves to the
            // storage root and fails. An empty name resolves to the folder itself, which lacks the
            // trailing separator, so it also fails.
            if (!outputFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // This runs only after the name check, so a rejected name creates nothing. Its result
            // can be ignored because a missing folder makes the FileOutputStream throw, which the
            // catch turns into a null result.
            downloadDir.mkdirs();

            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            // This connection is used only to read the length; url.openStream below opens a
            // separate connection for the body. getContentLength gives -1 when the server sends no
            // length.
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();

            // input stream to read file - with 8k buffer, and the output stream to write the
            // file; both are closed however the copy ends
            try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                 OutputStream output = new FileOutputStream(outputFile)) {

                byte data[] = new byte[1024];

                // A long, so total * 100 cannot overflow on large files.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress, where the server gave the length....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // Example: with a length of 2,000,000 bytes and 500,000 read so far,
                        // 50,000,000 / 2,000,000 publishes "50". With no known length nothing is
                        // published and the bar stays at 0.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
            }
            // The URL is returned only as a non-null success marker for onPostExecute.
            return f_url[0];

        } catch (Exception e) {
            // Any failure in the name check, the connection, the read or the write ends here and
            // falls through to the null result.
            Log.e("Error: ", e.getMessage());
        }

        return null;
    }

    /**
     * Called on the UI thread for each publishProgress; the string is the percentage computed in
     * doInBackground.
     */
    protected void onProgressUpdate(String... progress) {
        // setting progress percentage
        progressDialog.setProgress(Integer.parseInt(progress[0]));

    }

    @Override
    protected void onPostExecute(String file_url) {
        // The dialog is dismissed in both outcomes, failure and success.
        progressDialog.dismiss();
        // file_url is null when the download failed.
        if (file_url == null) {
            AppConstants.showDialog("Download Failed..!", "Please check your internet", context);
            return;
        }
        // The notification, titled with the file name, is posted before the alert is shown.
        sendNotification(fileName);
        AlertBox();

    }
    /**
     * The alert shows only the folder path; the full file path goes to the log.
     */
    public void AlertBox() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);


        alertDialogBuilder.setTitle("Download Complete");
        alertDialogBuilder
                .setMessage("File location : "+Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"OPPOMktDownload");
        Log.e("Path",Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"OPPOMktDownload/"+fileName);

        alertDialogBuilder
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface alertdialog, int which) {

                        alertdialog.dismiss();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }
    private void sendNotification(String title) {
        // Rebuilt from the same folder and fileName that doInBackground wrote to; the title
        // argument is used only for the notification text and the channel name.
        String dirName=Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"OPPOMktDownload/"+fileName;

        // strip a leading "file://" scheme if present
        if(dirName.substring(0,7).matches("file://")){
            // The path always begins with the absolute external storage path plus
            // "/OPPOMktDownload/", so substring(0, 7) stays in range.
            dirName = dirName.substring(7);
        }
        File file=new File(dirName);
        Log.e("here","filename"+file.toString()+"dirname"+dirName);

        if(notifManager == null){
            notifManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contnetUri = FileProvider.getUriForFile(context,
                    "com.ixrinia.android.apps.oppomkt.fileprovider",
                    file);
            intent = new Intent(Intent.ACTION_VIEW, contnetUri);
            Log.e("HERE22!!",contnetUri.toString());
            Log.e("HERE23!!!",file.toString());
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
            intent.setDataAndType(Uri.fromFile(file),"*/*");
            Log.e("HERE33!!!",file.toString());
        }

        // Lets the app that handles the view intent read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Request code 0 with FLAG_CANCEL_CURRENT replaces an earlier matching PendingIntent
        // instead of reusing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // From API 26 a notification must name a channel, here the channel with id "0".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            if (mChannel == null) {
                // The channel takes its name from this call's title.
                mChannel = new NotificationChannel("0", title, importance);
                mChannel.setDescription(context.getResources().getString(R.string.app_name));
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0");

            builder.setContentTitle(title)                           // required
                    .setSmallIcon(R.drawable.ic_menu_notification)   // required
                    .setContentText(context.getResources().getString(R.string.app_name)) // required
                    .setAutoCancel(true)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = builder.build();
            // Both branches post under id 0, so each new download notification replaces the
            // previous one.
            notifManager.notify(0, notification);
        } else {

            Uri defaultRingtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Below API 26 no channel is needed, so the sound and content are set on the
            // notification itself.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setContentText("File downloaded successfully..!")
                    .setAutoCancel(true)
                    .setSound(defaultRingtoneUri)
                    .setContentIntent(pendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            notificationManager.notify(0, notificationBuilder.build());
        }
    }

}
