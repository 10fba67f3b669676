/*
 * Shows ActiveSchemeModel entries as spinner-style rows, each row's text being "* " plus the
 * scheme name, and narrows the shown entries by matching a search string against each entry's
 * active id. The constructor hands the caller's list to ArrayAdapter, which displays that same
 * list, and keeps a separate snapshot copy of its starting contents. filter empties the shared
 * list, refills it from the snapshot, and then tells the adapter to redraw.
 */
package com.ixrinia.android.apps.oppomkt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.models.ActiveSchemeModel;

import java.util.ArrayList;
import java.util.Locale;

public class NotficationArrayAdapter extends ArrayAdapter<ActiveSchemeModel> {
    Context context;
    private ArrayList<ActiveSchemeModel> arraylist;
    ArrayList<ActiveSchemeModel> itemsArrayList;
    ActiveSchemeModel scheme ;
    private static final String TAG = "";

    public NotficationArrayAdapter(Context context, int resId, ArrayList<ActiveSchemeModel> objects) {
        super(context, resId, objects);
        this.context = context;
        this.itemsArrayList = objects;
        // The snapshot is taken only here, so items added to the caller's list later are not in it
        // and disappear on the next filter call.
        arraylist = new ArrayList<ActiveSchemeModel>();
        arraylist.addAll(itemsArrayList);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call, and convertView is never used.
        View rowView = inflater.inflate(R.layout.spinner_style, parent, false);
        // The scheme field is overwritten on every call with the item at this position in the
        // shared list that the base adapter counts.
        scheme = itemsArrayList.get(position);
        TextView spinValue = (TextView) rowView
                .findViewById(R.id.spinValue);
        spinValue.setTextColor(context.getResources().getColor(R.color.colorLightGray1));
        spinValue.setText("* "+ scheme.getName());

        return rowView;
    }

    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        // This clears the list object the caller passed in, so the caller's own list is changed by
        // filtering too.
        itemsArrayList.clear();
        // An empty query restores every snapshot item. Otherwise, for example, "AB" is lowered to
        // "ab" and keeps an item whose active id is "XAB1".
        if (charText.length() == 0) {
            itemsArrayList.addAll(arraylist);
        }
        else
        {
            for (ActiveSchemeModel wp : arraylist)
            {
                // Every snapshot item needs a non-null active id here, or the lowercase call
                // throws.
                if (wp.getActiveId().toLowerCase(Locale.getDefault()).contains(charText))
                {
                    itemsArrayList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }


}
