/*
 * Turns a bid's native JSON body and server extras into a playable video ad and then drives its
 * playback state. loadNativeAd copies both maps, and loadNativeAdInternal checks the JSON body and
 * the player headers. It then builds the ad through createNativeAdObject and calls its loadAd,
 * which reads the VAST markup and reports loaded or failed. After that, the feed calls bindLayout
 * to attach a MediaLayout. setPlaying, onPlaybackCompleted, clear, onPause and destroy move the ad
 * between PLAYING, PAUSED and ENDED, and onInvalidate on the event destroys the ad it built.
 */
package com.miteza.native_ad;

import android.content.Context;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.nativead.model.ErrorInfo;
import ads.nativead.model.ErrorReason;
import ads.nativead.model.NativeAdInfo;
import ads.nativead.model.NativeAdLoadListener;

/**
 * Custom event for the in-house video (VAST) native ads: the bidding adapters put the VAST markup into the
 * local extras as the native JSON body ("com_mopub_native_json") and the player settings into the server
 * extras; this class turns them into a {@link MiteZaVideoNativeAd} that the feed binds into a {@link MediaLayout}.
 * Subclasses choose the ad object through {@link #createNativeAdObject}.
 */
public class MiteZaCustomEventVideoNative extends CustomEventNative
{
    static final String KEY_NATIVE_JSON = "com_mopub_native_json";
    /**
     * The value of this server extra is a comma-separated list, split by parseUrls.
     */
    static final String KEY_CLICK_TRACKING_URLS = "click-tracking-urls";

    /** Hears when an in-house video starts or stops playing (the feed pauses its other players). */
    public interface VideoPlayingStateListener
    {
        void onVideoPlayingStateChanged(boolean isPlaying);
    }

    /**
     * Can be set or replaced at any time; ads already built still reach it through the delegate
     * below.
     */
    @Nullable
    private VideoPlayingStateListener mVideoPlayingStateListener;

    /** Handed to every ad object this event builds; forwards to the listener set on the event, if any. */
    protected final VideoPlayingStateListener mVideoPlayingStateListenerDelegate = isPlaying -> {
        // With no listener set, state changes are dropped here.
        if (mVideoPlayingStateListener != null) {
            mVideoPlayingStateListener.onVideoPlayingStateChanged(isPlaying);
        }
    };

    /**
     * Set only after both checks in loadNativeAdInternal pass; nulled again by onInvalidate.
     */
    @Nullable
    protected MiteZaVideoNativeAd videoNativeAd;

    public void setVideoPlayingStateListener(@Nullable VideoPlayingStateListener listener)
    {
        mVideoPlayingStateListener = listener;
    }

    @Nullable
    public MiteZaVideoNativeAd getVideoNativeAd()
    {
        return videoNativeAd;
    }

    @Override
    protected void loadNativeAd(@NonNull Context context, @NonNull NativeAdLoadListener listener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras)
    {
        super.loadNativeAd(context, listener, localExtras, serverExtras);
        // Subclasses add the JSON body and default headers to the extras, so they get copies they may change.
        loadNativeAdInternal(context, listener, new HashMap<>(localExtras), new HashMap<>(serverExtras));
    }

    protected void loadNativeAdInternal(@NonNull Context context, @NonNull NativeAdLoadListener listener, @NonNull Map<String, Object> localExtras, @NonNull Map<String, String> serverExtras)
    {
        // The body must already be a parsed JSONObject; a JSON string under this key fails the
        // same way as a missing body.
        Object json = localExtras.get(KEY_NATIVE_JSON);
        if (!(json instanceof JSONObject)) {
            notifyLoadFailed(new ErrorInfo(ErrorReason.INVALID_RESPONSE, "No native json in the extras"));
            return;
        }
        // Missing or unparsable header values become -1, so hasValidHeaders rejects them.
        VideoResponseHeaders headers = new VideoResponseHeaders(serverExtras);
        if (!headers.hasValidHeaders()) {
            notifyLoadFailed(new ErrorInfo(ErrorReason.INVALID_RESPONSE, "Invalid video response headers"));
            return;
        }
        // No ad object exists unless both checks passed, so on a failed check aspectRatio still
        // returns the default.
        videoNativeAd = createNativeAdObject(context, listener, (JSONObject) json, headers, parseUrls(serverExtras.get(KEY_CLICK_TRACKING_URLS)));
        // loadAd reports success or failure itself; this method returns before that outcome is
        // known.
        videoNativeAd.loadAd();
    }

