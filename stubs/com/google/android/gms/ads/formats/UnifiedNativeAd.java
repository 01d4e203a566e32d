// Stand-in for the Google Mobile Ads SDK: a placeholder native ad with every field filled.
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public static class Image {
        public Drawable getDrawable() {
            return new ColorDrawable(Color.GRAY);
        }
    }

    /**
     * These getters return fixed values, unlike the SDK, whose values come from the loaded ad.
     */
    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "Placeholder ad body";
    }

    public String getStore() {
        return "Store";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Double getStarRating() {
        return 4.0;
    }

    public Image getIcon() {
        return new Image();
    }
}
