package mobi.garlavel.explore2.ui.behavior

import android.content.Context
import mobi.garlavel.view.DefaultBehavior

/**
 * The behaviour explore's container gets in safe mode, where the search field is hidden: the
 * elements feed is laid out where its gravity puts it and takes part in no coordinated scrolling.
 */
class ZenvoRixDefaultElementsFeedBehavior(context: Context) : DefaultBehavior(context)
