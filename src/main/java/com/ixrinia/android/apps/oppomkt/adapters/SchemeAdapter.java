/*
 * Binds MasterModel rows to a spinner. getView and getDropDownView both go through bind and differ
 * only in the layout id. dropDownResId starts as the constructor's layout and follows
 * setDropDownViewResource.
 */
package com.ixrinia.android.apps.oppomkt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrinia.android.apps.oppomkt.R;
import com.ixrinia.android.apps.oppomkt.models.MasterModel;

import java.util.ArrayList;

/**
 * Spinner adapter over MasterModel rows: shows each row's name in the layout's spinValue, both in
 * the closed spinner and in its drop-down.
 */
public class SchemeAdapter extends ArrayAdapter<MasterModel> {
    private final int resId;
    /**
     * Kept here so that bind can inflate the drop-down layout; setDropDownViewResource updates it.
     */
    private int dropDownResId;

    public SchemeAdapter(Context context, int resId, ArrayList<MasterModel> objects) {
        super(context, resId, objects);
        this.resId = resId;
        // Until setDropDownViewResource is called, the open list uses the same layout as the
        // closed spinner.
        this.dropDownResId = resId;
    }

    @Override
    public void setDropDownViewResource(int resource) {
        super.setDropDownViewResource(resource);
        dropDownResId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, resId);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bind(position, convertView, parent, dropDownResId);
    }

    private View bind(int position, View convertView, ViewGroup parent, int layout) {
        // A recycled view is reused as is and only its text is replaced; a new row is inflated
        // without being attached to the parent.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(layout, parent, false);
        // Every layout given to this adapter must contain a TextView with id spinValue.
        TextView spinValue = (TextView) row.findViewById(R.id.spinValue);
        // Only the name is shown; the row's id and code are not displayed.
        spinValue.setText(getItem(position).getmName());
        return row;
    }
}
