package mobi.garlavel.analytics.inner.json.properties;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import gw.c_2;

public class CommentProperty {

	@c_2("id")
	private String mId;

	@c_2("is_reply")
	private boolean mIsReply;

	@c_2("created_at")
	private String mCreatedAt;

	@c_2("reply_to")
	private String mReplyTo;

    @c_2("state")
    private String mState;


    /**
     * Values are stored unchecked; only replyTo is marked nullable, and state carries no nullness
     * annotation.
     */
    public CommentProperty(@NonNull String id, @NonNull boolean isReply, @NonNull String createdAt, @Nullable String mReplyTo, String state) {
		this.mId = id;
		this.mIsReply = isReply;
		this.mCreatedAt = createdAt;
		this.mReplyTo = mReplyTo;
        this.mState = state;
	}
}
