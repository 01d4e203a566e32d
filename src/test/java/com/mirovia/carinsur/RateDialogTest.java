/*
 * Robolectric tests of the rate dialog that MainActivity shows under the tag rate, driven through
 * real launches and button clicks. PrefManager on the same application shows what the dialog
 * stored. Each test gets a fresh application, so its first launch counts as the first unless the
 * test clears that flag. Cancel and low ratings mark the dialog closed today, while three stars or
 * more open a listing and set rated.
 */
package com.mirovia.carinsur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.RatingBar;

import com.mirovia.carinsur.Dialogs.RateDialog;
import com.mirovia.carinsur.Utils.PrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * When MainActivity shows the rate dialog, and what its buttons do.
 */
@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private final PrefManager prefs = new PrefManager(RuntimeEnvironment.getApplication());

    private static MainActivity launch() {
        // Clearing states makes onCreate read the shipped asset again.
        MainActivity.states = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RateDialog dialog(MainActivity activity) {
        return (RateDialog) activity.getSupportFragmentManager().findFragmentByTag("rate");
    }

    /** Gives the shown dialog that many stars and presses the button. */
    private static void press(MainActivity activity, int buttonId, float stars) {
        ((RatingBar) dialog(activity).requireView().findViewById(R.id.Dialog_Rate_RatingBar)).setRating(stars);
        // The click comes after the stars are set, and idle then runs the work the click posts,
        // such as removing the dialog.
        dialog(activity).requireView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean closedToday() {
        return prefs.getDate(RateDialog.getDate());
    }

    @Test
    public void dialogShowsFromTheSecondLaunchUnlessRatedOrClosedToday() {
        MainActivity.states = null;
        // setup is the first launch, which only clears the flag, and recreate passes saved state,
        // so neither shows a dialog.
        MainActivity rotated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog(rotated));
        prefs.setRated(true);
        assertNull(dialog(launch()));
        prefs.setRated(false);
        // On the third launch, neither rated nor closed today, the dialog shows.
        MainActivity activity = launch();
        assertTrue(dialog(activity).getDialog().isShowing());
        // Rated is set here only to show that cancel writes it back to false.
        prefs.setRated(true);
        press(activity, R.id.Dialog_Rate_Cancel, 0);
        assertNull(dialog(activity));
        assertFalse(prefs.getRated());
        assertTrue(closedToday());
        assertNull(dialog(launch()));
    }

    @Test
    public void submitDoesNothingWithoutStarsAndThanksBelowThree() {
        // Marking the first launch as done lets this launch show the dialog.
        prefs.setFirstLaunch(false);
        MainActivity activity = launch();
        press(activity, R.id.Dialog_Rate_Submit, 0);
        assertTrue(dialog(activity).getDialog().isShowing());
        assertFalse(closedToday());
        press(activity, R.id.Dialog_Rate_Submit, 2);
        assertEquals("Thank you !", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(prefs.getRated());
        assertTrue(closedToday());
    }

    @Test
    public void fourStarsOpenTheStoreListingAndSetRated() {
        prefs.setFirstLaunch(false);
        MainActivity activity = launch();
        press(activity, R.id.Dialog_Rate_Submit, 4);
        // Four stars start a market: intent for the app's own package.
        assertEquals("market://details?id=com.mirovia.carinsur",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(dialog(activity));
        assertTrue(prefs.getRated());
    }

    @Test
    public void threeStarsOpenTheWebListingWhenNoStoreAppAnswers() {
        prefs.setFirstLaunch(false);
        String web = "https://play.google.com/store/apps/details?id=com.mirovia.carinsur";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // Only the web URL has an activity that answers, and checkActivities(true) makes starting
        // an intent with none fail, so the dialog must fall back from the market intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MainActivity activity = launch();
        press(activity, R.id.Dialog_Rate_Submit, 3);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(prefs.getRated());
    }
}
