package app.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * One shown ad as the fraud sensor SDK reports it ({@link AdsImpressionTracker}): texts, format, size, the network
 * that filled it, the ad unit and the landing address.
 */
public class AdConfig {
    @Nullable public final String description;
    @Nullable public final String tagline;
    @Nullable public final AdFormat2 format;
    @Nullable public final AdSize2 size;
    @Nullable public final String name;
    @Nullable public final String unitId;
    @Nullable public final String contentUrl;

    public AdConfig(@Nullable String description, @Nullable String tagline, @Nullable AdFormat2 format,
                    @Nullable AdSize2 size, @Nullable String name, @Nullable String unitId, @Nullable String contentUrl) {
        this.description = description;
        this.tagline = tagline;
        this.format = format;
        this.size = size;
        this.name = name;
        this.unitId = unitId;
        this.contentUrl = contentUrl;
    }

    /** The ad's format as the payload names it. */
    public enum AdFormat2 {
        BANNER("banner"),
        NATIVE("native");

        @NonNull public final String value;

        AdFormat2(@NonNull String value) {
            this.value = value;
        }
    }

    /** The ad's size in dp; the payload carries it as "WxH". */
    public static final class AdSize2 {
        public final int width;
        public final int height;
        @NonNull public final String label;

        public AdSize2(int width, int height) {
            this.width = width;
            this.height = height;
            this.label = width + "x" + height;
        }
    }

    /** What happened to the ad; only the impression is reported. */
    public enum TrackingEvent {
        IMPRESSION("impression");

        @NonNull public final String code;

        TrackingEvent(@NonNull String code) {
            this.code = code;
        }
    }
}
