/*
 * Fills a NewCommentsFragment with its collaborators through static methods. Each takes the
 * fragment and one object, and writes that object straight into one of the fragment's fields, with
 * no check and no return value. Because the fields are written directly rather than through a
 * constructor, the fragment must already exist, its fields must be visible from this package, and
 * the setters can run in any order. Most setters write a field whose name differs from the
 * setter's and the parameter's names, so the target field, not the method name, shows what each
 * call fills.
 */
package mobi.garlavel.comments;

import com.google.gson.Gson;

import ads.scroll.AdsScrollListener2;
import app.analytics4.AnalyticsEventSender;
import app.analytics4.AnalyticsLabels;
import app.deviceid.KeyboardController;
import app.icon.viewmodel.LastActionViewModel;
import app.navigation3.AppFlowCoordinator;
import app.profile.ProfileMenuFlags;
import app.result.ResultListenerRegistry;
import app.shimmer.WaveBackgroundRef;
import app.shorts.ShortsVisibilityChecker;
import app.comments.ui.CommentsLoadingNotifier;
import auth.AuthSessionManager;
import cache2.CommentCache;
import cache2.CommentsFeedCache;
import cache2.RepliesFeedCache;
import comment.formatting.FormattingToolbarController;
import comments.analytics.CommentsAnalytics;
import comments.input.AttachmentPresenter;
import comments.input.CommentHintPresenter;
import comments.input.CommentInputMentionsBinder;
import comments.input.CommentInputPresenter;
import comments.input.CommentInputPresenter2;
import comments.input.CommentsInputController;
import comments.input.CommentsInputPresenter;
import comments.layout.CommentsLayoutHelper;
import comments.manager.CommentsManager;
import rallavio.DeleteCommentDialogPresenter;
import content.sharesheet.ContentShareSheet;
import mobi.garlavel.comments.dialogs.NewCommentsBottomSheetLauncher;
import mobi.garlavel.rest.content.Comment;
import mobi.garlavel.social.share.ShareController;

public final class NewCommentsFragmentInjector {
    /**
     * Stores the ProfileMenuFlags in contentUpdateNotifier. Like every setter here it has no null
     * check, so passing null clears the field, and a second call replaces the earlier value.
     */
    public static void setPresenter(NewCommentsFragment newCommentsFragment, ProfileMenuFlags presenter) {
        newCommentsFragment.contentUpdateNotifier = presenter;
    }

    /**
     * The RepliesFeedCache goes to repliesCache, a separate field from commentsCache, which
     * setMenuController fills with a CommentsFeedCache.
     */
    public static void setNavigator(NewCommentsFragment newCommentsFragment, RepliesFeedCache newCommentsNavigator) {
        newCommentsFragment.repliesCache = newCommentsNavigator;
    }

    public static void setListener(NewCommentsFragment newCommentsFragment, ResultListenerRegistry resultListener) {
        newCommentsFragment.fragmentResultBus = resultListener;
    }

    public static void setUserProvider(NewCommentsFragment newCommentsFragment, AppFlowCoordinator currentUserProvider) {
        newCommentsFragment.profileNavigator = currentUserProvider;
    }

    public static void setShareHelper(NewCommentsFragment newCommentsFragment, ShareController shareHelper) {
        newCommentsFragment.shareHelper = shareHelper;
    }

    /**
     * The ContentShareSheet is kept in commentsSyncHelper, while setShareHelper fills shareHelper
     * with a ShareController; the two setters touch different fields and types.
     */
    public static void setTracker(NewCommentsFragment newCommentsFragment, ContentShareSheet profilesTracker) {
        newCommentsFragment.commentsSyncHelper = profilesTracker;
    }

    public static void setPaginator(NewCommentsFragment newCommentsFragment, ShortsVisibilityChecker paginator) {
        newCommentsFragment.contentHelper = paginator;
    }

    public static void setCommentFilter(NewCommentsFragment newCommentsFragment, FormattingToolbarController newCommentsFilter) {
        newCommentsFragment.windowStateController = newCommentsFilter;
    }

    public static void setMenuController(NewCommentsFragment newCommentsFragment, CommentsFeedCache newCommentsMenuController) {
        newCommentsFragment.commentsCache = newCommentsMenuController;
    }

    /**
     * CommentsLoadingStateMachine is the only type taken here that is not imported, so it comes
     * from this package; it is stored in commentsBroadcastHelper.
     */
    public static void setAdapter(NewCommentsFragment newCommentsFragment, CommentsLoadingStateMachine commentsAdapter) {
        newCommentsFragment.commentsBroadcastHelper = commentsAdapter;
    }

    public static void setGson(NewCommentsFragment newCommentsFragment, Gson gson) {
        newCommentsFragment.gson = gson;
    }

    public static void setResourceLoader(NewCommentsFragment newCommentsFragment, KeyboardController resourceLoader) {
        newCommentsFragment.connectionStateProvider = resourceLoader;
    }

