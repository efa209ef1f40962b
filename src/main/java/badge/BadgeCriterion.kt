package badge

import javax.inject.Inject

/**
 * Whether a push's count is put on the app icon badge and reported as "badge_and_text": only a
 * real count does, one above zero (the push parser gives -1 when a push carries no count).
 */
class BadgeCriterion @Inject constructor() {

    fun shouldShowBadge(count: Int): Boolean = count > 0
}
