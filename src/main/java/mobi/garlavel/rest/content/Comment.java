package mobi.garlavel.rest.content;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import mobi.garlavel.comments.models.Attachments;
import mobi.garlavel.comments.models.TextFormatting;

/**
 * A comment or reply under a content item as the API returns it; field names follow its JSON.
 */
public class Comment implements Parcelable {
	public static final Creator<Comment> CREATOR = JsonParcels.creator(Comment.class, new Comment[0]);

	public String id;
	public String cid;
	@Nullable
	public String text;
	public long date;
	@Nullable
	public User user;
	public Num num = new Num();
	public boolean is_smiled;
	public boolean is_unsmiled;
	public boolean is_reply;
	public boolean is_edited;
	public boolean is_deleted;
	public boolean is_abused;
	/** A comment pinned among the content's top comments (its list marks it with the top icon). */
	public boolean is_top;
	public int depth;
	@Nullable
	public String root_comm_id;
	@Nullable
	public String parent_comm_id;
	@Nullable
	public String state;
	@Nullable
	public TextFormatting formatting;
	@Nullable
	public Attachments attachments;
	@Nullable
	public Thumb thumb;

	public boolean isReply() {
		return is_reply;
	}

	@Nullable
	public String getState() {
		return state;
	}

	public void setState(@Nullable String state) {
		this.state = state;
	}

	public boolean isDeleted() {
		return is_deleted;
	}

	public boolean isAbused() {
		return is_abused;
	}

	public boolean isTop() {
		return is_top;
	}

	public boolean isSmiled() {
		return is_smiled;
	}

	public boolean isUnsmiled() {
		return is_unsmiled;
	}

	/** The date comes in seconds. */
	public long getDateInMillis() {
		return date * 1000L;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		JsonParcels.write(dest, this);
	}
}
