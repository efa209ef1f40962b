/*
 * Shows one flat RecyclerView list built from two feeds: top-level comments, and the replies of a
 * single expanded comment spliced in right after it. The expandedPosition and expandedEnd fields
 * drive that mapping: getCommentAt, indexOfComment and the selection pair are all derived from
 * them. Expanding, collapsing and removing comments run as Runnable tasks. When an animation is
 * running, a task is parked in pendingRemoveTask and posted to the main-thread handler once the
 * animator finishes dispatching or the data set changes. Two ad placers, one for comments and one
 * for replies, reach the feeds through AdapterHelper bridges. Both placers and the content must be
 * set before views are created or bound.
 */
package app.comments.feed;

import static androidx.recyclerview.widget.RecyclerView.NO_POSITION;

import android.animation.Animator;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import handler.WeakHandler;

import ads.nativead.NativeAdSlot;
import ads.nativead.NativeAdViewHolder;
import ads.nativead.NativeAdsPlacerAware;
import ads.nativead.model.NativeAdRenderer;
import ads.scroll.AdapterHelper;
import ads.scroll.AdsScrollListener2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.briroto.x.R;

import app.comments.listeners.BlockListener;
import app.comments.listeners.CommentListenerHolder;
import app.comments.listeners.DeleteListener;
import app.comments.listeners.EditListener;
import app.comments.listeners.ReactionListener;
import app.comments.listeners.RemoveListener;
import app.comments.listeners.ReplyListener;
import app.comments.listeners.ViewListener;
import app.comments.ui.CommentState;
import app.comments.ui.CommentsActionListener;
import app.comments.view.BaseCommentViewHolder;
import app.comments.view.BaseCommentViewHolder2;
import app.comments.view.CommentBaloonViewHolder;
import app.gif.CommentFinder;
import app.logging.Logger;
import app.recycler.AdapterCallbackRegistry;
import app.recycler.DataItem;
import app.recycler.FeedItemAnimator;
import app.recycler.ItemViewHolder;
import app.recycler.RecyclerAnimationHelper;
import app.webview.recovery.WebViewConfigurator;

import auth.AuthSessionManager;

import kotlin.jvm.functions.Function3;

import selection.SelectedPositionsSource;

import mobi.garlavel.comments.nativeads.data.NativeAdCommentModel;
import mobi.garlavel.rest.content.Comment;
import mobi.garlavel.rest.content.CommentsFeedImpl;
import mobi.garlavel.rest.content.GarlaVel;
import mobi.garlavel.rest.content.Paging;
import mobi.garlavel.rest.content.RepliesFeed;

import items.CommentItem;
import items.DeletedCommentItem;
import items.ReplyItem;

