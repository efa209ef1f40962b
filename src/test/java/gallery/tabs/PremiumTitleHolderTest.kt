/*
 * Inflates the real games toolbar layout and binds PremiumTitleHolder with several
 * SubscriptionBadgeState values. It reads back the visibility of the premium and trial badges, the
 * badge title and icon, and whether the tap callback fires. One holder is rebound over the same
 * views, so each bind must also hide whatever an earlier bind showed.
 */
package gallery.tabs

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import app.features.profile.SubscriptionBadgeState
import co.briroto.x.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The games toolbar's premium badge: which of its two badges a state shows, and where a tap goes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PremiumTitleHolderTest {

    private fun toolbar(): View {
        // The application context is wrapped in Theme_AppCompat so AppCompat theme attributes used
        // by the layout can resolve during inflation.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat)
        // A null root inflates the toolbar as a detached view tree that the test queries directly.
        return LayoutInflater.from(context).inflate(R.layout.toolbar_ifn_new_menu, null)
    }

    @Test
    fun trialShowsItsOwnBadgeAndDisabledHidesBoth() {
        val view = toolbar()
        val premium = view.findViewById<View>(R.id.premiumTitleColored)
        val trial = view.findViewById<View>(R.id.premiumTrialTitleColored)
        var taps = 0
        val holder = PremiumTitleHolder(view)

        holder.bindTitleStatus({ taps++ }, SubscriptionBadgeState.TrialState)
        assertEquals(View.GONE, premium.visibility)
        assertEquals(View.VISIBLE, trial.visibility)
        // The click goes to the trial badge that is now visible; taps reaching 1 shows the
        // callback is wired to that badge.
        trial.performClick()
        assertEquals(1, taps)

        // Rebinding the same views with DisabledState has to hide the trial badge that TrialState
        // showed.
        holder.bindTitleStatus({ taps++ }, SubscriptionBadgeState.DisabledState)
        assertEquals(View.GONE, premium.visibility)
        assertEquals(View.GONE, trial.visibility)
    }

    @Test
    fun offerBadgeCarriesTheOfferTitleWithoutTheIcon() {
        val view = toolbar()
        PremiumTitleHolder(view).bindTitleStatus({}, SubscriptionBadgeState.LtoState("-50% today"))

        assertEquals("-50% today", view.findViewById<android.widget.TextView>(R.id.tvPremiumTitle).text.toString())
        // The offer state puts its text in the premium badge's title and hides the badge icon.
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivPremiumTitleIcon).visibility)
        assertTrue(view.findViewById<View>(R.id.premiumTitleColored).visibility == View.VISIBLE)
    }
}
