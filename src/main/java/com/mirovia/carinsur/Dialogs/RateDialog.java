/*
 * Asks the user to rate the app and acts on the score. With no rating nothing happens. Under 3 the
 * user is thanked and may see an interstitial ad. At 3 or more the app's store page opens and the
 * app is recorded as rated. Cancel records it as not rated. onCreateView creates the PrefManager
 * that onDismiss later uses to store the dismissal date, so the view must exist before the dialog
 * is dismissed.
 */
package com.mirovia.carinsur.Dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mirovia.carinsur.R;
import com.mirovia.carinsur.Utils.PrefManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RateDialog extends DialogFragment {

    Context context;
    /**
     * 0 means no star chosen; Submit ignores clicks until the rating bar reports a non-zero value.
     */
    float myRate = 0;
    PrefManager prefManager;
    private InterstitialAd mInterstitialAd;
    String[] unitId = {"ca","-","app","-","pub","-","00000000","00000000","/","00000","00000"};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        mInterstitialAd = new InterstitialAd(context);
        // The ad unit id is joined from unitId pieces in the written order, not in array order.
        mInterstitialAd.setAdUnitId(unitId[0]+unitId[1]+unitId[2]+unitId[3]+unitId[4]+unitId[5]
                +unitId[7]+unitId[6]+unitId[8]+unitId[10]+unitId[9]);
        // Loading starts when the view is created so the interstitial may be ready when a low
        // rating is submitted; if it is not loaded by then, it is skipped.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Clears the window background so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        prefManager = new PrefManager(context);
        View v = inflater.inflate(R.layout.rate_dialog, container, false);
        Button Submit = v.findViewById(R.id.Dialog_Rate_Submit);
        Button Cancel = v.findViewById(R.id.Dialog_Rate_Cancel);
        RatingBar ratingBar = v.findViewById(R.id.Dialog_Rate_RatingBar);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                myRate = rating;
            }
        });
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (myRate != 0) {
                    // Ratings below 3, such as 2.5, get a toast and an optional ad but never the
                    // store link, and the rated flag is left unchanged.
                    if (myRate < 3) {
                        Toast.makeText(context, "Thank you !", Toast.LENGTH_SHORT).show();
                        dismiss();
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                            prefManager.setRated(true);
                            dismiss();
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            prefManager.setRated(true);
                            dismiss();
                        }
                    }
                }
            }
        });
        Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefManager.setRated(false);
                dismiss();
            }
        });
        return v;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * Runs on any dismissal, so Submit, Cancel and other closes all store today's date.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        prefManager.setdate(getDate());
    }

    /**
     * Today's date in the device's default time zone and locale, written as a two-digit day,
     * two-digit month and four-digit year separated by hyphens.
     */
    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy");
        return  mdformat.format(calendar.getTime());
    }


}
