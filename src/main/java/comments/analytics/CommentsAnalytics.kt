package comments.analytics

import javax.inject.Inject

/**
 * The comments screen's analytics slot: CommentsComponent injects it into NewCommentsFragment
 * (NewCommentsFragmentInjector.setDeleteHandler); the screen's events are not called through it yet.
 */
class CommentsAnalytics @Inject constructor()
