/*
 * Turns a LansaRaStore.State into a LansaRaView.Model by copying progress flags and counts and
 * choosing text and drawables from resourcesProvider. The label and timer text are blank while
 * activation is in progress. The two strings come through lazyNone holders, while the drawables
 * are fetched on each call.
 */
package priridor

import app.boost.activation.LansaRaStore
import bh.LansaRaView
import co.telralio.boost.activation.impl.R
import app.util2.lazyNone
import resources.ResourceProvider

class BadgeStateMapper(
    private val resourcesProvider: ResourceProvider
) : (LansaRaStore.State) -> LansaRaView.Model {

    private val labelLazy = lazyNone { loadLabel() }

    private val timerFormatLazy = lazyNone { loadTimerFormat() }

    private fun loadTimerFormat() =
        resourcesProvider.getString(R.string.boost_activation_timer_format)

    private fun loadLabel() =
        resourcesProvider.getString(R.string.boost_activation_label)

    private fun getLabel(state: LansaRaStore.State) = if (state.inActivateProgress) {
        ""
    } else {
        getLabelText()
    }

    private fun getLabelText() = labelLazy.value

    /**
     * More than one switcher selects the multiple badge: 2 gives multiple, and 1 or 0 gives
     * single; this drawable becomes decreaseIconBackground.
     */
    private fun getBadgeIcon(state: LansaRaStore.State) = if (state.switcherCount > 1) {
        resourcesProvider.getDrawable(R.drawable.ic_boost_badge_multiple)
    } else {
        resourcesProvider.getDrawable(R.drawable.ic_boost_badge_single)
    }

    /**
     * Compares switcherCount with currentBoostCount: 2 of 5 picks the below-limit background,
     * while 5 of 5 or 6 of 5 picks the at-limit one; the result is used as increaseIconBackground.
     */
    private fun getBackgroundIcon(state: LansaRaStore.State) =
        if (state.switcherCount < state.currentBoostCount) {
            resourcesProvider.getDrawable(R.drawable.bg_boost_below_limit)
        } else {
            resourcesProvider.getDrawable(R.drawable.bg_boost_at_limit)
        }

    /**
     * currentBoostCount is passed on unchanged, with no scaling to a percentage.
     */
    override fun invoke(state: LansaRaStore.State) = LansaRaView.Model(
        inProgress = LansaRaView.InProgress(
            inBalanceProgress = state.inBalanceProgress,
            inActivateProgress = state.inActivateProgress,
            isBalanceRetryEnabled = state.balanceErrorOccurred
        ),
        switchCountText = state.switcherCount.toString(),
        btnTitleText = getLabel(state),
        btnSubTitleText = formatTimer(state),
        currentBoostCount = state.currentBoostCount,
        increaseIconBackground = getBackgroundIcon(state),
        decreaseIconBackground = getBadgeIcon(state)
    )

    private fun formatTimer(state: LansaRaStore.State): String {
        return if (state.inActivateProgress) {
            ""
        } else {
            // Passes switcherCount times 1000 to the format string, e.g. 3 becomes 3000;
            // String.format uses the default locale.
            String.format(getTimerFormat(), state.switcherCount * 1000)
        }
    }

    private fun getTimerFormat(): String {
        return timerFormatLazy.value
    }

    companion object
}
