/*
 * Shows every state in a RecyclerView that is the fragment's whole view, backed by a state-mode
 * RecyclerAdapter over MainActivity.listStates.
 */
package com.mirovia.carinsur;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovia.carinsur.Adapters.RecyclerAdapter;

public class Fragment_AllStates extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public Fragment_AllStates() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the root view of fragment_list to be a RecyclerView.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_list, container, false);
        list.setAdapter(createAdapter());
        return list;
    }

    /**
     * All states; Fragment_Companies shows one state's companies in the same list instead.
     */
    RecyclerAdapter createAdapter() {
        RecyclerAdapter adapter = new RecyclerAdapter(getContext(), 0);
        // Shares MainActivity's list by reference, so the adapter shows later edits only after a
        // notify.
        adapter.setListStates(MainActivity.listStates);
        return adapter;
    }
}
