/*
 * Shows CountryPhoneCodeModel items by country name. Both the closed spinner view and the
 * drop-down rows are inflated by ArrayAdapter from the given layout, and their text is then
 * replaced with getCountry().
 */
package com.velravio.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velravio.user.model.CountryPhoneCodeModel;

import java.util.ArrayList;

/**
 * Country spinner rows: each row is the layout's TextView showing the country name.
 */
public class CustomArrayAdapter extends ArrayAdapter<CountryPhoneCodeModel> {

    public CustomArrayAdapter(Context context, int resource, ArrayList<CountryPhoneCodeModel> arrayList) {
        super(context, resource, arrayList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs a layout whose root is a TextView; the item's toString() text that
        // ArrayAdapter sets is overwritten here.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getCountry());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Same as getView, for the open drop-down rows.
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setText(getItem(position).getCountry());
        return textView;
    }
}
