package com.mirovia.carinsur;

import androidx.fragment.app.Fragment;

public class Fragment_AllStates extends Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restart.
     */
    public Fragment_AllStates() {

    }
}
