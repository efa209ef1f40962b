/*
 * Carries a comment's id, reply flag, creation time, replied-to id and state as one analytics JSON
 * object.
 */
package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class CommentProperty {

	@SerializedName("id")
	private String mId;

	@SerializedName("is_reply")
	private boolean mIsReply;

	@SerializedName("created_at")
	private String mCreatedAt;

	@SerializedName("reply_to")
	private String mReplyTo;

    @SerializedName("state")
    private String mState;


    /**
     * isReply is a primitive boolean, so is_reply always has a value, while the String fields,
     * such as mReplyTo, may be null.
     */
    public CommentProperty(@NonNull String id, @NonNull boolean isReply, @NonNull String createdAt, @Nullable String mReplyTo, String state) {
		this.mId = id;
		this.mIsReply = isReply;
		this.mCreatedAt = createdAt;
		this.mReplyTo = mReplyTo;
        this.mState = state;
	}
}