    @NonNull
    protected MiteZaVideoNativeAd createNativeAdObject(@NonNull Context context, @NonNull NativeAdLoadListener customEventNativeListener, @NonNull JSONObject json, @NonNull VideoResponseHeaders videoResponseHeaders, @NonNull List<String> clickTrackingUrlsFromHeader)
    {
        // The delegate is passed rather than the current listener, so a listener set later on this
        // event still hears the ad.
        return new MiteZaVideoNativeAd(context, json, customEventNativeListener, videoResponseHeaders, clickTrackingUrlsFromHeader, mVideoPlayingStateListenerDelegate, this);
    }

    @Nullable
    @Override
    protected NativeAdInfo getAdCreativeIdBundleInner()
    {
        return null;
    }

    @Override
    public boolean isVideo()
    {
        return true;
    }

    @Override
    public double aspectRatio()
    {
        // Before an ad exists, the default 16:9 ratio is returned.
        return videoNativeAd != null ? videoNativeAd.getAspectRatio() : MiteZaVideoNativeAd.DEFAULT_ASPECT_RATIO;
    }

    @Override
    public void onInvalidate()
    {
        super.onInvalidate();
        // Destroying pauses the ad and detaches its layout, then the reference is dropped so a
        // second invalidate does nothing.
        if (videoNativeAd != null) {
            videoNativeAd.destroy();
            videoNativeAd = null;
        }
    }

    private static List<String> parseUrls(@Nullable String commaSeparated)
    {
        List<String> urls = new ArrayList<>();
        if (commaSeparated == null) {
            return urls;
        }
        // For " a, ,b " the result is [a, b]: blanks are dropped and each URL is trimmed; null
        // gives an empty list.
        for (String url : commaSeparated.split(",")) {
            if (!url.trim().isEmpty()) {
                urls.add(url.trim());
            }
        }
        return urls;
    }

    /**
     * The player settings that come with a video ad (as server extras): how much of the video must be on
     * screen to play, to keep playing and to count an impression, and for how long. Missing values are
     * filled by {@link VastDefaultHeaderParamsHelper}.
     */
    public static class VideoResponseHeaders
    {
        public static final String PLAY_VISIBLE_PERCENT = "play-visible-percent";
        public static final String PAUSE_VISIBLE_PERCENT = "pause-visible-percent";
        public static final String IMPRESSION_MIN_VISIBLE_PERCENT = "impression-min-visible-percent";
        public static final String IMPRESSION_VISIBLE_MS = "impression-visible-ms";
        public static final String MAX_BUFFER_MS = "max-buffer-ms";

        private final int playVisiblePercent;
        private final int pauseVisiblePercent;
        private final int impressionMinVisiblePercent;
        private final int impressionVisibleMs;
        private final int maxBufferMs;

        public VideoResponseHeaders(@NonNull Map<String, String> serverExtras)
        {
            playVisiblePercent = parse(serverExtras.get(PLAY_VISIBLE_PERCENT));
            pauseVisiblePercent = parse(serverExtras.get(PAUSE_VISIBLE_PERCENT));
            impressionMinVisiblePercent = parse(serverExtras.get(IMPRESSION_MIN_VISIBLE_PERCENT));
            impressionVisibleMs = parse(serverExtras.get(IMPRESSION_VISIBLE_MS));
            maxBufferMs = parse(serverExtras.get(MAX_BUFFER_MS));
        }

        private static int parse(@Nullable String value)
        {
            // -1 lies outside every range hasValidHeaders accepts, so an absent or malformed value
            // fails the load. For example, "abc" gives -1.
            if (value == null) {
                return -1;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }

        /** Percents lie in 0..100, playing needs more of the view than pausing, times are not negative. */
        public boolean hasValidHeaders()
        {
            // For example, play 50 with pause 25 passes, while play 50 with pause 60 fails; the
            // millisecond values have no upper bound.
            return playVisiblePercent >= 0 && playVisiblePercent <= 100
                    && pauseVisiblePercent >= 0 && pauseVisiblePercent <= playVisiblePercent
                    && impressionMinVisiblePercent >= 0 && impressionMinVisiblePercent <= 100
                    && impressionVisibleMs >= 0 && maxBufferMs >= 0;
        }

        public int getPlayVisiblePercent() { return playVisiblePercent; }

        public int getPauseVisiblePercent() { return pauseVisiblePercent; }

        public int getImpressionMinVisiblePercent() { return impressionMinVisiblePercent; }

        public int getImpressionVisibleMs() { return impressionVisibleMs; }

        public int getMaxBufferMs() { return maxBufferMs; }
    }

    /**
     * One loaded in-house video ad: the VAST creative (media file, click-through, trackers) read from the JSON
     * body, and its playback state, which {@link NativeVideoController} applies to the {@link MediaLayout} the
     * feed binds. Subclasses change how it behaves in a given list (comments, free scroll).
     */
    public static class MiteZaVideoNativeAd extends StaticNativeAd
    {
        static final double DEFAULT_ASPECT_RATIO = 16.0 / 9.0;

