package share

import android.content.Intent
import feed.actions.FeedAction
import mobi.garlavel.social.share.ShareContent
import javax.inject.Inject

/**
 * What the share screen was started with: the target picked ([getContent], the factory's first
 * argument) and what that target sends ([getOptions]). The share controller writes these extras.
 */
class ShareParams @Inject constructor() {

    private var action: FeedAction? = null
    private var shareContent: ShareContent? = null

    fun parseIntent(intent: Intent?) {
        action = intent?.getSerializableExtra(EXTRA_ACTION) as? FeedAction
        shareContent = intent?.getSerializableExtra(EXTRA_SHARE_CONTENT) as? ShareContent
    }

    fun getContent(): FeedAction? = action

    fun getOptions(): ShareContent? = shareContent

    companion object {
        const val EXTRA_ACTION = "INTENT_SHARE_ACTION"
        const val EXTRA_SHARE_CONTENT = "INTENT_SHARE_CONTENT"

        /** The tracking bundle the chat target reads from the screen's intent. */
        const val EXTRA_SHARE_DATA = "INTENT_SHARE_DATA"
    }
}