import holders.CommentViewHolderFactory;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseCommentViewHolder.CommentProvider, SelectedPositionsSource, FeedItemAnimator.AnimationListener, NativeAdsPlacerAware<Comment> {
	/**
	 * Row types for plain comments, replies, and abused or deleted entries; ad view types come
	 * from the placers and are tested before these in onCreateViewHolder.
	 */
	private static final int ITEM_COMMENT = 1;
	private static final int ITEM_REPLY = 2;
	private static final int ITEM_BALOON = 3;

	/**
	 * setComments and onBindViewHolder log an error and return while this is null.
	 */
	@Nullable
	private GarlaVel content;
	/**
	 * Placer for ads among top-level comments, set by setPlacer; onCreateViewHolder and
	 * getItemViewType dereference it, so it must be set before rows are created.
	 */
	@Nullable
	private AdsScrollListener2<Comment> adsForComments;
	/**
	 * Placer for ads among replies, set by setReplyAdsHolder; collapseReplies and
	 * onCreateViewHolder dereference it.
	 */
	@Nullable
	private AdsScrollListener2<Comment> adsForReplies;
	/**
	 * Handed to reply view holders and bound to a plain BaseCommentListener in the constructor.
	 */
	private final CommentListenerHolder<Comment> commentsPublisher = new CommentListenerHolder<>();
	/**
	 * Handed to comment view holders and bound to CommentActionListener, which adds block handling
	 * and expand/collapse on edit.
	 */
	private final CommentListenerHolder<Comment> repliesPublisher = new CommentListenerHolder<>();
	/**
	 * The comment with this id plays its highlight animation on its next bind, after which the id
	 * is cleared.
	 */
	private String highlightedCommentId;
	/**
	 * Set by startSelection and cleared by notifyRangeChanged and clear; while true, bound rows
	 * get one of two selected looks.
	 */
	private boolean isSelecting;
	/**
	 * The row at this position gets the "selected and highlighted" look while selecting; other
	 * rows get "selected and not highlighted".
	 */
	private int highlightPosition;
	private final CommentState commentState;
	private SelectionListener selectionListener;
	private WeakHandler handler;
	private final AuthSessionManager accountProvider;
	private CommentsFeedImpl comments;
	private RepliesFeed replies;
	/**
	 * Either empty or exactly two entries: the expanded comment's position and the row right after
	 * its last reply (expandedEnd + 1). The same list object goes to the selection listener and
	 * out of getSelectedPositions.
	 */
	private List<Integer> selectedPositions;
	private final CommentsActionListener commentsController;
	// Adapter positions of the expanded comment and of its last reply, -1 when nothing is expanded
	private int expandedPosition;
	/**
	 * Equals expandedPosition when the expanded comment has no reply rows yet, as right after
	 * ExpandRepliesTask.
	 */
	private int expandedEnd;
	private final CommentViewHolderFactory viewHolderFactory;
	/**
	 * Tells whether the item animator is running or has queued updates, which decides whether
	 * follow-up work is deferred.
	 */
	private final RecyclerAnimationHelper animationGate;
	/**
	 * Kept only so cancelPending can stop the highlight animation of the last highlighted row.
	 */
	private Animator highlightAnimator;
	/**
	 * Deferred task posted once the current animation dispatch ends; every poster nulls it
	 * afterwards, so it runs at most once.
	 */
	private ResetAnimatingTask pendingRemoveTask;
	private ResetAnimatingTask pendingAddTask;
	private LinearLayoutManager layoutManager;

	/**
	 * Passed to comment rows on bind; reset to 0 when replies collapse and on clear.
	 */
	private int replyOffset;
	/**
	 * True between markAnimating and resetAnimating; CommentActionListener ignores block and edit
	 * taps meanwhile so positions do not shift mid-animation.
	 */
	private boolean isAnimating;
	// Set when a reply is added and cleared once the added item has been bound
	private boolean pendingReplyAnim;

	/**
	 * Starts with empty feeds, no expansion and no selection. The handler uses the main looper, so
	 * deferred tasks run on the UI thread. The animation callback, data observer and both listener
	 * sets are registered here, once per adapter.
	 */
	public CommentsAdapter(CommentsActionListener commentsController, AuthSessionManager accountProvider, RecyclerAnimationHelper animationGate, CommentState commentState, CommentViewHolderFactory viewHolderFactory, LinearLayoutManager layoutManager) {
		this.animationGate = animationGate;
		this.accountProvider = accountProvider;
		this.animationGate.registerCallback(new ScrollStateObserver());
		comments = new CommentsFeedImpl();
		replies = new RepliesFeed();
		selectedPositions = new ArrayList<>();
		handler = new WeakHandler(Looper.getMainLooper());
		this.commentsController = commentsController;
		expandedPosition = NO_POSITION;
		expandedEnd = NO_POSITION;
		isSelecting = false;
		pendingReplyAnim = false;
		registerAdapterDataObserver(new DataChangeObserver());
		new CommentActionListener().bindListeners(repliesPublisher);
		new BaseCommentListener().bindListeners(commentsPublisher);
		this.commentState = commentState;
		this.viewHolderFactory = viewHolderFactory;
		this.layoutManager = layoutManager;
	}

	/**
	 * Missing entries read as -1. For example, a selection of [4, 8] compared with (4, 9) is
	 * changed; an empty selection compared with (-1, -1) is not.
	 */
	private boolean isSelectionChanged(int position, int endPosition) {
		int selectionSize = selectedPositions.size();
		int firstPosition = selectionSize > 0 ? selectedPositions.get(0) : NO_POSITION;
		int secondPosition = selectionSize > 1 ? selectedPositions.get(1) : NO_POSITION;
		return firstPosition != position || secondPosition != endPosition;
	}

	/**
	 * Example: expandedPosition 3 and expandedEnd 6 make positions 4, 5 and 6 reply rows; position
	 * 3 is the expanded comment itself.
	 */
	private boolean isInExpandedReplies(int position) {
		return expandedPosition != NO_POSITION && expandedEnd != NO_POSITION && position > expandedPosition && position <= expandedEnd;
	}

	/**
	 * Always tells the controller, even if no animation was marked.
	 */
	private void resetAnimating() {
		isAnimating = false;
		commentsController.onCommentsClosed();
	}

	/**
	 * Idempotent: onReloadRequested fires only on the false-to-true transition, so nested
	 * deferrals do not repeat it.
	 */
	private void markAnimating() {
		if (isAnimating) {
			return;
		}
		isAnimating = true;
		commentsController.onReloadRequested();
	}

	private void notifySelectionListener() {
		if(selectionListener != null) {
			selectionListener.onSelectionChanged(selectedPositions);
		}
	}

	private void setPendingReplyAnim(boolean value) {
		pendingReplyAnim = value;
	}

	/**
	 * Rewrites the pair and notifies the listener only when a value differs, avoiding redundant
	 * listener callbacks.
	 */
	private void updateSelection(int position, int endPosition) {
		if(isSelectionChanged(position, endPosition)) {
			selectedPositions.clear();
			selectedPositions.add(position);
			selectedPositions.add(endPosition);
			notifySelectionListener();
		}
	}

	/**
	 * Returns with no effect, and without running onComplete, when nothing is expanded.
	 */
	private void collapseReplies(Runnable onComplete, boolean animate) {
		if (!isRepliesExpanded()) {
			return;
		}
		int adapterPosition = expandedPosition;
		commentsController.onItemChecked(adapterPosition, animate);
		commentsController.onItemRemoved(adapterPosition);
		commentsController.onSelectionCleared();
		// The indexes are reset before the notifies below, so any rebinding they trigger maps
		// positions straight onto the comments feed.
		expandedPosition = NO_POSITION;
		expandedEnd = NO_POSITION;
		CollapseRepliesTask resetTask = new CollapseRepliesTask(getCommentAt(adapterPosition));
		resetTask.setCompletion(onComplete);
		// The count is read before clear() so the removed range matches the rows on screen.
		// Example: comment at 3 with 4 replies removes rows 4 to 7, then rebinds 3 and the row
		// that was 8, now 4, which had shown the reply button.
		int replyCount = replies.size();
		replies.clear();
		notifyItemChanged(adapterPosition);
		notifyItemRangeRemoved(adapterPosition + 1, replyCount);
		notifyItemChanged(adapterPosition + 1);
		// When animated, the task waits in pendingRemoveTask until the animator's dispatch ends;
		// otherwise it clears the selection, runs onComplete and resets animating now.
		if (animate) {
			markAnimating();
			pendingRemoveTask = resetTask;
		} else {
			resetTask.run();
		}
		adsForReplies.onAdsReset();
		replyOffset = 0;
	}

	/**
	 * The reply is not removed; it is marked "deleted_self" and stays in place. The root comment
	 * is the expanded one, or else the one at rootCommentPosition; with neither, nothing changes.
	 */
	private void deleteReply(Comment comment, int adapterPosition, int rootCommentPosition) {
		Comment rootComment;
		if (expandedPosition == NO_POSITION) {
			if (rootCommentPosition == NO_POSITION) {
				return;
			}
			rootComment = getCommentAt(rootCommentPosition);
		} else {
			rootComment = getCommentAt(expandedPosition);
		}
		rootComment.num.replies--;
		comment.setState("deleted_self");
		// Neighbours are rebound because their dividers and reply button depend on this row.
		notifyItemChanged(adapterPosition - 1);
		notifyItemChanged(adapterPosition + 1);
		// Also true when nothing is expanded, since both values are then -1; the inner check tells
		// the two cases apart.
		if (expandedEnd == expandedPosition) {
			clearSelection();
			if (expandedPosition != NO_POSITION) {
				notifyItemChanged(expandedPosition);
				commentsController.onItemUpdated(expandedPosition);
				expandedEnd = expandedPosition = NO_POSITION;
			} else {
				notifyItemChanged(rootCommentPosition);
			}
		} else {
			if (expandedPosition != NO_POSITION) {
				notifyItemChanged(expandedPosition);
			} else {
				notifyItemChanged(rootCommentPosition);
			}
			commentsController.onItemRemoved(expandedPosition);
			// Re-sends the selection so it still points at the row after the last reply.
			updateSelection(expandedPosition, expandedEnd + 1);
		}

		commentsController.onSmileCountChanged(comment, adapterPosition);
		// A root whose reply count drops to 0 collapses with animation.
		if (rootComment.num.replies == 0) {
			collapseRepliesAnimated(true);
		}
	}

	/**
	 * RemoveCommentTask looks up the position again when it runs, so the position passed here only
	 * picks the branch.
	 */
	private void deleteComment(Comment comment, int adapterPosition) {
		RemoveCommentTask removeAction = new RemoveCommentTask(comment);
		// an expanded comment is removed only after its replies have been collapsed
		if (isExpandedAt(adapterPosition)) {
			collapseReplies(removeAction, true);
		} else {
			removeAction.run();
		}
	}

	/**
	 * Rebinds the first selected row, the expanded comment, so it drops its selected look; does
	 * nothing when the selection is empty.
	 */
	private void clearSelection() {
		if(selectedPositions.size() != 0) {
			int prevSelectionPosition = selectedPositions.get(0);
			selectedPositions.clear();
			notifySelectionListener();
			notifyItemChanged(prevSelectionPosition);
		}
	}

	/**
	 * Example: with expandedPosition 3, reply index 0 is adapter position 4.
	 */
	private int getAdapterPositionOfReply(int replyIndex) {
		return expandedPosition + replyIndex + 1;
	}

	private LinearLayoutManager getLayoutManagerInstance() {
		return layoutManager;
	}

	/**
	 * When a holder changes while the gate reports an animation, any deferred tasks are posted to
	 * the handler and cleared.
	 */
	private final class ScrollStateObserver implements AdapterCallbackRegistry.AnimationCallback {
		@Override
		public void onViewHolderChanged(RecyclerView.ViewHolder holder) {
			if(animationGate.isAnimating()) {
				if (pendingRemoveTask != null) {
					handler.post(pendingRemoveTask);
					pendingRemoveTask = null;
				}
				if (pendingAddTask != null) {
					handler.post(pendingAddTask);
					pendingAddTask = null;
				}
			}
		}

		@Override
		public void onUpdatesPending() {
		}
	}

	/**
	 * Converts an adapter position into an index in the replies feed.
	 *
	 * @return the reply index, or -1 if the position is not an expanded reply
	 */
	private int toReplyIndex(int adapterPosition) {
		// Example: expandedPosition 3, expandedEnd 6 and position 5 give reply index 1.
		if(isInExpandedReplies(adapterPosition) && adapterPosition <= expandedEnd) {
			return adapterPosition - expandedPosition - 1;
		}
		return NO_POSITION;
	}

	/**
	 * Top-level comments rely on the server reply count; a reply counts as having replies only if
	 * a loaded reply names it as parent.
	 */
	public boolean hasReplies(Comment comment) {
		if (!comment.is_reply) {
			// Looking replies for normal comments
			return comment.num.replies > 0;
		}

		// Looking replies for this reply
		for (Comment reply : replies.getList()) {
			if (comment.id.equals(reply.parent_comm_id)) {
				return true;
			}
		}

		return false;
	}

	@Override
	@NonNull
	public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Ad types are checked first; the callback inflates the ad layout, attaches the WebView
		// configurator, and wraps it. The holder comes from whichever placer owns the type.
		if (adsForComments.isAdViewType(viewType) || adsForReplies.isAdViewType(viewType)) {
			Function3<ViewGroup, Integer, NativeAdRenderer<?>, NativeAdViewHolder> callback = (resource, view, model) -> {
				ViewGroup adView = (ViewGroup) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.native_ad_comment_item, parent, false);
				WebViewConfigurator.getInstanceOrThrow().attachTo(adView);
				return new NativeAdViewHolder(view, adView, model);
			};
			return adsForComments.isAdViewType(viewType) ?
					(NativeAdViewHolder) adsForComments.createAdViewHolder(parent, viewType, callback) :
					(NativeAdViewHolder) adsForReplies.createAdViewHolder(parent, viewType, callback);
		}
		ItemViewHolder holder;
		// Comment rows get repliesPublisher and reply rows get commentsPublisher, so only comment
		// rows reach CommentActionListener.
		switch (viewType) {
			case ITEM_COMMENT:
				holder = viewHolderFactory.createCommentViewHolder(parent, this, repliesPublisher);
				break;
			case ITEM_REPLY:
				holder = viewHolderFactory.createReplyViewHolder(parent, this, commentsPublisher);
				break;
			case ITEM_BALOON:
				holder = viewHolderFactory.createBaloonViewHolder(parent);
				break;
			default:
				throw new IllegalArgumentException("Unsupported viewType=" + viewType);
		}
		return holder;
	}

	/**
	 * Another open expansion is collapsed without animation first, and the expand task then runs
	 * as its completion, looking the comment's position up again.
	 */
	public void expandReplies(Comment parentComment) {
		ExpandRepliesTask expandTask = new ExpandRepliesTask(parentComment);
		if(expandedPosition != NO_POSITION) {
			collapseReplies(expandTask, false);
		} else {
			expandTask.run();
		}
	}

	public void setContent(GarlaVel content) {
		this.content = content;
	}

	/**
	 * Ignored when nothing is expanded.
	 */
	public void setReplyOffset(int offset) {
		if(expandedPosition >= 0) {
			replyOffset = offset;
			commentsController.onItemRemoved(expandedPosition);
			notifyItemChanged(expandedPosition);
		}
	}

	/**
	 * Clear current replies and show new ones
	 *
	 * @param newReplies new replies
	 */
	public void showReplies(RepliesFeed newReplies, int parentPosition) {
		// Old reply rows are removed at the old expandedPosition before it moves. Example: parent
		// 2 with 5 new replies gives rows 3 to 7, expandedEnd 7, selection [2, 8].
		int removedReplysCount = replies.size();
		replies.update(newReplies);
		if (removedReplysCount > 0) {
			notifyItemRangeRemoved(expandedPosition + 1, removedReplysCount);
		}
		expandedPosition = parentPosition;
		expandedEnd = expandedPosition + replies.size();
		notifyItemRangeInserted(parentPosition + 1, replies.size());
		notifyItemChanged(expandedPosition);
		notifyItemChanged(expandedEnd + 1);
		updateSelection(expandedPosition, expandedEnd + 1);
		// If the animator still has queued updates, animating is marked and a plain reset waits
		// for the dispatch to finish.
		if (animationGate.hasPendingUpdates()) {
			markAnimating();
			pendingRemoveTask = new ResetAnimatingTask();
		}
	}

	public void setHighlightedCommentId(String commentId) {
		this.highlightedCommentId = commentId;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public boolean isRepliesExpanded() {
		return expandedPosition != -1;
	}

	/**
	 * Requires a non-empty selection as well as a matching position.
	 */
	public boolean isExpandedAt(int adapterPosition) {
		return getSelectedPositions().size() != 0 && adapterPosition == expandedPosition;
	}

	/**
	 * Readiness check for the top-level ad placer: ads go among comments only when nothing is
	 * expanded or selected.
	 */
	public boolean isEmptyState() {
		return expandedPosition == NO_POSITION && selectedPositions.isEmpty();
	}

	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	/**
	 * Readiness check for the reply ad placer: it needs more than 3 loaded replies.
	 */
	public boolean hasMoreReplies() {
		return expandedPosition != NO_POSITION && getRepliesFeed().size() > 3;
	}

	/**
	 * Queued handler posts are dropped, but a deferred task is run at once so its completion work
	 * is not lost. The highlight animator is cancelled and stripped of listeners.
	 */
	public void cancelPending() {
		handler.removeCallbacksAndMessages(null);
		if(pendingRemoveTask != null) {
			pendingRemoveTask.run();
			pendingRemoveTask = null;
		}
		if(highlightAnimator != null) {
			highlightAnimator.cancel();
			highlightAnimator.removeAllListeners();
			highlightAnimator = null;
		}
		isAnimating = false;
	}

	/**
	 * Each comment is looked up by id, so its rows rebind wherever they sit; a null list is
	 * ignored.
	 */
	public void notifyCommentsChanged(ArrayList<Comment> comments) {
		if(comments != null) {
			int size = comments.size();
			for(int i = 0; i < size; i++) {
				notifyItemChanged(adapterPositionOf(comments.get(i)));
			}
		}
	}

	public void notifyRangeChanged(int startPosition, int count) {
		isSelecting = false;
		notifyItemRangeChanged(startPosition, count);
	}

	public void startSelection(int startPosition, int count, int highlightPosition) {
		isSelecting = true;
		this.highlightPosition = highlightPosition;
		notifyItemRangeChanged(startPosition, count);
	}

	public CommentsFeedImpl getCommentsFeed() {
		return comments;
	}

	/**
	 * clear() resets expansion, selection and pending work before the new feed is loaded and fully
	 * redrawn.
	 */
	public void setComments(CommentsFeedImpl feed) {
		if(content == null) {
			Logger.error("content is not attached");
			return;
		}
		clear();
		comments.update(feed);
		notifyDataSetChanged();
	}

	/**
	 * Returns the index of the first comment that is not isTop, or 0 when every comment is top or
	 * the list is empty. For example, [top, top, plain] gives 2.
	 */
	public int findFirstTopLevelIndex() {
		int count = comments.size();
		for(int i = 0; i < count; i++) {
			Comment comment = comments.getList().get(i);
			if(!comment.isTop()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Collapses at once, without animation, so the new comment's position is computed on the plain
	 * comment list. It is inserted after the top comments, then reported through onCommentDeleted
	 * with its position.
	 */
	public void addComment(Comment newComment) {
		if(isRepliesExpanded()) {
			collapseRepliesAnimated(false);
		}
		int firstTopLevelIndex = findFirstTopLevelIndex();
		comments.getList().add(firstTopLevelIndex, newComment);
		int newCommentAdapterPosition = adapterPositionOf(newComment);
		notifyItemInserted(newCommentAdapterPosition);
		commentsController.onCommentDeleted(newComment, newCommentAdapterPosition);
	}

	/**
	 * A reply to a reply goes right after its parent in the replies feed, one level deeper.
	 * Example: root at 2 and parent reply index 1 put it at reply index 2, row 5.
	 */
	public void addReply(Comment parent, Comment newReply) {
		int positionInComments = comments.getList().indexOf(parent);
		int positionInReplies = replies.getList().indexOf(parent);
		int commentIndex = positionInReplies + 1;
		int commentNotifiedStartPosition = positionInComments;
		int notifyStartPosition;
		if (parent.is_reply) {
			int rootAdapterPosition;
			Comment rootComment = findRootComment(newReply);
			rootAdapterPosition = adapterPositionOf(rootComment);
			rootComment.num.replies++;
			commentNotifiedStartPosition = positionInReplies;
			newReply.depth = parent.depth + 1;
			notifyStartPosition = rootAdapterPosition + commentIndex + 1;
		} else {
			parent.num.replies++;
			if (replies.size() != 0 && expandedPosition != NO_POSITION) {
				notifyStartPosition = positionInComments + 1;
			} else {
				notifyItemChanged(positionInComments);
				commentsController.onItemInserted(positionInComments);
				return;
			}
		}
		if (positionInReplies != NO_POSITION) {
			replies.getList().add(commentIndex, newReply);
		} else {
			replies.getList().add(0, newReply);
		}
		// Consumed by the next bind of the animated row.
		setPendingReplyAnim(true);
		notifyItemChanged(expandedPosition);
		if (expandedPosition != notifyStartPosition - 1) {
			notifyItemChanged(notifyStartPosition - 1);
			notifyItemChanged(notifyStartPosition + 1);
		}
		notifyItemInserted(notifyStartPosition);
		notifyItemRangeChanged(commentNotifiedStartPosition, commentNotifiedStartPosition + 10);
		// The new row lies inside the expansion, so the end grows by one and the selection below
		// moves to the new row after the last reply.
		if (expandedPosition != NO_POSITION) {
			expandedEnd++;
			if (positionInComments == expandedPosition) {
				commentsController.onItemRemoved(positionInComments);
			}
		}
		int toReplyIndex = expandedEnd + 1;
		if(!selectedPositions.isEmpty() && selectedPositions.get(0) == toReplyIndex) {
			clearSelection();
		}
		updateSelection(expandedPosition, toReplyIndex);
		commentsController.onCommentDeleted(newReply, notifyStartPosition);
	}

	/**
	 * Overwrites the expanded root's count; ignored when nothing is expanded.
	 */
	public void setRepliesCount(int repliesCount) {
		if(expandedPosition >= 0) {
			Comment root = getCommentAt(expandedPosition);
			root.num.replies = repliesCount;
			commentsController.onItemRemoved(expandedPosition);
			notifyItemChanged(expandedPosition);
		}
	}

	/**
	 * New comments go after every row, so the inserted range starts at the old total item count,
	 * replies included.
	 */
	public void appendComments(CommentsFeedImpl feed) {
		int previousSize = getItemCount();
		comments.updateNext(feed);
		notifyItemRangeInserted(previousSize, feed.size());
	}

	/**
	 * Swaps the comment in place by id, checking comments first and then replies; no notify is
	 * sent, so rows change only when the caller refreshes them.
	 */
	public void replaceComment(Comment comment) {
		String id = comment.id;
		List<Comment> items = comments.getList();
		final int commentIndex = CommentFinder.findCommentIndex(id, items);
		if (commentIndex >= 0) {
			items.remove(commentIndex);
			items.add(commentIndex, comment);
		} else {
			items = replies.getList();
			final int replyIndex = CommentFinder.findCommentIndex(id, items);
			if (replyIndex >= 0) {
				items.remove(replyIndex);
				items.add(replyIndex, comment);
			}
		}
	}

	/**
	 * Everything shifts down by the prepended count. Example: expansion at 3 with 5 prepended
	 * moves to 8, and selected positions move by 5 too.
	 */
	public void prependComments(CommentsFeedImpl feed) {
		int prevSize = feed.size();
		comments.updatePrev(feed);
		notifyItemRangeInserted(0, feed.size());
		if(expandedPosition != NO_POSITION) {
			expandedPosition += prevSize;
			expandedEnd += prevSize;
		}
		int selectionSize = selectedPositions.size();
		if(selectionSize > 0) {
			for(int i = 0; i < selectionSize; i++) {
				int newPosition = selectedPositions.get(i) + prevSize;
				selectedPositions.set(i, newPosition);
			}
			notifySelectionListener();
		}
	}

	/**
	 * Rows are inserted right after the expanded comment, and expandedEnd grows by the same count.
	 */
	public void prependReplies(RepliesFeed newReplies) {
		int prevSize = newReplies.size();
		replies.updatePrev(newReplies);
		int start = expandedPosition + 1;
		expandedEnd += prevSize;
		notifyItemRangeInserted(start, prevSize);
		int toReplyPosition = expandedEnd + 1;
		updateSelection(expandedPosition, toReplyPosition);
	}

	/**
	 * Example: expandedEnd 7 with 3 more replies inserts rows 8 to 10, sets expandedEnd to 10 and
	 * the selection's second entry to 11.
	 */
	public void appendReplies(RepliesFeed newReplies) {
		replies.updateNext(newReplies);
		int previousEnd = expandedEnd;
		expandedEnd = previousEnd + newReplies.size();
		notifyItemRangeInserted(previousEnd + 1, newReplies.size());
		int toReplyPosition = expandedEnd + 1;
		updateSelection(expandedPosition, toReplyPosition);
	}

	public void clear() {
		isSelecting = false;
		highlightedCommentId = null;
		// Read before the feeds are cleared, so a full redraw is sent only if rows existed.
		boolean isEmpty = isEmpty();
		replies.clear();
		comments.clear();
		expandedPosition = NO_POSITION;
		expandedEnd = NO_POSITION;
		replyOffset = 0;
		clearSelection();
		commentsController.onSelectionCleared();
		cancelPending();
		if(!isEmpty) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Bridges the reply placer to the replies feed. Visible positions are turned into reply
	 * indexes, and positions outside the replies become -1.
	 */
	public void setReplyAdsHolder(@NonNull AdsScrollListener2<Comment> replyAdsHolder) {
		adsForReplies = replyAdsHolder;
		replyAdsHolder.setAdapterHelper(new AdapterHelper<Comment>() {
			@Override
			public boolean isReady() {
				return hasMoreReplies();
			}

			@Override
			public int getFirstVisiblePosition() {
				int firstVisiblePosition = getLayoutManagerInstance() != null ? getLayoutManagerInstance().findFirstVisibleItemPosition() : NO_POSITION;
				return firstVisiblePosition == NO_POSITION ? NO_POSITION : toReplyIndex(firstVisiblePosition);
			}

			@Override
			public int getLastVisiblePosition() {
				return getLayoutManagerInstance() != null ? toReplyIndex(getLayoutManagerInstance().findLastVisibleItemPosition()) : NO_POSITION;
			}

			@Override
			public boolean isEmpty() {
				return true;
			}

			/*
			 @return replies list
			  */
			@NonNull
			@Override
			public List<Comment> getItems() {
				return getReplyList();
			}

			@Override
			public void notifyItemChanged(int position) {
				// The placer passes reply indexes, which are mapped back to adapter rows.
				CommentsAdapter.this.notifyItemChanged(getAdapterPositionOfReply(position));
			}

			@Override
			public void setAdPosition(int replyPosition) {
				// The end is grown before the insert so the new ad row falls inside the expansion,
				// and the selection's second entry moves with it.
				expandedEnd++;
				int toReplyIndex = expandedEnd + 1;
				updateSelection(expandedPosition, toReplyIndex);
				notifyItemInserted(getAdapterPositionOfReply(replyPosition));
			}

			@Override
			public boolean isReplaceable(int position) {
				Logger.error("Don't implemented yet");
				return false;
			}

			@Override
			public int getAdIndex(int currentIndex) {
				Logger.error("Don't implemented yet");
				return 0;
			}

			@Override
			public int getItemCount() {
				return 3;
			}
		});
	}

	public void collapseRepliesAnimated(boolean animate) {
		collapseReplies(null, animate);
	}

	/**
	 * For a top-level comment the root lookup usually finds nothing and gives -1; only deleteReply
	 * uses it.
	 */
	public void removeComment(final Comment comment) {
		int commentAdapterPosition = adapterPositionOf(comment);
		int rootCommentPosition = indexOfComment(comment.root_comm_id);
		if(comment.is_reply) {
			deleteReply(comment, commentAdapterPosition, rootCommentPosition);
		} else {
			deleteComment(comment, commentAdapterPosition);
		}
	}

	@Override
	public int getItemCount() {
		return comments.size() + replies.size();
	}

	@Override
	public int getItemViewType(int position) {
		Comment comment = getCommentAt(position);
		if(comment.isAbused() || comment.isDeleted()) {
			return ITEM_BALOON;
		}
		if(comment.is_reply) {
			return ITEM_REPLY;
		}
		if (comment instanceof NativeAdCommentModel) {
			AdsScrollListener2<Comment> adsHolder = isInExpandedReplies(position) ? adsForReplies : adsForComments;
			return adsHolder.getNextAdPosition(((NativeAdCommentModel) comment).getAd());
		}
		return ITEM_COMMENT;
	}

	@Override
	public void setPlacer(@NonNull AdsScrollListener2<Comment> placer) {
		adsForComments = placer;
		placer.setAdapterHelper(new AdapterHelper<Comment>() {
			@Override
			public boolean isReady() {
				return isEmptyState();
			}

			@Override
			public int getFirstVisiblePosition() {
				return getLayoutManagerInstance() != null ? getLayoutManagerInstance().findFirstVisibleItemPosition() : NO_POSITION;
			}

			@Override
			public int getLastVisiblePosition() {
				return getLayoutManagerInstance() != null ? getLayoutManagerInstance().findLastVisibleItemPosition() : NO_POSITION;
			}

			@Override
			public boolean isEmpty() {
				return false;
			}

			/**
			 * @return comments list
			 */
			@NonNull
			@Override
			public List<Comment> getItems() {
				return getCommentsFeed().getList();
			}

			@Override
			public void notifyItemChanged(int position) {
				CommentsAdapter.this.notifyItemChanged(position);
			}

			@Override
			public void setAdPosition(int position) {
				notifyItemInserted(position);
			}

			@Override
			public boolean isReplaceable(int position) {
				Logger.error("Don't implemented yet");
				return false;
			}

			@Override
			public int getAdIndex(int currentIndex) {
				Logger.error("Don't implemented yet");
				return 0;
			}

			@Override
			public int getItemCount() {
				return 0;
			}
		});
	}

	@Override
	public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
		return true;
	}

	@Override
	public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
		if(holder instanceof CommentBaloonViewHolder) {
			((CommentBaloonViewHolder) holder).getBaloonButton().clearAnimation();
		}
		if(holder instanceof BaseCommentViewHolder) {
			((BaseCommentViewHolder)holder).onRecycled();
		}
		if (holder instanceof NativeAdViewHolder) {
			if (isInExpandedReplies(holder.getAdapterPosition())) {
				adsForReplies.onAdRecycled((NativeAdViewHolder) holder);
			} else {
				adsForComments.onAdRecycled((NativeAdViewHolder) holder);
			}
		}
		super.onViewRecycled(holder);
	}

	@Override
	public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
		// The comment is fetched before the content check, so the position must map onto a loaded
		// feed entry.
		Comment comment = getCommentAt(position);
		if(content == null) {
			Logger.error("content is not attached");
			return;
		}
		// A row is the user's own when its author uid matches the signed-in session uid.
		boolean isMine = comment.user != null && accountProvider.isLoggedIn()
				&& comment.user.getUid().equals(accountProvider.requireSession().getUid());
		boolean isEditable = commentState.getState() == 1 &&
				commentState.isEditable(comment);
		// True for every row except highlightPosition, so while selecting only that row gets the
		// "selected and highlighted" look.
		boolean isHighlighted = highlightPosition != position;
		boolean isHighlightAnimationNeeded = highlightedCommentId != null && highlightedCommentId.equals(comment.id);
		boolean isSelectedAndNotHighlighted = isSelecting && isHighlighted;
		boolean isSelectedAndHighlighted = isSelecting && !isHighlighted;
		// Marks rows whose author is the content's original author.
		boolean isDark = content.getOriginalAuthor() != null
				&& comment.user != null
				&& content.getOriginalAuthor().getUid().equals(comment.user.getUid());
		// Example: expansion 3 to 6 puts the bottom divider on row 6 and the reply button on row
		// 7.
		boolean isDisplayReplyButton = expandedEnd != NO_POSITION && position == expandedEnd + 1;
		boolean hasBottomDivider = position == expandedEnd;
		String contentId = content.id;
		if (comment instanceof NativeAdCommentModel) {
			AdsScrollListener2<Comment> adsHolder = isInExpandedReplies(position) ? adsForReplies : adsForComments;
			if (adsHolder != null) {
				adsHolder.bindAdHolder((NativeAdSlot) holder, position, ((NativeAdCommentModel) comment).getAd(), isSelectedAndNotHighlighted);
			}
		} else {
			Object itemViewModel;
			boolean pendingReplyAnimation;
			switch (holder.getItemViewType()) {
				case ITEM_COMMENT:
					boolean isExpanded = isExpandedAt(position);
					// The new-item animation plays on a comment row only at the first non-top
					// index, and on a reply row only right after highlightPosition.
					pendingReplyAnimation = position == findFirstTopLevelIndex() && this.pendingReplyAnim;
					itemViewModel = new CommentItem(isMine, pendingReplyAnimation, isHighlightAnimationNeeded, isEditable, isSelectedAndNotHighlighted, isSelectedAndHighlighted, isDark, isDisplayReplyButton, isExpanded, replyOffset, true, contentId);
					break;
				case ITEM_REPLY:
					pendingReplyAnimation = position == highlightPosition + 1 && pendingReplyAnim;
					itemViewModel = new ReplyItem(isMine, pendingReplyAnimation, isHighlightAnimationNeeded, isEditable, isSelectedAndNotHighlighted, isSelectedAndHighlighted, isDark, hasBottomDivider, contentId);
					break;
				case ITEM_BALOON:
					itemViewModel = new DeletedCommentItem(isDisplayReplyButton, hasBottomDivider, isSelectedAndNotHighlighted);
					pendingReplyAnimation = false;
					break;
				default:
					throw new IllegalArgumentException("Unsupported viewType=" + getItemViewType(position));
			}
			ItemViewHolder holder2 = (ItemViewHolder)holder;
			holder2.bind(new DataItem<>(itemViewModel), position);
			if(holder.getItemViewType() == ITEM_COMMENT || holder.getItemViewType() == ITEM_REPLY) {
				// The highlight id is consumed on the first bind, and the row's animator is kept
				// for cancelPending.
				if(isHighlightAnimationNeeded) {
					if(holder instanceof BaseCommentViewHolder2) {
						Animator highlightAnimator = ((BaseCommentViewHolder2) holder).getCurrentAnimator();
						this.highlightAnimator = highlightAnimator;
					}
					highlightedCommentId = null;
				}
				if (pendingReplyAnimation) {
					setPendingReplyAnim(false);
				}
			}
		}
	}

	public Paging getCommentsPaging() {
		return comments.getPaging();
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends Comment> T getCommentAt(int adapterPosition) {
		// Three regions. Example: expansion 3 with replies 4 to 6 maps position 2 to comments[2],
		// position 5 to replies[1], and position 8 to comments[5].
		if(expandedPosition == NO_POSITION || expandedEnd == NO_POSITION || adapterPosition <= expandedPosition) {
			return (T) comments.getList().get(adapterPosition);
		} else if(adapterPosition <= expandedEnd) {
			int replyIndex = adapterPosition - expandedPosition - 1;
			return (T) replies.getList().get(replyIndex);
		} else {
			int commentIndex = adapterPosition - replies.size();
			return (T) comments.getList().get(commentIndex);
		}
	}

	@Nullable
	public Comment getExpandedComment() {
		if (expandedPosition < 0) {
			return null;
		}

		return getCommentAt(expandedPosition);
	}

	@Override
	public List<Integer> getSelectedPositions() {
		return selectedPositions;
	}

	public int getExpandedPositionValue() {
		return expandedPosition;
	}

	public int getExpandedEndValue() {
		return expandedEnd;
	}

	public RepliesFeed getRepliesFeed() {
		return replies;
	}

	public Paging getRepliesPaging() {
		return replies.getPaging();
	}

	/**
	 * Linear scan of the comments feed; returns null for a top-level comment or when the root is
	 * not loaded.
	 */
	public Comment findRootComment(Comment comment) {
		if(!comment.is_reply) {
			return null;
		}
		String root_comm_id = comment.root_comm_id;
		for(Comment rootComment : comments.getList()) {
			if(rootComment.id.equals(root_comm_id)) {
				return rootComment;
			}
		}
		return null;
	}

	public int adapterPositionOf(Comment comment) {
		return indexOfComment(comment.id);
	}

	/**
	 * Replies are searched first, and only while expanded. A comment below the expansion is
	 * shifted by the reply count. Example: expansion 3 with 3 replies turns comment index 5 into
	 * row 8.
	 */
	public int indexOfComment(String commentId) {
		int commentIndex;
		if(expandedPosition != NO_POSITION) {
			int replyIndex = CommentFinder.findCommentIndex(commentId, replies.getList());
			if(replyIndex >= 0) {
				commentIndex = expandedPosition + replyIndex + 1;
				return commentIndex;
			}
		}
		commentIndex = CommentFinder.findCommentIndex(commentId, comments.getList());
		if(commentIndex < 0) {
			return NO_POSITION;
		}
		if(expandedPosition != NO_POSITION && commentIndex > expandedPosition) {
			commentIndex += replies.size();
		}
		return commentIndex;
	}

	public interface SelectionListener {
		void onSelectionChanged(List<Integer> positions);
	}

	/**
	 * Adds block handling and an edit toggle; both are ignored while animating.
	 */
	private final class CommentActionListener extends BaseCommentListener implements EditListener<Comment>, BlockListener<Comment> {
		private CommentActionListener() {
		}

		@Override
		void bindListeners(CommentListenerHolder<Comment> holder) {
			super.bindListeners(holder);
			holder.setEditListener(this);
			holder.setBlockListener(this);
		}

		@Override
		public void onBlock(@NonNull Comment comment) {
			if(isAnimating) return;
			int adapterPosition = adapterPositionOf(comment);
			commentsController.onPositionChanged(adapterPosition);
		}

		@Override
		public void onEdit(@NonNull Comment comment) {
			// Comments with no replies ignore the toggle; tapping the expanded comment collapses
			// it with animation, and any other comment expands.
			if(isAnimating || comment.num.replies <= 0) return;
			int adapterPosition = adapterPositionOf(comment);
			if(adapterPosition != expandedPosition) {
				expandReplies(comment);
			} else {
				collapseRepliesAnimated(true);
			}
		}
	}

	/**
	 * Runs either directly or as the completion of a non-animated collapse; in both cases
	 * expandedPosition is -1 when it starts.
	 */
	private class ExpandRepliesTask extends ResetAnimatingTask {
		private Comment comment;

		ExpandRepliesTask(Comment comment) {
			this.comment = comment;
		}

		@Override
		public void run() {
			int adapterPosition = adapterPositionOf(comment);
			if(adapterPosition == NO_POSITION) {
				return;
			}
			commentsController.onPositionSelected(adapterPosition);
			// Since expandedPosition is -1, the found position is always larger, so the loaded
			// reply count is subtracted. expandedEnd equals it because no reply rows exist yet.
			expandedPosition = adapterPosition > expandedPosition ? adapterPosition - replies.size() : adapterPosition;
			expandedEnd = expandedPosition;
			commentsController.onItemRemoved(expandedPosition);
			commentsController.onItemInserted(adapterPosition);
			// Ends the animating state as the last step.
			super.run();
		}
	}

	/**
	 * Looks up the position when run, because a collapse before it may have moved rows. An
	 * expansion below the removed comment moves up one, along with the selection.
	 */
	private class RemoveCommentTask implements Runnable {
		private Comment comment;

		RemoveCommentTask(Comment comment) {
			this.comment = comment;
		}

		@Override
		public void run() {
			int removedIndex = adapterPositionOf(comment);
			comments.getList().remove(comment);
			if(expandedPosition > removedIndex) {
				expandedPosition--;
				expandedEnd--;
				updateSelection(expandedPosition, expandedEnd + 1);
			}
			notifyItemRemoved(removedIndex);
			commentsController.onSmileCountChanged(comment, removedIndex);
		}
	}

	/**
	 * Runs after the collapse animation, or at once. The selection is cleared before the
	 * completion runs, then animating is reset.
	 */
	private class CollapseRepliesTask extends ResetAnimatingTask {
		private Comment comment;
		private Runnable completion;

		CollapseRepliesTask(Comment comment) {
			this.comment = comment;
		}

		void setCompletion(Runnable completion) {
			this.completion = completion;
		}

		@Override
		public void run() {
			int rootCommentPosition = adapterPositionOf(comment);
			commentsController.onItemUpdated(rootCommentPosition);
			clearSelection();
			if(completion != null) {
				completion.run();
			}
			super.run();
		}
	}

	/**
	 * Base for the deferred tasks; ends the animating state so the controller hears
	 * onCommentsClosed.
	 */
	private class ResetAnimatingTask implements Runnable {
		@Override
		public void run() {
			resetAnimating();
		}
	}

	/**
	 * Forwards each holder event to the controller, adding the adapter position where the
	 * controller takes one. onEdit does nothing here; CommentActionListener replaces it.
	 */
	private class BaseCommentListener implements RemoveListener<Comment>, DeleteListener<Comment>, ReactionListener<Comment>, ReplyListener, ViewListener<Comment>,
		EditListener<Comment> {

		void bindListeners(CommentListenerHolder<Comment> holder){
			holder.setRemoveListener(this);
			holder.setDeleteListener(this);
			holder.setReactionListener(this);
			holder.setReplyListener(this);
			holder.setViewListener(this);
			holder.setEditListener(this);
		}

		@Override
		public void onLike(@NonNull Comment comment) {
			removeFromFeed(comment);
		}

		@Override
		public void onUnlike(@NonNull Comment comment) {
			removeFromFeed(comment);
		}

		@Override
		public void onRemove(@NonNull Comment comment) {
			commentsController.onCommentSmiled(comment);
		}

		@Override
		public void onDelete(@NonNull Comment comment) {
			commentsController.onCommentReplied(comment);
		}

		@Override
		public void onReply(@NonNull String messageId, @NonNull String reason, @NonNull String authorId) {
			commentsController.onReportSent(messageId, reason, authorId);
		}

		@Override
		public void onHide(@NonNull Comment comment) {
			int adapterPosition = adapterPositionOf(comment);
			commentsController.onCommentShown(comment, adapterPosition);
		}

		@Override
		public void onView(@NonNull Comment comment) {
			int adapterPosition = adapterPositionOf(comment);
			commentsController.onCommentEdited(comment, adapterPosition);
		}

		@Override
		public void onEdit(@NonNull Comment comment) {
			//no operations
		}

		private void removeFromFeed(Comment comment) {
			commentsController.onCommentRemoved(comment);
		}
	}

	@NonNull
	public List<Comment> getReplyList() {
		return getRepliesFeed().getList();
	}

	@Override
	public void onDispatchFinished(FeedItemAnimator.AnimationType animationType) {
		// After a remove, move, change or add dispatch, the deferred task is posted, and the
		// return keeps pendingAddTask for a later call.
		if(animationType == FeedItemAnimator.AnimationType.REMOVE || animationType == FeedItemAnimator.AnimationType.MOVE || animationType == FeedItemAnimator.AnimationType.CHANGE || animationType == FeedItemAnimator.AnimationType.ADD) {
			if(pendingRemoveTask != null) {
				handler.post(pendingRemoveTask);
				pendingRemoveTask = null;
				return;
			}
		}
		if(animationType == FeedItemAnimator.AnimationType.REMOVE || animationType == FeedItemAnimator.AnimationType.ALL) {
			if(pendingAddTask != null) {
				handler.post(pendingAddTask);
				pendingAddTask = null;
			}
		}
	}

	/**
	 * onChanged fires after notifyDataSetChanged, so deferred tasks are posted instead of left
	 * waiting for a dispatch callback.
	 */
	private class DataChangeObserver extends RecyclerView.AdapterDataObserver {
		DataChangeObserver() {
		}

		@Override
		public void onChanged() {
			if(pendingRemoveTask != null) {
				handler.post(pendingRemoveTask);
				pendingRemoveTask = null;
			}
			if(pendingAddTask != null) {
				handler.post(pendingAddTask);
				pendingAddTask = null;
			}
		}
	}
}
