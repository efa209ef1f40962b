package badgeview

import android.view.View

/**
 * The badge changer screen's view over the fragment's [root] layout, handed to the controller as
 * its [BadgeState].
 */
class BadgeViewHolder(root: View) : BadgeState
