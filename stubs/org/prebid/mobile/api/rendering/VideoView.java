// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.api.rendering.VideoView: an outstream video player for a
// VAST document. Nothing is fetched or played: a VAST document with an <Ad> loads as a plain placeholder, shows
// when attached and reports its playback as completed at once when auto-play is on; anything else fails.
package org.prebid.mobile.api.rendering;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.prebid.mobile.api.exceptions.AdException;
import org.prebid.mobile.configuration.AdUnitConfiguration;
import org.prebid.mobile.rendering.models.AdDetails;
import org.prebid.mobile.rendering.views.video.VideoViewListener;

public class VideoView extends FrameLayout {
    private final AdUnitConfiguration configuration;
    private VideoViewListener listener;
    private boolean autoPlay;
    private boolean showWatchAgain;
    private boolean videoPlayerClick;
    private boolean loaded;
    private boolean destroyed;
    private boolean paused;
    private String vastXml;

    public VideoView(Context context, AdUnitConfiguration configuration) {
        super(context);
        this.configuration = configuration;
    }

    public void setVideoViewListener(VideoViewListener listener) { this.listener = listener; }

    public void setAutoPlay(boolean autoPlay) { this.autoPlay = autoPlay; }

    public void setShowWatchAgain(boolean showWatchAgain) { this.showWatchAgain = showWatchAgain; }

    public void setVideoPlayerClick(boolean enabled) { this.videoPlayerClick = enabled; }

    public void loadAd(AdUnitConfiguration configuration, String vastXml) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) return;
            if (vastXml == null || !vastXml.contains("<Ad")) {
                listener.onLoadFailed(this, new AdException(AdException.INVALID_REQUEST, "no VAST ad"));
                return;
            }
            loaded = true;
            this.vastXml = vastXml;
            setBackgroundColor(Color.DKGRAY);
            if (videoPlayerClick) setOnClickListener(v -> { if (listener != null) listener.onClickThroughOpened(this); });
            listener.onLoaded(this, new AdDetails());
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded || listener == null) return;
        listener.onDisplayed(this);
        if (autoPlay && listener != null) listener.onPlayBackCompleted(this);
    }

    /** Width over height of the VAST media file, 0 before a load or without sizes. */
    public double aspectRatio() {
        if (vastXml == null) return 0.0;
        java.util.regex.Matcher w = java.util.regex.Pattern.compile("width=\"(\\d+)\"").matcher(vastXml);
        java.util.regex.Matcher h = java.util.regex.Pattern.compile("height=\"(\\d+)\"").matcher(vastXml);
        if (!w.find() || !h.find()) return 0.0;
        double height = Double.parseDouble(h.group(1));
        return height == 0.0 ? 0.0 : Double.parseDouble(w.group(1)) / height;
    }

    /** Whether the VAST document brings companion ads, which the SDK shows as an end card. */
    public boolean hasEndCard() {
        return vastXml != null && vastXml.contains("<CompanionAds");
    }

    /** The app's own call-to-action button opens the click-through like a tap on the video. */
    public void handleCallToActionClick() {
        if (loaded && listener != null) listener.onClickThroughOpened(this);
    }

    public void pause() { paused = true; }

    public void resume() { paused = false; }

    public boolean isPaused() { return paused; }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