        protected final Context context;
        protected final JSONObject jsonObject;
        protected final NativeAdLoadListener customEventNativeListener;
        protected final VideoResponseHeaders videoResponseHeaders;
        protected final List<String> clickTrackingUrls;
        protected final VideoPlayingStateListener videoPlayingStateListener;
        /**
         * Each ad has its own controller, which applies this ad's state to whichever layout it is
         * bound to.
         */
        protected final NativeVideoController videoController = new NativeVideoController();

        @Nullable
        protected MediaLayout videoView;
        /**
         * Starts as CREATED; only setPlaying, the play click and onPlaybackCompleted change it.
         */
        @NonNull
        protected NativeVideoController.PlaybackState playbackState = NativeVideoController.PlaybackState.CREATED;
        @Nullable
        private String mediaFileUrl;
        @Nullable
        private String clickThroughUrl;
        private double aspectRatio = DEFAULT_ASPECT_RATIO;

        public MiteZaVideoNativeAd(@NonNull Context context, @NonNull JSONObject jsonObject, @NonNull NativeAdLoadListener customEventNativeListener, @NonNull VideoResponseHeaders videoResponseHeaders, @NonNull List<String> clickTrackingUrls, @NonNull VideoPlayingStateListener videoPlayingStateListener, @NonNull CustomEventNative customEventNative)
        {
            this.context = context;
            this.jsonObject = jsonObject;
            this.customEventNativeListener = customEventNativeListener;
            this.videoResponseHeaders = videoResponseHeaders;
            this.clickTrackingUrls = clickTrackingUrls;
            this.videoPlayingStateListener = videoPlayingStateListener;
            setEventNative(customEventNative);
            // The visibility rule that counts an impression comes from the headers rather than
            // from fixed values.
            setImpressionMinPercentageViewed(videoResponseHeaders.getImpressionMinVisiblePercent());
            setImpressionMinTimeViewed(videoResponseHeaders.getImpressionVisibleMs());
        }

        /** Reads the JSON body; a body without VAST markup or without a media file fails the load. */
        @Override
        public void loadAd()
        {
            // With the empty fallback, a missing "video" key fails the load without parsing.
            String vast = jsonObject.optString("video", "");
            // The short-circuit order matters: readVast runs only on non-empty markup, and
            // mediaFileUrl is checked after it has been filled.
            if (vast.isEmpty() || !readVast(vast) || mediaFileUrl == null) {
                notifyLoadFailed(ErrorReason.INVALID_RESPONSE, "No playable media file in the VAST markup");
                return;
            }
            JSONArray impressions = jsonObject.optJSONArray("imptracker");
            if (impressions != null) {
                for (int i = 0; i < impressions.length(); i++) {
                    // Empty or non-string entries are skipped.
                    String url = impressions.optString(i, "");
                    if (!url.isEmpty()) {
                        getImpressionTrackers().add(url);
                    }
                }
            }
            String click = jsonObject.optString("clktracker", "");
            if (!click.isEmpty()) {
                getClickTrackers().add(click);
            }
            // Header click URLs are added after the ones from the body and the VAST markup.
            getClickTrackers().addAll(clickTrackingUrls);
            // The null fallback leaves the call to action null when the body has no ctatext.
            setCallToAction(jsonObject.optString("ctatext", null));
            notifyAdLoaded();
        }

