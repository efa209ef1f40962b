// Stand-in for ironSource com.ironsource.mediationsdk.ads.nativead.NativeAdLayout (no registry serves the SDK): the
// layout an app draws a LevelPlay native ad in. Registering the ad reports its impression and makes a tap on any of
// the registered views the ad's click. Called members only.
package com.ironsource.mediationsdk.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    private View titleView;
    private View iconView;
    private View bodyView;
    private View callToActionView;
    private LevelPlayMediaView mediaView;

    public NativeAdLayout(Context context) {
        this(context, null);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getTitleView() {
        return titleView;
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public LevelPlayMediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(LevelPlayMediaView view) {
        mediaView = view;
    }

    public void registerNativeAdViews(LevelPlayNativeAd nativeAd) {
        for (View view : new View[] { titleView, iconView, bodyView, callToActionView, mediaView }) {
            if (view != null) view.setOnClickListener(v -> nativeAd.reportClick());
        }
        nativeAd.reportImpression();
    }
}
