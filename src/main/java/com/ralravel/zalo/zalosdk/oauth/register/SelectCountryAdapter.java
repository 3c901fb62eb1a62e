package com.ralravel.zalo.zalosdk.oauth.register;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row a country entry ("Vietnam (+84)"), in the order of the list it is given.
 */
class SelectCountryAdapter extends ArrayAdapter<String> {

    SelectCountryAdapter(Context context, ArrayList<String> countries) {
        super(context, android.R.layout.simple_list_item_1, countries);
    }
}
