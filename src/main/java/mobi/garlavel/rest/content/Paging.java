/*
 * Keeps a list page's cursors and before/after flags, copies them by value so a copy can change
 * apart from its source, and parcels them field by field.
 */
package mobi.garlavel.rest.content;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.room.Embedded;

/**
 * The server's page marks of a list: whether there are items before and after this page and the
 * cursors that ask for them. Field names follow the API's JSON.
 */
public class Paging implements Parcelable {
	@Embedded
	public Cursors cursors = new Cursors();
	public boolean hasNext;
	public boolean hasPrev;

	public Paging() {
	}

	/**
	 * A null source leaves the defaults: empty cursors and both flags false.
	 */
	public Paging(@Nullable Paging src) {
		if (src != null) {
			cursors = new Cursors(src.cursors);
			hasNext = src.hasNext;
			hasPrev = src.hasPrev;
		}
	}

	/**
	 * Reads in the order writeToParcel writes: next, prev, hasNext, hasPrev; changing one side
	 * alone shifts every field.
	 */
	protected Paging(Parcel in) {
		cursors = new Cursors();
		cursors.next = in.readString();
		cursors.prev = in.readString();
		hasNext = in.readInt() != 0;
		hasPrev = in.readInt() != 0;
	}

	public boolean hasNext() {
		return hasNext;
	}

	public boolean hasPrev() {
		return hasPrev;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasPrev(boolean hasPrev) {
		this.hasPrev = hasPrev;
	}

	@Nullable
	public String getNext() {
		// A null cursors object yields null instead of throwing.
		return cursors == null ? null : cursors.next;
	}

	@Nullable
	public String getPrev() {
		return cursors == null ? null : cursors.prev;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Going through the getters lets a page with null cursors write two nulls, which read back
		// as a fresh Cursors with null fields.
		dest.writeString(getNext());
		dest.writeString(getPrev());
		dest.writeInt(hasNext ? 1 : 0);
		dest.writeInt(hasPrev ? 1 : 0);
	}

	public static final Creator<Paging> CREATOR = new Creator<Paging>() {
		@Override
		public Paging createFromParcel(Parcel in) {
			return new Paging(in);
		}

		@Override
		public Paging[] newArray(int size) {
			return new Paging[size];
		}
	};

	public static class Cursors {
		@Nullable
		public String next;
		@Nullable
		public String prev;

		public Cursors() {
		}

		public Cursors(@Nullable Cursors src) {
			if (src != null) {
				next = src.next;
				prev = src.prev;
			}
		}
	}
}
