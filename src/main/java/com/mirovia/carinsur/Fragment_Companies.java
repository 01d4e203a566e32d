/*
 * Reuses Fragment_AllStates' screen with an adapter filled from MainActivity.listCompanies at
 * spinner_Specific's selected position, which is read once, when the adapter is created.
 */
package com.mirovia.carinsur;

import com.mirovia.carinsur.Adapters.RecyclerAdapter;

/**
 * The companies of the state chosen in spinner_Specific.
 */
public class Fragment_Companies extends Fragment_AllStates {

    @Override
    RecyclerAdapter createAdapter() {
        RecyclerAdapter adapter = new RecyclerAdapter(getContext(), 1);
        int state = MainActivity.spinner_Specific.getSelectedItemPosition();
        adapter.setListCompanies(MainActivity.listCompanies.get(state));
        return adapter;
    }
}
