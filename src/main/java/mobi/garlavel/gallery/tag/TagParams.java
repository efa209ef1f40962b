/*
 * Carries what a tag screen is opened with as a Parcelable fragment argument. Fields are set on a
 * Builder, frozen into an immutable instance by build(), and written to a Parcel in a fixed order
 * that CREATOR reads back in that same order.
 */
package mobi.garlavel.gallery.tag;

import android.os.Parcel;

import androidx.annotation.Nullable;

import mobi.garlavel.gallery.explore.ExploreItemParams;

/**
 * Opens a tag's gallery or grid: the tag, the screen type and mode it is shown in, the search
 * text that led to it and the "from" parameter for tracking. Built through {@link #builder()}
 * (or {@link #newBuilder()}).
 */
public class TagParams extends ExploreItemParams {

    private final String tag;
    private final int type;
    private final int mode;
    @Nullable
    private final String searchQuery;
    @Nullable
    private final String from;

    /**
     * Private, so instances come only from Builder.build() and CREATOR.
     */
    private TagParams(String tag, int type, int mode, @Nullable String searchQuery, @Nullable String from) {
        this.tag = tag;
        this.type = type;
        this.mode = mode;
        this.searchQuery = searchQuery;
        this.from = from;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder(): each call returns a new, independent Builder.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    @Nullable
    public String getSearchQuery() {
        return searchQuery;
    }

    @Nullable
    public String getFrom() {
        return from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, int, int, string, string) must match the read order in
        // createFromParcel; changing one without the other shifts every later field.
        dest.writeString(tag);
        dest.writeInt(type);
        dest.writeInt(mode);
        dest.writeString(searchQuery);
        dest.writeString(from);
    }

    public static final Creator<TagParams> CREATOR = new Creator<TagParams>() {
        @Override
        public TagParams createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads follow the write order: tag,
            // type, mode, searchQuery, from.
            return new TagParams(in.readString(), in.readInt(), in.readInt(), in.readString(), in.readString());
        }

        @Override
        public TagParams[] newArray(int size) {
            return new TagParams[size];
        }
    };

    public static final class Builder {
        /**
         * A Builder whose tag is never set builds with this value, not null; type and mode stay 0
         * unless set.
         */
        private String tag = "";
        private int type;
        private int mode;
        @Nullable
        private String searchQuery;
        @Nullable
        private String from;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Alias of tag(String); setType is the same for type.
         */
        public Builder setTag(String tag) {
            return tag(tag);
        }

        public Builder type(int type) {
            this.type = type;
            return this;
        }

        public Builder setType(int type) {
            return type(type);
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public Builder searchQuery(@Nullable String searchQuery) {
            this.searchQuery = searchQuery;
            return this;
        }

        public Builder from(@Nullable String from) {
            this.from = from;
            return this;
        }

        /**
         * Takes the current values without resetting them, so the builder can build again.
         */
        public TagParams build() {
            return new TagParams(tag, type, mode, searchQuery, from);
        }
    }
}
