/*
 * Robolectric tests that start MainActivity and read its list back as text, one string per row, to
 * check row order, ad row placement, spinner switching, logo loading and the intents rows open.
 * start either loads ten generated states through MainActivity.loadData or clears states so
 * onCreate reads the shipped asset. The h2000dp height lets the RecyclerView lay out every row,
 * since only laid-out rows are its children.
 */
package com.mirovia.carinsur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app from MainActivity, on a screen tall enough to lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppTest {

    /** Starts on ten states of our own (State 0 with four companies, the others one) or the shipped data. */
    private static MainActivity start(boolean ownData) throws Exception {
        // Clearing the static data starts each test fresh, and loadData below sets it again so
        // that onCreate skips the asset.
        MainActivity.states = null;
        if (ownData) {
            StringBuilder json = new StringBuilder();
            for (int s = 0; s < 10; s++) {
                StringBuilder companies = new StringBuilder();
                for (int c = 0; c < (s == 0 ? 4 : 1); c++) {
                    // Keys are unquoted and strings single-quoted, which org.json's lenient parser
                    // accepts. Each piece starts with a comma that substring(1) drops, and rating
                    // is c + 1, so Co 0-2 has 3.
                    companies.append(String.format(",{name:'Co %d-%d',min:'$1',max:'$2',rating:%d,"
                            + "img:'file:///android_asset/logos/harbor.png',quoteLink:'https://example.com/%d-%d'}", s, c, c + 1, s, c));
                }
                // For example, s = 3 gives State 3 with min $300 and max $399.
                json.append(String.format(",{name:'State %d',min:'$%d00',max:'$%d99',companies:[%s]}", s, s, s, companies.substring(1)));
            }
            MainActivity.loadData("[" + json.substring(1) + "]");
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** Starts on our own data and shows State 0's companies. */
    private static MainActivity companies() throws Exception {
        MainActivity activity = start(true);
        MainActivity.spinner_General.setSelection(1);
        idle();
        return activity;
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock 100 ms ahead and runs the tasks due by
        // then, such as fragment commits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
    }

    /** Each row's texts and rating, or "ad1" / "ad2" for an ad row filled with native_ad_v1 / native_ad_v2. */
    private static List<String> rows(MainActivity activity) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An ad row is known by a view id that only its layout has; other rows drop the
            // leading space that text adds.
            rows.add(row.findViewById(R.id.body) != null ? "ad2" : row.findViewById(R.id.primary) != null ? "ad1" : text(row).substring(1));
        }
        return rows;
    }

    private static String text(View view) {
        if (view instanceof RatingBar) {
            return " " + ((RatingBar) view).getRating();
        }
        // Walking depth first, each non-empty TextView adds a space and its text, so a company row
        // reads name, rating, min, max and button text.
        String text = view instanceof TextView && ((TextView) view).length() > 0 ? " " + ((TextView) view).getText() : "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text += text(((ViewGroup) view).getChildAt(i));
        }
        return text;
    }

    private static String company(int state, int company) {
        // company + 1f prints as 1.0, 2.0 and so on, matching how RatingBar's float rating is
        // written.
        return "Co " + state + "-" + company + " " + (company + 1f) + " $1 $2 Get quotes";
    }

    @Test
    public void startShowsBothSpinnersAndTheStates() throws Exception {
        MainActivity activity = start(false);
        assertEquals(2, MainActivity.spinner_General.getCount());
        assertEquals("California", MainActivity.spinner_Specific.getSelectedItem());
        System.out.println(activity.getTitle() + " | " + MainActivity.spinner_General.getSelectedItem() + "\n"
                + String.join("\n", rows(activity)));
        // The shipped data has four states, with an ad row at index 1.
        assertEquals(Arrays.asList("California $1,150 $2,880", "ad1", "Florida $1,560 $3,420",
                "New York $1,390 $3,120", "Texas $1,020 $2,310"), rows(activity));
    }

    @Test
    public void allStatesShowInOrderWithAdRowsAtOneAndTen() throws Exception {
        List<String> expected = new ArrayList<>();
        for (int s = 0; s < 10; s++) {
            expected.add("State " + s + " $" + s + "00 $" + s + "99");
        }
        // Inserting at 1 and then at 10 puts the ads before State 1 and before State 9, giving 12
        // rows.
        expected.add(1, "ad1");
        expected.add(10, "ad1");
        assertEquals(expected, rows(start(true)));
    }

    @Test
    public void tappingAStateRowShowsThatStatesCompanies() throws Exception {
        MainActivity activity = start(true);
        // Child 4 is State 3 because the ad row at 1 pushes the states down one, and the click
        // itself selects both spinners.
        list(activity).getChildAt(4).findViewById(R.id.state_item_layout).performClick();
        idle();
        assertEquals(3, MainActivity.spinner_Specific.getSelectedItemPosition());
        assertEquals(1, MainActivity.spinner_General.getSelectedItemPosition());
        assertEquals(Arrays.asList(company(3, 0)), rows(activity));
    }

    @Test
    public void spinnersSwitchBetweenAllStatesAndOneStatesCompanies() throws Exception {
        MainActivity activity = companies();
        assertEquals(company(0, 0), rows(activity).get(0));
        MainActivity.spinner_Specific.setSelection(5);
        idle();
        assertEquals(Arrays.asList(company(5, 0)), rows(activity));
        MainActivity.spinner_General.setSelection(0);
        idle();
        // Back on all states, there are ten states plus two ad rows.
        assertEquals(12, rows(activity).size());
    }

    @Test
    public void companiesShowInOrderWithLogosAndAdRowsAtOneAndFour() throws Exception {
        MainActivity activity = companies();
        // A company list puts its ad rows at 1 and 4 and uses the native_ad_v2 layout for them.
        assertEquals(Arrays.asList(company(0, 0), "ad2", company(0, 1), company(0, 2), "ad2", company(0, 3)),
                rows(activity));
        ImageView logo = list(activity).getChildAt(0).findViewById(R.id.company_item_img);
        // The logo arrives after the row is bound, so this polls up to 100 times, sleeping 20 ms
        // and running the looper each time.
        for (int i = 0; i < 100 && logo.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(logo.getDrawable());
    }

    @Test
    public void companyRowAndQuotesButtonOpenTheQuoteLink() throws Exception {
        MainActivity activity = companies();
        list(activity).getChildAt(0).findViewById(R.id.company_item_layout).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // button's intent.
        Intent row = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, row.getAction());
        assertEquals("https://example.com/0-0", row.getDataString());
        // Child 3 is Co 0-2 because the ad row at index 1 shifts the later companies down one.
        list(activity).getChildAt(3).findViewById(R.id.company_item_btnAuotes).performClick();
        assertEquals("https://example.com/0-2", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
