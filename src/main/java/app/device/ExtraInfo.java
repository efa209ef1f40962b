/*
 * Holds descriptive data about an ad unit and replaces each null constructor argument with a
 * default, so no field starts out null. The format and size are nested types: a format carries a
 * string value, and a size stores its width, its height and a label built from them.
 */
package app.device;

import androidx.annotation.Nullable;

public class ExtraInfo {
    public String unitId;
    public String name;
    public AdFormat2 format;
    public AdSize2 size;
    public String description;
    public String tagLine;
    public String contentUrl;

    public ExtraInfo(@Nullable String unitId, @Nullable String name, @Nullable AdFormat2 format, @Nullable AdSize2 size, @Nullable String description, @Nullable String tagLine, @Nullable String contentUrl) {
        // A null string becomes "N/A", a null format becomes BANNER and a null size becomes a new
        // 320 by 50 size.
        this.unitId = unitId == null ? "N/A" : unitId;
        this.name = name == null ? "N/A" : name;
        this.format = format == null ? AdFormat2.BANNER : format;
        this.size = size == null ? new AdSize2(320, 50) : size;
        this.description = description == null ? "N/A" : description;
        this.tagLine = tagLine == null ? "N/A" : tagLine;
        this.contentUrl = contentUrl == null ? "N/A" : contentUrl;
    }

    public enum AdFormat2 {

        BANNER("1"),
        VIDEO("2"),
        AUDIO("3"),
        NATIVE("4"),
        SSAI("SSAI");

        String value;

        AdFormat2(String value) {
            this.value = value;
        }
    }

    protected enum TrackingEvent {
        IMPRESSION("imp"),
        INTERACTION("ckp");
        public String code;

        TrackingEvent(String code) {
            this.code = code;
        }
    }

    public static class AdSize2 {
        public Integer width, height;

        protected String label;

        public AdSize2(Integer width, Integer height) {
            this.width = width;
            this.height = height;

            // The label joins the two boxed values with an x, so 320 and 50 give "320x50", and a
            // null width gives "nullx50".
            this.label = width + "x" + height;
        }
    }
}