        private boolean readVast(String vast)
        {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(vast));
                // Holds the element whose text is being read; it is reset on every closing tag, so
                // text after an element closes is not attributed to it.
                String tag = null;
                int width = 0;
                int height = 0;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG) {
                        tag = parser.getName();
                        // Dimensions are read only until a media file URL is found. A MediaFile
                        // with blank text therefore lets the next one supply both URL and size.
                        if ("MediaFile".equals(tag) && mediaFileUrl == null) {
                            width = parseInt(parser.getAttributeValue(null, "width"));
                            height = parseInt(parser.getAttributeValue(null, "height"));
                        }
                    } else if (event == XmlPullParser.TEXT && tag != null) {
                        // Whitespace-only text is skipped. With next(), CDATA content also arrives
                        // as TEXT, so URLs wrapped in CDATA are read.
                        String text = parser.getText().trim();
                        if (text.isEmpty()) {
                            continue;
                        }
                        if ("MediaFile".equals(tag) && mediaFileUrl == null) {
                            mediaFileUrl = text;
                            if (width > 0 && height > 0) {
                                // For width 640 and height 360, the ratio becomes 1.777…; missing
                                // or zero sizes keep 16:9.
                                aspectRatio = (double) width / height;
                            }
                        } else if ("ClickThrough".equals(tag) && clickThroughUrl == null) {
                            clickThroughUrl = text;
                        } else if ("Impression".equals(tag)) {
                            getImpressionTrackers().add(text);
                        } else if ("ClickTracking".equals(tag)) {
                            getClickTrackers().add(text);
                        }
                    } else if (event == XmlPullParser.END_TAG) {
                        tag = null;
                    }
                }
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        private static int parseInt(@Nullable String value)
        {
            try {
                // Null or malformed sizes give 0, which leaves the aspect ratio unchanged.
                return value == null ? 0 : Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public double getAspectRatio()
        {
            return aspectRatio;
        }

        @Nullable
        public String getMediaFileUrl()
        {
            return mediaFileUrl;
        }

        @Nullable
        public String getClickThroughUrl()
        {
            return clickThroughUrl;
        }

        @NonNull
        public NativeVideoController.PlaybackState getPlaybackState()
        {
            return playbackState;
        }

        /**
         * Binds the ad into the feed's views: the media layout shows the video (with the given play button
         * drawable), the call to action opens the click-through, and the overlay shows until playback ends.
         */
        public void bindLayout(@NonNull MediaLayout mediaLayout, @Nullable View callToAction, @Nullable Group overlayGroup, @NonNull ViewGroup mainContainerGroup, int videoPlayDrawableId, boolean isKeepCtaButton, boolean isNeedCustomStubVastState)
        {
            videoView = mediaLayout;
            mediaLayout.setPlayButtonDrawable(videoPlayDrawableId);
            mediaLayout.setAspectRatio(aspectRatio);
            // ENDED is first turned into PAUSED, because setPlaying refuses to leave ENDED; this
            // lets a click after the end start playback again.
            mediaLayout.setOnPlayClickListener(v -> {
                if (playbackState == NativeVideoController.PlaybackState.ENDED) {
                    playbackState = NativeVideoController.PlaybackState.PAUSED;
                }
                setPlaying(playbackState != NativeVideoController.PlaybackState.PLAYING);
            });
            if (callToAction != null) {
                // The call to action hides only after the end, and only when isKeepCtaButton is
                // false.
                callToAction.setVisibility(isKeepCtaButton || playbackState != NativeVideoController.PlaybackState.ENDED ? View.VISIBLE : View.GONE);
                callToAction.setOnClickListener(v -> notifyAdClicked());
            }
            if (overlayGroup != null) {
                // The overlay hides only when the custom stub flag is set and playback has ended.
                overlayGroup.setVisibility(isNeedCustomStubVastState && playbackState == NativeVideoController.PlaybackState.ENDED ? View.GONE : View.VISIBLE);
            }
            mainContainerGroup.setOnClickListener(v -> notifyAdClicked());
            // Applies the ad's current state on every bind, so a recycled layout shows this ad's
            // state, not the previous one's.
            videoController.applyState(mediaLayout, playbackState, false);
        }

        /** Starts or pauses playback (the feed calls it as the ad scrolls in and out of view). */
        public void setPlaying(boolean playing)
        {
            NativeVideoController.PlaybackState next = playing ? NativeVideoController.PlaybackState.PLAYING : NativeVideoController.PlaybackState.PAUSED;
            // Repeating the current state does nothing, so the listener hears no duplicate; ENDED
            // is left only through the play click.
            if (playbackState == next || playbackState == NativeVideoController.PlaybackState.ENDED) {
                return;
            }
            playbackState = next;
            videoController.applyState(videoView, playbackState, false);
            // Notified after the layout is updated, on each real start or stop.
            videoPlayingStateListener.onVideoPlayingStateChanged(playing);
        }

        /** Playback reached the end: the overlay and call to action stay, the play button replays. */
        public void onPlaybackCompleted()
        {
            // The listener hears a stop only if the video was playing when it ended.
            boolean wasPlaying = playbackState == NativeVideoController.PlaybackState.PLAYING;
            playbackState = NativeVideoController.PlaybackState.ENDED;
            videoController.applyState(videoView, playbackState, false);
            if (wasPlaying) {
                videoPlayingStateListener.onVideoPlayingStateChanged(false);
            }
        }

        @Override
        public void recordImpression(@NonNull View view)
        {
            // ImpressionTracker calls this once per ad, after the header-derived visibility rule
            // is met.
            notifyAdImpressed();
        }

        @Override
        public void clear(@NonNull View view)
        {
            // Unbinding the view pauses playback.
            setPlaying(false);
        }

        @Override
        public void onPause()
        {
            setPlaying(false);
        }

        @Override
        public void destroy()
        {
            // Paused while videoView is still set, so the controller still gets the layout.
            setPlaying(false);
            videoView = null;
            super.destroy();
        }
    }
}
