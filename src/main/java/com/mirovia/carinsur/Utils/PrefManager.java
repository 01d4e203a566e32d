/*
 * Stores the app's boolean flags in the private "AppLockPref" SharedPreferences file, with each
 * setter writing through a fresh editor.
 */
package com.mirovia.carinsur.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor spEditor;

    public PrefManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences("AppLockPref",Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch()
    {
        // Defaults to true, so a fresh install with no stored key reports a first launch.
        return this.sharedPreferences.getBoolean("firstLaunch", true);
    }

    public void setFirstLaunch(boolean isFirstLaunch)
    {
        spEditor=sharedPreferences.edit();
        spEditor.putBoolean("firstLaunch",isFirstLaunch);
        // apply() updates the in-memory value at once but writes to disk asynchronously.
        spEditor.apply();

    }

    public boolean getRated()
    {
        return this.sharedPreferences.getBoolean("Rated", false);
    }

    public void setRated(boolean isRated)
    {
        spEditor=sharedPreferences.edit();
        spEditor.putBoolean("Rated",isRated);
        spEditor.apply();
    }

    // Returns whether the given key has been flagged by setdate.
    public boolean getDate(String date)
    {
        // Caller keys share the file with "firstLaunch" and "Rated", so passing either name reads
        // that flag.
        return this.sharedPreferences.getBoolean(date, false);
    }

    // Flags the given key as set.
    public void setdate(String date)
    {
        spEditor=sharedPreferences.edit();
        spEditor.putBoolean(date,true);
        spEditor.apply();
    }

}
