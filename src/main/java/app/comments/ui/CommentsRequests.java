/*
 * Builds the comments REST calls for one feed by forwarding to GarlaVelRestRequest.Comments with a
 * request tag. Most calls also pass the stored feedId, the cursor from setCursor and a tracking
 * value read from the optional provider at call time. setFeedId has to come before the feed-scoped
 * calls, since they pass feedId as stored, even when null. Page loads ask for pageSize items,
 * while updateComments and updateReplies ask for one.
 */
package app.comments.ui;

import androidx.annotation.Nullable;

import app.feed3.TrackingValueProvider;

import mobi.garlavel.comments.NewCommentsFragment;
import mobi.garlavel.rest.content.Comment;
import mobi.garlavel.rest.content.CommentResponse;
import mobi.garlavel.rest.content.CommentsFeedImpl;
import mobi.garlavel.rest.content.DeleteResponsesList;
import mobi.garlavel.rest.content.RepliesFeed;
import mobi.garlavel.rest.content.SmilesCounter;
import mobi.garlavel.rest.retrofit.GarlaVelRestCallback;
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest;

public class CommentsRequests {

    /**
     * Page size for full loads of comments and replies; the two update methods pass 1 instead.
     */
    private final int pageSize = 50;
    /**
     * Feed targeted by most calls; it is null until setFeedId is called and becomes null again
     * after clear.
     */
    private String feedId;
    /**
     * Cursor passed as a trailing argument to most calls; only setCursor changes it, and clear
     * keeps it.
     */
    @Nullable
    private String cursor;
    /**
     * Source of the tracking value; currentCursor reads it on every request, so a new value from
     * the provider applies to the next call.
     */
    @Nullable
    private TrackingValueProvider cursorProvider;

    public CommentsRequests(@Nullable TrackingValueProvider cursorProvider) {
        this.cursorProvider = cursorProvider;
    }

    /**
     * Builds a distinct tag per offset; for example, offset 50 gives COMMENTS_REQUEST_TAG50.
     * repliesRequestTag follows the same pattern.
     */
    public static String commentsRequestTag(int offset) {
        return "COMMENTS_REQUEST_TAG" + offset;
    }

    public static String repliesRequestTag(int offset) {
        return "REPLIES_REQUEST_TAG" + offset;
    }

    /**
     * Returns null when no provider is set, including after clear, so calls then pass a null
     * tracking value.
     */
    @Nullable
    private String currentCursor() {
        return cursorProvider == null ? null : cursorProvider.getValue();
    }

    public void abuseComment(NewCommentsFragment fragment, String abuseType, String commentId,
                             GarlaVelRestCallback<Void, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.abuseComment(fragment, "rest.abuseComment", feedId, abuseType, currentCursor(), commentId, cursor, callback);
    }

    public void addComment(NewCommentsFragment fragment,
                           @Nullable String text,
                           @Nullable String stickerId,
                           @Nullable String cid,
                           @Nullable String repliedCommentId,
                           GarlaVelRestCallback<CommentResponse, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.addComment(fragment, "rest.addCommentToContent", feedId, text, stickerId, cid, repliedCommentId, currentCursor(), cursor, callback);
    }

    public void addReplyToComment(NewCommentsFragment fragment, Comment parent,
                                  @Nullable String text,
                                  @Nullable String stickerId,
                                  @Nullable String cid,
                                  @Nullable String repliedCommentId,
                                  GarlaVelRestCallback<CommentResponse, NewCommentsFragment> callback) {
        // The parent comment is identified by parent.id, while the stored feedId still selects the
        // feed.
        GarlaVelRestRequest.Comments.addReplyToComment(fragment, "rest.addReplyToComment", feedId, parent.id, text, stickerId, cid, repliedCommentId, currentCursor(), cursor, callback);
    }

    public void deleteComment(NewCommentsFragment fragment, Comment reply,
                              GarlaVelRestCallback<Void, NewCommentsFragment> callback) {
        // Passes the comment's own cid and id instead of the stored feedId, and shares
        // DELETE_REQUEST_TAG with deleteMultipleComments.
        GarlaVelRestRequest.Comments.deleteComment(fragment, "DELETE_REQUEST_TAG", reply.cid, reply.id, currentCursor(), cursor, callback);
    }

    public void deleteCommentSmile(NewCommentsFragment fragment, Comment comment,
                                   GarlaVelRestCallback<SmilesCounter, NewCommentsFragment> callback) {
        // The smile and unsmile calls share one tag and, unlike most calls here, send neither the
        // tracking value nor the cursor.
        GarlaVelRestRequest.Comments.deleteCommentSmile(fragment, "rest.smileUnsmileComment", feedId, comment.id, callback);
    }

