/*
 * Shows retailer-side PayoutModel rows with scheme code, scheme name, model, quantity and amount,
 * and lets a search string narrow them. Rows always bind from payoutListFiltered. The Filter swaps
 * that list for the full list when the query is empty, or otherwise for a new list of rows whose
 * scheme name or scheme code contains the query, ignoring case. A container click calls
 * onUserSelected with the payout at the tapped position of the filtered list. The image's
 * onContactSelected handler is set up, but bind keeps the image hidden.
 */
package com.ixrinia.android.apps.oppomkt.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.models.PayoutModel;

import java.util.ArrayList;
import java.util.List;

public class PayoutRetailerAdapter extends RecyclerView.Adapter<PayoutRetailerAdapter.MyViewHolder> implements Filterable {

    private List<PayoutModel> payoutList;
    private List<PayoutModel> payoutListFiltered;
    /**
     * Must be non-null, because both click handlers call it without checking.
     */
    private PayoutAdapterListener listener;
    private Context context;

    public PayoutRetailerAdapter(Context context, List<PayoutModel> payoutList, PayoutAdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.payoutList = payoutList;
        // Both fields start as the same list. The filter only replaces payoutListFiltered and
        // never edits payoutList.
        this.payoutListFiltered = payoutList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_list_dist_name, tv_list_payout_amount, tv_list_retailer_name, tv_list_download, tv_list_view;
        ImageView imageView;
        LinearLayout ll;

        public MyViewHolder(View view) {
            super(view);

            tv_list_dist_name = (TextView) view.findViewById(R.id.tv_list_dist_name);
            tv_list_retailer_name = (TextView) view.findViewById(R.id.tv_list_retailer_name);
            tv_list_payout_amount = (TextView) view.findViewById(R.id.tv_list_payout_amount);
            tv_list_download = (TextView) view.findViewById(R.id.tv_list_download);
            tv_list_view = (TextView) view.findViewById(R.id.tv_list_view);
            ll = view.findViewById(R.id.llcustomerlist);
            imageView = (ImageView) view.findViewById(R.id.ivgetdetailscustomer);

            // The tapped position is looked up in the filtered list, so the payout handed back is
            // the one the row displays.
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected payout in callback
                    listener.onUserSelected(payoutListFiltered.get(getAdapterPosition()));
                }
            });
            // The image is GONE after every bind, so this handler gets no clicks while it stays
            // hidden.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // send selected payout in callback
                    listener.onContactSelected(payoutListFiltered.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.payout_retailer_row_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Uses the same filtered list that getItemCount reports the size of.
        final PayoutModel payout = payoutListFiltered.get(position);
        // The ids do not match the data. tv_list_dist_name shows the scheme code,
        // tv_list_retailer_name the scheme name, tv_list_payout_amount the model, tv_list_download
        // the quantity, and tv_list_view the amount.
        holder.tv_list_dist_name.setText(payout.getSchemeCode());
        holder.tv_list_retailer_name.setText(payout.getSchemeName());
        holder.tv_list_payout_amount.setText(payout.getModelName());
        holder.tv_list_download.setText(payout.getQty());
        holder.tv_list_view.setText(payout.getAmount());
        // Hides the image on every bind.
        holder.imageView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return payoutListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // This runs off the UI thread, so the list that the rows bind from is only
                // replaced in publishResults.
                List<PayoutModel> filteredList;
                // An empty query reuses the original list object rather than a copy.
                if (charString.isEmpty()) {
                    filteredList = payoutList;
                } else {
                    // Unlike the other payout adapters, this one matches on scheme fields, which
                    // are both shown in the row.
                    filteredList = new ArrayList<>();
                    for (PayoutModel row : payoutList) {

                        // match on scheme name or scheme code
                        if (row.getSchemeName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        } else if (row.getSchemeCode().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                }

                // FilterResults carries the chosen list to publishResults on the UI thread.
                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For an empty query this is the constructor's list, so that list must be an
                // ArrayList or the cast fails.
                payoutListFiltered = (ArrayList<PayoutModel>) filterResults.values;
                // The whole list is redrawn, since only the backing list was replaced.
                notifyDataSetChanged();
            }
        };
    }

    /**
     * This is a separate nested type, so a listener written for another payout adapter cannot be
     * passed to this one.
     */
    public interface PayoutAdapterListener {
        void onContactSelected(PayoutModel payout);

        void onUserSelected(PayoutModel payout);
    }
}
