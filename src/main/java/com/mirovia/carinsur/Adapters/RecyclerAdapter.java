/*
 * Feeds a RecyclerView that lists either states (vType 0) or companies (any other vType), with
 * native ad rows placed at fixed positions among the data rows. getItemViewType, getItemCount and
 * the index shift in onBindViewHolder all assume the same layout: an ad at position 1 and then one
 * every adPos positions, so all three formulas must change together. onCreateViewHolder starts a
 * fresh ad load for each ad holder and returns the holder empty. The load callback later fills its
 * placeholder through displayUnifiedNativeAd. Data rows read from whichever list a setter last
 * supplied, and tapping one either moves MainActivity's spinners (states) or opens the company's
 * quote link.
 */
package com.mirovia.carinsur.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.mirovia.carinsur.MainActivity;
import com.mirovia.carinsur.Models.Company;
import com.mirovia.carinsur.Models.State;
import com.mirovia.carinsur.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyViewHolder> {

    /**
     * Ad view types are split by list kind so displayUnifiedNativeAd can choose its layout from
     * the view type alone; DEFAULT_VIEW_TYPE marks data rows.
     */
    private static final int NATIVE_AD_VIEW_STATE = 2;
    private static final int NATIVE_AD_VIEW_COMPANY = 3;
    private static final int DEFAULT_VIEW_TYPE = 1;
    Context context;
    List<State> listStates;
    List<Company> listCompanies;
    /**
     * 0 selects state rows and layouts; every other value selects company rows.
     */
    int vType;
    /**
     * Spacing of ad rows: a position p is an ad when p > 0 and p % adPos == 1.
     */
    int adPos;

    /**
     * Pieces of the ad unit id; the builder call joins them in the order written in its
     * expression, not in array order, so the array and that expression must stay in step.
     */
    String[] unitId = {"ca","-","app","-","pub","-","00000000","00000000","/","00000","00000"};

    public RecyclerAdapter(Context context, int vType) {
        this.context = context;
        listStates = new ArrayList<>();
        listCompanies = new ArrayList<>();
        this.vType = vType;
        // States get an ad after every 8 data rows and companies after every 2; both lists start
        // empty, so getItemCount is 0 until a setter runs.
        adPos = (vType==0)?9:3;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Ad holders are returned at once with an empty placeholder and filled later by the load
        // callback; since onBindViewHolder skips ad rows, a recycled ad holder keeps the ad it
        // already shows.
        if (viewType==NATIVE_AD_VIEW_STATE || viewType== NATIVE_AD_VIEW_COMPANY){
            final View adView = LayoutInflater.from(context)
                    .inflate(R.layout.native_ad_holder, parent, false);
            // Create an AdLoader to load the ads.
            AdLoader.Builder nativeAdLoaderBuilder =
                    new AdLoader.Builder(context, unitId[0]+unitId[1]+unitId[2]+unitId[3]+unitId[4]+unitId[5]
                            +unitId[7]+unitId[6]+unitId[8]+unitId[10]+unitId[9]);

            AdLoader adLoader =
                    nativeAdLoaderBuilder
                            .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                @Override
                                public void onUnifiedNativeAdLoaded(
                                        UnifiedNativeAd unifiedNativeAd) {
                                    // adView is this call's holder root, captured by the callback,
                                    // so the loaded ad lands in the holder created here.
                                    FrameLayout nativePlaceHolder = adView.findViewById(R.id.fl_adplaceholder);
                                    // viewType is forwarded so the state or company ad layout is
                                    // chosen.
                                    displayUnifiedNativeAd(
                                            nativePlaceHolder,
                                            unifiedNativeAd,viewType);
                                }
                            })
                            .build();
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

            adLoader.loadAd(adRequestBuilder.build());

            // MyViewHolder looks up data-row views in the ad layout too; those fields are never
            // read for ad rows because onBindViewHolder returns before using them.
            return new MyViewHolder(adView);
        }

        View v;
        // The data layout must contain the ids MyViewHolder reads for the same vType.
        if (vType == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.state_recycler_item, parent, false);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.company_recycler_item, parent, false);
        }
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        if (holder.getItemViewType() == NATIVE_AD_VIEW_COMPANY || holder.getItemViewType() == NATIVE_AD_VIEW_STATE){
            return;
        }
        // Every ad row above this one takes a position, so the data index is that many lower.
        i -= (i + adPos - 2) / adPos;
        // Worked example of the shift above: with adPos 9, position 11 lies below ads at 1 and 10,
        // (11 + 7) / 9 = 2, so it binds item 9; with adPos 3, position 5 gives (5 + 1) / 3 = 2 and
        // binds item 3.
        if (vType == 0) {
            State state = listStates.get(i);
            holder.name.setText(state.getName());
            holder.min.setText(state.getMin());
            holder.max.setText(state.getMax());
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selects the clicked state in spinner_Specific by its index in
                    // MainActivity.states, then sets spinner_General to entry 1; a name with no
                    // match selects index 0.
                    MainActivity.spinner_Specific.setSelection(getStatePos(state.getName()));
                    MainActivity.spinner_General.setSelection(1);
                }
            });
        } else {
            Company cmp = listCompanies.get(i);
            holder.name.setText(cmp.getName());
            holder.min.setText(cmp.getMin());
            holder.max.setText(cmp.getMax());
            holder.ratingBar.setRating(cmp.getRating());
            // Glide loads the company image into this holder's ImageView on every bind.
            Glide.with(context).load(cmp.getImg()).into(holder.img);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(cmp.getQuoteLink()));
                    // context may be any Context, and starting an activity from outside an
                    // Activity requires FLAG_ACTIVITY_NEW_TASK.
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
            // The quote button opens the same link as a tap on the row.
            holder.btnQuotes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(cmp.getQuoteLink()));
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Case-insensitive linear search over MainActivity.states that returns the first matching
     * index; no match returns 0, and a null name throws NullPointerException at toLowerCase.
     */
    private int getStatePos(String name) {
        for (int i = 0; i < MainActivity.states.length; i++) {
            if (MainActivity.states[i].toLowerCase().equals(name.toLowerCase())) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Example: with adPos 9 and 10 states, 10 + (10 + 6) / 8 = 12 rows, with ads at 1 and 10;
        // an empty list gives 0 for both adPos values, so no lone ad is shown.
        int size = (vType == 0) ? listStates.size() : listCompanies.size();
        // Adds one ad row before the second item and then one every adPos - 1 items, none last.
        return size + (size + adPos - 3) / (adPos - 1);
    }

    /**
     * Ad positions are 1, 10, 19 and so on for states, and 1, 4, 7 and so on for companies; every
     * other position is a data row.
     */
    @Override
    public int getItemViewType(int position) {
        /*
        The default implementation returns 0, meaning that a
        single view type is assumed for all items in the data set.
        */
        if (position != 0 && position % adPos == 1) {
            // vType decides which ad type is reported, and displayUnifiedNativeAd inflates a
            // different layout for each.
            if (vType==0) return NATIVE_AD_VIEW_STATE;
            return NATIVE_AD_VIEW_COMPANY;
        }
        return DEFAULT_VIEW_TYPE;
    }

    /**
     * Inner class so it can read the adapter's vType, which decides which set of view ids is
     * looked up; fields for the other list kind stay null.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        RatingBar ratingBar;
        TextView rank, name, min, max, learnMore;
        Button btnQuotes;
        ConstraintLayout layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            if (vType == 0) {
                rank = itemView.findViewById(R.id.state_item_rank);
                name = itemView.findViewById(R.id.state_item_name);
                min = itemView.findViewById(R.id.state_item_min);
                max = itemView.findViewById(R.id.state_item_max);
                layout = itemView.findViewById(R.id.state_item_layout);

            } else {
                name = itemView.findViewById(R.id.company_item_name);
                min = itemView.findViewById(R.id.company_item_min);
                max = itemView.findViewById(R.id.company_item_max);
                learnMore = itemView.findViewById(R.id.company_item_learnmore);
                btnQuotes = itemView.findViewById(R.id.company_item_btnAuotes);
                ratingBar = itemView.findViewById(R.id.company_item_rating);
                img = itemView.findViewById(R.id.company_item_img);
                layout = itemView.findViewById(R.id.company_item_layout);
            }
        }
    }

    /**
     * Stores the passed list itself rather than a copy, so later changes to it appear only after
     * another notify; notifyDataSetChanged rebinds every row.
     */
    public void setListStates(List<State> listStates) {
        this.listStates = listStates;
        notifyDataSetChanged();
    }

    public void setListCompanies(List<Company> listCompanies) {
        this.listCompanies = listCompanies;
        notifyDataSetChanged();
    }


    /**
     * State ads use native_ad_v1 with no body or media view; company ads use native_ad_v2, which
     * also fills the body text and registers a MediaView. The steps after this branch are common
     * to both.
     */
    private void displayUnifiedNativeAd(ViewGroup nativePlaceholder, UnifiedNativeAd nativeAd, int type) {
        UnifiedNativeAdView adView;
        if (type == NATIVE_AD_VIEW_STATE){
            adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_v1, nativePlaceholder, false);
        }else{
            adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_v2, nativePlaceholder, false);
            TextView bodyTextView = adView.findViewById(R.id.body);
            bodyTextView.setText(nativeAd.getBody());
            adView.setBodyView(bodyTextView);
            MediaView mediaView = adView.findViewById(R.id.media_view);
            adView.setMediaView(mediaView);
        }

        // Set the primary view to be the headline text view.
        TextView headlineView = adView.findViewById(R.id.primary);
        headlineView.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headlineView);

        TextView storeHeadlineView = adView.findViewById(R.id.secondary);
        storeHeadlineView.setText(nativeAd.getStore());
        adView.setStoreView(storeHeadlineView);

        Button callToActionButton = adView.findViewById(R.id.cta);
        callToActionButton.setText(nativeAd.getCallToAction());
        adView.setCallToActionView(callToActionButton);

        // Use the star rating view to display the rating.
        RatingBar ratingBar = adView.findViewById(R.id.rating_bar);
        // Star rating and icon may be absent; the view then keeps its layout default but is still
        // registered.
        if (nativeAd.getStarRating()!=null){
            ratingBar.setRating(nativeAd.getStarRating().floatValue());
        }
        adView.setStarRatingView(ratingBar);

        ImageView iconImage = adView.findViewById(R.id.icon);
        if (nativeAd.getIcon()!=null){
            iconImage.setImageDrawable(nativeAd.getIcon().getDrawable());
        }
        adView.setIconView(iconImage);

        // Associate the Native ad view with the native ad object. This is
        // required to make the ad clickable.
        adView.setNativeAd(nativeAd);

        // Add the UnifiedNativeAd View to the layout.
        nativePlaceholder.removeAllViews();
        // The placeholder was emptied just before, so it ends up holding only this ad view.
        nativePlaceholder.addView(adView);
    }

}
