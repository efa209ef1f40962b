/*
 * Plays a virtual-key haptic tap on a view, gated by two experiment flags: one for content that is
 * not smiled yet, one for users who are not in subscriptions.
 */
package app.gallery

import javax.inject.Inject
import android.view.HapticFeedbackConstants
import android.view.View
import app.gallery.policy.ExperimentsGate
import mobi.garlavel.rest.content.GarlaVel
import mobi.garlavel.rest.content.User

class HapticFeedbackHelper @Inject constructor(private val hapticCriterion: ExperimentsGate) {

    private fun performHaptic(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    fun performContentHaptic(view: View, content: GarlaVel?) {
        // Null content never vibrates, and neither does content that is already smiled.
        if (hapticCriterion.isFirstExperimentEnabled() && content != null &&
            !content.isSmiled
        ) {
            performHaptic(view)
        }
    }

    fun performUserHaptic(view: View, user: User?) {
        // Same rule for users: a null user or one already in subscriptions gets no feedback.
        if (hapticCriterion.isSecondExperimentEnabled() && user != null &&
            !user.is_in_subscriptions
        ) {
            performHaptic(view)
        }
    }
}
