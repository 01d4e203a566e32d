/*
 * Loads the states and their companies from the states.json asset into static lists that share one
 * index order. It fills two spinners and swaps the fragment in fragment_container as their
 * selections change. Data is parsed only while states is null, so calling loadData first supplies
 * other data. A launch that is not a recreation may also show the rate dialog.
 */
package com.mirovia.carinsur;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mirovia.carinsur.Dialogs.RateDialog;
import com.mirovia.carinsur.Models.Company;
import com.mirovia.carinsur.Models.State;
import com.mirovia.carinsur.Utils.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class MainActivity extends FragmentActivity implements AdapterView.OnItemSelectedListener {

    /**
     * These are static so the fragments can read the current selection, and onCreate reassigns
     * them to the new views on each creation.
     */
    public static Spinner spinner_General, spinner_Specific;
    /**
     * The states' names, in the order of listStates and of spinner_Specific's entries.
     */
    public static String[] states;
    static List<State> listStates;
    static List<List<Company>> listCompanies; // at each state's index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The static data outlives activity recreations in the same process, so the asset is
        // parsed only once.
        if (states == null) {
            try (Scanner scanner = new Scanner(getAssets().open("states.json"), "UTF-8")) {
                // With the \\A delimiter the first token is the whole stream, so next() returns
                // the full file.
                loadData(scanner.useDelimiter("\\A").next());
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot read states.json", e);
            }
        }
        spinner_General = findViewById(R.id.spinner_General);
        spinner_Specific = findViewById(R.id.spinner_Specific);
        spinner_General.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.general)));
        spinner_Specific.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, states));
        spinner_General.setOnItemSelectedListener(this);
        spinner_Specific.setOnItemSelectedListener(this);

        // A launch, not a recreation (as on rotation), which restores a shown dialog itself.
        PrefManager prefManager = new PrefManager(this);
        // A recreation returns before the checks, so the first-launch flag and the dialog are left
        // as they were.
        if (savedInstanceState != null) {
            return;
        } else if (prefManager.isFirstLaunch()) {
            prefManager.setFirstLaunch(false);
        } else if (!prefManager.getRated() && !prefManager.getDate(RateDialog.getDate())) {
            new RateDialog().show(getSupportFragmentManager(), "rate");
        }
    }

    /**
     * Entry 0 of spinner_General shows all states, entry 1 the companies of spinner_Specific's
     * state; a new state in spinner_Specific changes only the companies shown.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Both spinners share this listener, so parent tells them apart, and general is read fresh
        // because the event may come from spinner_Specific.
        int general = spinner_General.getSelectedItemPosition();
        // A new state while all states show is ignored; for example, with general at 1 and
        // spinner_Specific moved to 5, the new Fragment_Companies reads listCompanies.get(5).
        if (parent == spinner_General || general == 1) {
            Fragment fragment = general == 0 ? new Fragment_AllStates() : new Fragment_Companies();
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Reads a JSON array of states, each with name, min, max and its companies (name, min, max,
     * rating, img, quoteLink).
     */
    static void loadData(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        // All three are replaced rather than appended to, so a second call drops the earlier data,
        // and index i is the same state in each.
        states = new String[array.length()];
        listStates = new ArrayList<>();
        listCompanies = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject s = array.getJSONObject(i);
            states[i] = s.getString("name");
            listStates.add(new State(states[i], s.getString("min"), s.getString("max")));
            JSONArray companies = s.getJSONArray("companies");
            List<Company> list = new ArrayList<>();
            for (int j = 0; j < companies.length(); j++) {
                JSONObject c = companies.getJSONObject(j);
                // Rating is read as a double and narrowed to float, while min and max stay display
                // strings such as $1,150; any missing key throws JSONException.
                list.add(new Company(c.getString("name"), c.getString("min"), c.getString("max"),
                        (float) c.getDouble("rating"), c.getString("img"), c.getString("quoteLink")));
            }
            listCompanies.add(list);
        }
    }
}