    public void deleteCommentUnsmile(NewCommentsFragment fragment, Comment comment,
                                     GarlaVelRestCallback<SmilesCounter, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.deleteCommentUnsmile(fragment, "rest.smileUnsmileComment", feedId, comment.id, callback);
    }

    /**
     * The feedId parameter shadows the field, so this call uses the feed passed in rather than the
     * one from setFeedId, and it sends no cursor.
     */
    public void deleteMultipleComments(NewCommentsFragment fragment, String feedId, String userId,
                                       GarlaVelRestCallback<DeleteResponsesList, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.deleteMultipleComment(fragment, "DELETE_REQUEST_TAG", userId, feedId, currentCursor(), callback);
    }

    /**
     * Clears feedId and the provider but keeps the cursor; feed-scoped calls after this pass a
     * null feedId until setFeedId runs again.
     */
    public void clear() {
        feedId = null;
        cursorProvider = null;
    }

    public void editComment(NewCommentsFragment fragment, Comment item,
                            @Nullable String text,
                            @Nullable String stickerId,
                            @Nullable String cid,
                            @Nullable String repliedId,
                            GarlaVelRestCallback<CommentResponse, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.editComment(fragment, "rest.editComment", feedId, item.id, text, stickerId, cid, repliedId, currentCursor(), cursor, callback);
    }

    public void loadComments(NewCommentsFragment fragment, String tag, String newerThan, String olderThan,
                             GarlaVelRestCallback<CommentsFeedImpl, NewCommentsFragment> callback) {
        // Plain page load: no comment id, with the caller's tag and the newerThan/olderThan bounds
        // limiting the page.
        GarlaVelRestRequest.Comments.getComments(fragment, tag, feedId, pageSize, currentCursor(), null, newerThan, olderThan, cursor, callback);
    }

    public void loadCommentsShow(NewCommentsFragment fragment, String commentId,
                                 GarlaVelRestCallback<CommentsFeedImpl, NewCommentsFragment> callback) {
        // Loads the page that contains one comment by passing its id with no time bounds, under a
        // fixed tag.
        GarlaVelRestRequest.Comments.getComments(fragment, "COMMENTS_SHOW_REQUEST_TAG", feedId, pageSize, currentCursor(), commentId, null, null, cursor, callback);
    }

    public void updateComments(NewCommentsFragment fragment, GarlaVelRestCallback<CommentsFeedImpl, NewCommentsFragment> callback) {
        // Asks for a single comment with no id or bounds; the fixed tag keeps this request apart
        // from page loads.
        GarlaVelRestRequest.Comments.getComments(fragment, "COMMENTS_UPDATE_TAG", feedId, 1, currentCursor(), null, null, null, cursor, callback);
    }

    public void loadReplies(NewCommentsFragment fragment, String tag, Comment comment, String newerThan, String olderThan,
                            GarlaVelRestCallback<RepliesFeed, NewCommentsFragment> callback) {
        // Replies are addressed by the parent comment's cid and id, and the stored feedId is not
        // used.
        GarlaVelRestRequest.Comments.getReplies(fragment, tag, comment.cid, comment.id, pageSize, currentCursor(), null, newerThan, olderThan, cursor, callback);
    }

    public void updateReplies(NewCommentsFragment fragment, Comment parentComment,
                              GarlaVelRestCallback<RepliesFeed, NewCommentsFragment> callback) {
        // Same single-item request as updateComments, but for the replies under parentComment.
        GarlaVelRestRequest.Comments.getReplies(fragment, "REPLIES_UPDATE_TAG", parentComment.cid, parentComment.id, 1, currentCursor(), null, null, null, cursor, callback);
    }

    public void setCursor(@Nullable String cursor) {
        this.cursor = cursor;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }

    public void smileComment(NewCommentsFragment fragment, Comment comment,
                             GarlaVelRestCallback<SmilesCounter, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.smileComment(fragment, "rest.smileUnsmileComment", feedId, comment.id, callback);
    }

    public void unsmileComment(NewCommentsFragment fragment, Comment comment,
                               GarlaVelRestCallback<SmilesCounter, NewCommentsFragment> callback) {
        GarlaVelRestRequest.Comments.unsmileComment(fragment, "rest.smileUnsmileComment", feedId, comment.id, callback);
    }
}