    public static void setSettings(NewCommentsFragment newCommentsFragment, AttachmentPresenter settings) {
        newCommentsFragment.visibilityController = settings;
    }

    public static void setItemsSource(NewCommentsFragment newCommentsFragment, AuthSessionManager itemsSource) {
        newCommentsFragment.userSession = itemsSource;
    }

    /**
     * CommentInputPresenter goes to errorStateController, and CommentHintPresenter goes to
     * listSpanController in the next setter.
     */
    public static void setCommentsStore(NewCommentsFragment newCommentsFragment, CommentInputPresenter commentsStore) {
        newCommentsFragment.errorStateController = commentsStore;
    }

    public static void setCommentsRepository(NewCommentsFragment newCommentsFragment, CommentHintPresenter commentsRepository) {
        newCommentsFragment.listSpanController = commentsRepository;
    }

    public static void setCommentsLoader(NewCommentsFragment newCommentsFragment, CommentCache commentsLoader) {
        newCommentsFragment.openedCommentStore = commentsLoader;
    }

    public static void setCommentsPolicy(NewCommentsFragment newCommentsFragment, CommentsInputController commentsPolicy) {
        newCommentsFragment.replyInputController = commentsPolicy;
    }

    /**
     * CommentsInputPresenter lands in commentsScrollHelper. Keep it apart from
     * CommentInputPresenter and CommentInputPresenter2, whose type names differ by a few letters
     * and which go to errorStateController and bottomPanelController.
     */
    public static void setMessagesQueue(NewCommentsFragment newCommentsFragment, CommentsInputPresenter messagesQueue) {
        newCommentsFragment.commentsScrollHelper = messagesQueue;
    }

    public static void setUploader(NewCommentsFragment newCommentsFragment, CommentInputMentionsBinder uploader) {
        newCommentsFragment.typingController = uploader;
    }

    public static void setDeleteHandler(NewCommentsFragment newCommentsFragment, CommentsAnalytics deleteHandler) {
        newCommentsFragment.commentsAnalytics = deleteHandler;
    }

    public static void setBottomSheetPresenter(NewCommentsFragment newCommentsFragment, NewCommentsBottomSheetLauncher bottomSheetPresenter) {
        newCommentsFragment.commentsBottomSheetHelper = bottomSheetPresenter;
    }

    public static void setReplyHandler(NewCommentsFragment newCommentsFragment, DeleteCommentDialogPresenter replyHandler) {
        newCommentsFragment.commentsOperationsController = replyHandler;
    }

    /**
     * Stores a CommentsLoadingNotifier in keyboardController, while the KeyboardController type
     * goes to connectionStateProvider through setResourceLoader.
     */
    public static void setRetryPolicy(NewCommentsFragment newCommentsFragment, CommentsLoadingNotifier retryPolicy) {
        newCommentsFragment.keyboardController = retryPolicy;
    }

    public static void setVoteHandler(NewCommentsFragment newCommentsFragment, CommentInputPresenter2 voteHandler) {
        newCommentsFragment.bottomPanelController = voteHandler;
    }

    public static void setReportHandler(NewCommentsFragment newCommentsFragment, CommentsLayoutHelper reportHandler) {
        newCommentsFragment.commentsLayoutHelper = reportHandler;
    }

    /**
     * The CommentsManager is stored in pendingCommentStore.
     */
    public static void setEditor(NewCommentsFragment newCommentsFragment, CommentsManager editor) {
        newCommentsFragment.pendingCommentStore = editor;
    }

    public static void setPreferences(NewCommentsFragment newCommentsFragment, WaveBackgroundRef preferences) {
        newCommentsFragment.requestConfig = preferences;
    }

    public static void setPaginationHelper(NewCommentsFragment newCommentsFragment, AnalyticsLabels paginationHelper) {
        newCommentsFragment.parentFragmentHelper = paginationHelper;
    }

    /**
     * AnalyticsEventSender is stored in commentsRequestSender, while the CommentsAnalytics from
     * setDeleteHandler goes to commentsAnalytics.
     */
    public static void setAnalytics(NewCommentsFragment newCommentsFragment, AnalyticsEventSender analytics) {
        newCommentsFragment.commentsRequestSender = analytics;
    }

    public static void setStateStore(NewCommentsFragment newCommentsFragment, LastActionViewModel stateStore) {
        newCommentsFragment.lastActionStore = stateStore;
    }

    /**
     * setCommentsList and setCommentsSource take the same type, AdsScrollListener2<Comment>, so
     * the compiler can't tell their arguments apart. This one fills commentsListAdapter and the
     * next fills repliesListAdapter, so swapping the arguments at a call site would swap the two
     * lists.
     */
    public static void setCommentsList(NewCommentsFragment newCommentsFragment, AdsScrollListener2<Comment> commentsList) {
        newCommentsFragment.commentsListAdapter = commentsList;
    }

    public static void setCommentsSource(NewCommentsFragment newCommentsFragment, AdsScrollListener2<Comment> commentsSource) {
        newCommentsFragment.repliesListAdapter = commentsSource;
    }
}
