package comments.layout

import javax.inject.Inject

/**
 * The comments screen's layout slot: CommentsComponent injects it into NewCommentsFragment
 * (NewCommentsFragmentInjector.setReportHandler); no caller uses its members yet.
 */
class CommentsLayoutHelper @Inject constructor()
