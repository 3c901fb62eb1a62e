/*
 * Shows the country list from a string array resource in a ListView, backed by
 * SelectCountryAdapter over a copy of that array. Tapping a row passes its entry string, as is, to
 * onSelectCountry and then leaves the screen through the activity's back handling.
 */
package com.ralravel.zalo.zalosdk.oauth.register;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralravel.zalo.zalosdk.R;
import com.ralravel.zalo.zalosdk.core.helper.Utils;
import com.ralravel.zalo.sdk.userqos.util.Log;

import java.util.ArrayList;
import java.util.Arrays;

public class ZaloWebSelectCountryFragment extends ZaloWebLoginBaseFragment {
    ListView listCountryView;
    String[] listCountry;
    SelectCountryAdapter adapter;
    /**
     * Null if the host does not implement the interface, and again after onDetach.
     */
    ZaloWebSelectCountryFragmentListener listener;

    public interface ZaloWebSelectCountryFragmentListener extends ZaloWebLoginBaseFragment.ZaloWebLoginBaseFragmentListener {
        void onSelectCountry(String country);
    }

    public static ZaloWebSelectCountryFragment newIstance() {
        ZaloWebSelectCountryFragment fragment = new ZaloWebSelectCountryFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (ZaloWebSelectCountryFragmentListener) (super.listener);
        } catch (ClassCastException e) {
            // A failed cast is only logged, and the row click then throws on the null listener.
            Log.e(context.getClass().getSimpleName() + " must implement " + ZaloWebSelectCountryFragment.class.getSimpleName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(Utils.getResourceId(getActivity(), "zalo_web_regis_layout_select_country", "layout"), container, false);
        listCountryView = (ListView) rootView.findViewById(Utils.getResourceId(getActivity(), "listView1", "id"));
        listCountry = getResources().getStringArray(R.array.countrycode_arrays);
        // The adapter gets its own list, but clicks index listCountry, so the two must keep the
        // same order.
        adapter = new SelectCountryAdapter(getActivity(), new ArrayList<String>(Arrays.asList(listCountry)));
        listCountryView.setAdapter(adapter);

        listCountryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The listener runs before onBackPressed, since leaving the screen can detach this
                // fragment, and onDetach clears listener.
                listener.onSelectCountry(listCountry[position]);
                getActivity().onBackPressed();
            }
        });
        // Keeps the keyboard hidden on entry and pans instead of resizing if it opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        Utils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getString(Utils.getResourceId(getActivity(), "txt_select_country", "string")));
        showBackButton();
    }
}
