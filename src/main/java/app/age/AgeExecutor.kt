/*
 * Turns a CalculateAge intent into an AgeCalculated message carrying the whole years between the
 * given date and today, which the reducer then stores.
 */
package app.age

import ads.state.AdStateProvider
import app.age.AgeStore.AgeIntent
import app.age.AgeStore.AgeMessage
import app.age.AgeStore.State
import mvi.BaseExecutor
import java.time.LocalDate
import java.time.Period

class AgeExecutor(
    coroutinesDispatchersProvider: AdStateProvider,
) : BaseExecutor<AgeIntent, Nothing, State, AgeMessage, Nothing>(
    coroutinesDispatchersProvider.fallbackState,
) {

    /**
     * Period.between counts only completed years, so a date one day short of its tenth anniversary
     * gives 9. A future date gives zero or a negative count, and LocalDate.of throws for an
     * impossible date such as day 31 of month 2.
     */
    private fun calculateYears(day: Int, month: Int, year: Int): Int {
        val startDate = LocalDate.of(year, month, day)
        val currentDate = LocalDate.now()
        val period = Period.between(startDate, currentDate)
        return period.years
    }

    override fun executeIntent(intent: AgeIntent) = when (intent) {
        is AgeIntent.CalculateAge -> dispatch(AgeMessage.AgeCalculated(calculateYears(intent.day, intent.month, intent.year)))
    }
}
