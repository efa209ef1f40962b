/*
 * Holds the arguments for opening a single-content gallery and carries them across process and
 * screen boundaries as a Parcelable. The shorter constructors all chain into the full one, filling
 * the fields they do not take with fixed defaults. writeToParcel and the Parcel constructor must
 * list the fields in the same order. Only startReplying and comment can change after construction.
 * The has and is checks treat an empty id the same as a missing one.
 */
package mobi.garlavel.gallery;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import mobi.garlavel.rest.content.Comment;

/**
 * What a single-content gallery is opened with, passed through intents and fragment arguments:
 * the content to show, optionally a comment (or a reply under a root comment) to open, and where
 * the opening came from; after posting, the publication to follow instead of a content id.
 * The comment object itself, when set, stays in memory and is not parcelled.
 */
public class MonoGalleryIntentInfo implements Parcelable {

    @Nullable
    private final String contentId;
    @Nullable
    private final String commentId;
    @Nullable
    private final String replyId;
    private final int openSource;
    @Nullable
    private final String contentPath;
    private final boolean delayedContent;
    private final boolean upload;
    private final int contentType;
    private final int source;
    private final boolean original;
    private final long publicationId;
    /**
     * Left out of every constructor, so it starts false; it is set later through
     * setCommentsOpenMode and parcelled last.
     */
    private boolean startReplying;
    @Nullable
    private Comment comment;

    public MonoGalleryIntentInfo(@Nullable String contentId, int openSource) {
        this(contentId, null, null, openSource);
    }

    public MonoGalleryIntentInfo(@Nullable String contentId, @Nullable String commentId, int openSource) {
        this(contentId, commentId, null, openSource);
    }

    /**
     * Defaults for the fields not taken: no content path; delayedContent, upload and original
     * false; contentType and source -1; publicationId -1L.
     */
    public MonoGalleryIntentInfo(@Nullable String contentId, @Nullable String commentId, @Nullable String replyId, int openSource) {
        this(contentId, commentId, replyId, openSource, null, false, false, -1, -1, false, -1L);
    }

    public MonoGalleryIntentInfo(@Nullable String contentId, @Nullable String commentId, @Nullable String replyId,
                                 int openSource, @Nullable String contentPath, boolean delayedContent, boolean upload,
                                 int contentType, int source, boolean original, long publicationId) {
        this.contentId = contentId;
        this.commentId = commentId;
        this.replyId = replyId;
        this.openSource = openSource;
        this.contentPath = contentPath;
        this.delayedContent = delayedContent;
        this.upload = upload;
        this.contentType = contentType;
        this.source = source;
        this.original = original;
        this.publicationId = publicationId;
    }

    /**
     * Reads back exactly in the order writeToParcel writes, with each boolean stored as an int
     * where nonzero means true; moving one field on only one side shifts every value after it.
     * startReplying is read after the chained constructor because it is not a constructor
     * parameter.
     */
    protected MonoGalleryIntentInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString(), in.readInt() != 0,
                in.readInt() != 0, in.readInt(), in.readInt(), in.readInt() != 0, in.readLong());
        startReplying = in.readInt() != 0;
    }

    /**
     * comment is never written, so an instance read back from a parcel has hasComment false, and
     * shouldOpenComments then depends on commentId alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contentId);
        dest.writeString(commentId);
        dest.writeString(replyId);
        dest.writeInt(openSource);
        dest.writeString(contentPath);
        dest.writeInt(delayedContent ? 1 : 0);
        dest.writeInt(upload ? 1 : 0);
        dest.writeInt(contentType);
        dest.writeInt(source);
        dest.writeInt(original ? 1 : 0);
        dest.writeLong(publicationId);
        dest.writeInt(startReplying ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MonoGalleryIntentInfo> CREATOR = new Creator<MonoGalleryIntentInfo>() {
        @Override
        public MonoGalleryIntentInfo createFromParcel(Parcel in) {
            return new MonoGalleryIntentInfo(in);
        }

        @Override
        public MonoGalleryIntentInfo[] newArray(int size) {
            return new MonoGalleryIntentInfo[size];
        }
    };

    @Nullable
    public String getContentId() {
        return contentId;
    }

    /**
     * An empty string counts as absent: "" gives false, as null does.
     */
    public boolean hasContentId() {
        return contentId != null && !contentId.isEmpty();
    }

    /** The comment to open; for a reply, the root comment it belongs to. */
    @Nullable
    public String getCommentId() {
        return commentId;
    }

    public boolean hasCommentId() {
        return commentId != null && !commentId.isEmpty();
    }

    @Nullable
    public String getReplyId() {
        return replyId;
    }

    /**
     * Both ids must be non-empty: with commentId null and replyId "r" this is false, because a
     * reply is located under its root comment.
     */
    public boolean isReply() {
        return hasCommentId() && replyId != null && !replyId.isEmpty();
    }

    @Nullable
    public Comment getComment() {
        return comment;
    }

    public void setComment(@Nullable Comment comment) {
        this.comment = comment;
    }

    public boolean hasComment() {
        return comment != null;
    }

    /** Comments open with the gallery only when a comment is named. */
    public boolean shouldOpenComments() {
        // Either an in-memory comment object or a non-empty commentId is enough to open the
        // comments.
        return hasComment() || hasCommentId();
    }

    /** Whether the opened comments start a reply right away. */
    public boolean getCommentsOpenMode() {
        return startReplying;
    }

    public void setCommentsOpenMode(boolean startReplying) {
        this.startReplying = startReplying;
    }

    public int getOpenSource() {
        return openSource;
    }

    @Nullable
    public String getContentPath() {
        return contentPath;
    }

    public boolean isDelayedContent() {
        return delayedContent;
    }

    public boolean isUpload() {
        return upload;
    }

    public int getContentType() {
        return contentType;
    }

    public int getSource() {
        return source;
    }

    public boolean isOriginal() {
        return original;
    }

    public long getPublicationId() {
        return publicationId;
    }
}
