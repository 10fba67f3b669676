/*
 * Lists notifications in a RecyclerView, each row showing the message and "Dated: " plus its date,
 * with unread items (isread "0") drawn in bold. A tap goes from the view holder's click listener
 * to clickOnNotification. For an unread item, that method first posts a mark-as-read request
 * through ApiService, with this adapter as the ApiComInterface callback. In both cases it then
 * offers the attachment link for download or shows a "No Attachment Found." toast. Request errors
 * are only logged, and success responses are ignored, so the local read flag never changes.
 */
package com.ixrinia.android.apps.oppomkt.adapters;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.models.NotificationModel;
import com.ixrinia.android.apps.oppomkt.networks.ApiComInterface;
import com.ixrinia.android.apps.oppomkt.networks.ApiService;
import com.ixrinia.android.apps.oppomkt.networks.Config;
import com.ixrinia.android.apps.oppomkt.preferences.PrefManager;
import com.ixrinia.android.apps.oppomkt.utilities.DownloadExcelFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> implements ApiComInterface {
    /**
     * Each bind overwrites this with the link of the row bound last.
     */
    String url_link;
    private Context context;
    private ProgressDialog progressBar;
    private ProgressDialog progressDialog;
    private List<NotificationModel> listItems;
    private static final String TAG = "Notification";
    private static final String SCREENNAME = "NotificationActivity";
    private PrefManager prefManager;


    public NotificationAdapter(Context context, List<NotificationModel> listItems) {
        this.context = context;
        this.listItems = listItems;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        // Supplies the user id that is sent with the mark-as-read request.
        prefManager = new PrefManager(context);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        holder.textViewMessage.setText(listItems.get(position).getMessage());
        holder.textViewNotifyon.setText("Dated: " + listItems.get(position).getNotifyon());

        // unread notifications are shown in bold
        if (listItems.get(position).getIsread().toString().equalsIgnoreCase("0")) {
            holder.textViewMessage.setTypeface(null, Typeface.BOLD);
            holder.textViewNotifyon.setTypeface(null, Typeface.BOLD);
        }

        // Holds whichever row was bound most recently, not the row that is tapped later.
        url_link = listItems.get(position).getLink();
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. RecyclerView therefore reuses a
        // holder only for the same position, so bold styling from one row never carries over to
        // another.
        return position;
    }

    @Override
    public void onErrorCallback(VolleyError error, String flag) {
        // The flag is ignored, and a failed mark-as-read leaves nothing but this log line.
        Log.e("Error", error.toString());
    }

    /**
     * Nothing updates the model here, so the row stays bold and a later tap posts the read request
     * again.
     */
    @Override
    public void onResponseCallback(JSONObject response, String flag) {

    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewMessage, textViewNotifyon;

        public NotificationViewHolder(View itemView) {
            super(itemView);

            textViewMessage = (TextView) itemView.findViewById(R.id.text_message_noti);
            textViewNotifyon = (TextView) itemView.findViewById(R.id.text_notifyon);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows the row's current place in
                    // listItems.
                    clickOnNotification(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Unread and read items get the same attachment handling. Only unread items also send the
     * server request.
     */
    private void clickOnNotification(int adapterPosition) {
        if (listItems.get(adapterPosition).getIsread().equalsIgnoreCase("0")) {
            // mark the notification as read on the server
            Map<String, String> postparams = new HashMap<>();
            // The request body pairs the stored user id with the notification's id.
            postparams.put("lUserid", prefManager.getUserID());
            postparams.put("lNotifyID", listItems.get(adapterPosition).getNotificationId());
            Log.e("LOGIN INFO", Config.URL_SET_NOTIFICATION.toString() + postparams.toString());
            // The post is asynchronous, so the download prompt below appears without waiting for
            // the server. "notification_list" is the flag passed back to the callbacks.
            ApiService.getInstance(context).postStringData(this, Config.URL_SET_NOTIFICATION, postparams, TAG, "notification_list");

            // A link counts as absent when it is empty or the literal text "null", compared
            // without case. A null link would throw here.
            if (!listItems.get(adapterPosition).getLink().equalsIgnoreCase("") && !listItems.get(adapterPosition).getLink().equalsIgnoreCase("null")) {
                DownloadExcelFile downloadExcelFile = new DownloadExcelFile(context);
                downloadExcelFile.DownloadConfirmationBox(listItems.get(adapterPosition).getLink());
            } else {
                Toast.makeText(context, "No Attachment Found.", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same attachment check as above, without marking anything read.
            if (!listItems.get(adapterPosition).getLink().equalsIgnoreCase("") && !listItems.get(adapterPosition).getLink().equalsIgnoreCase("null")) {
                DownloadExcelFile downloadExcelFile = new DownloadExcelFile(context);
                downloadExcelFile.DownloadConfirmationBox(listItems.get(adapterPosition).getLink());
            } else {
                Toast.makeText(context, "No Attachment Found.", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
