/*
 * Tracks a per-day view count held in a StateFlow. On construction it starts from maxCount for the
 * first limiter of the day or minCount otherwise, and stores today's date; decrementCount then
 * counts down, and readers see the value through count or the read-only countFlow.
 */
package app.ads.viewcount

import app.prefs.AppPreferences
import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

class ViewCountLimiter(
	private val criterion: ViewCountExperiment,
	private val prefs: AppPreferences
) {

	/**
	 * The initial value is computed while the object is built, so creating a limiter both reads
	 * and overwrites the stored date.
	 */
	private val countState: MutableStateFlow<Int> = MutableStateFlow(currentLimit())

	/**
	 * asStateFlow wraps the state, so collectors cannot cast it back to a mutable flow and write
	 * to it.
	 */
	private val readOnlyCountFlow: Flow<Int>
		get() = countState.asStateFlow()

	/**
	 * Today's date is always saved after the choice, so a second limiter built on the same day
	 * finds a date equal to today and starts from minCount.
	 */
	private fun currentLimit(): Int = when {
		isFirstViewToday() -> criterion.maxCount
		else -> criterion.minCount
	}.also { saveViewDate() }
	/**
	 * Проверяет был ли сегодня первый просмотр.
	 *
	 * @return результат проверки (true - первый просмотр, иначе false)
	 */
	private fun isFirstViewToday(): Boolean {
		val currentDate = LocalDate.now()
		// The text is read back with LocalDate.parse, so it must be in the ISO form that
		// saveViewDate writes; a missing key gives null, which counts as a first view.
		val lastViewDate = prefs.getString(APP_PREFERENCES_LAST_VIEW_FULL_COUNT_DATE_KEY)?.let(LocalDate::parse)

		return lastViewDate?.isBefore(currentDate) ?: true
	}

	private fun saveViewDate() {
		prefs.putString2(APP_PREFERENCES_LAST_VIEW_FULL_COUNT_DATE_KEY, LocalDate.now().toString())
	}

	fun decrementCount() {
		// No lower bound is applied, so a count of 0 becomes -1.
		countState.value = countState.value - 1
	}

	val count: Int get() = countState.value

	val countFlow: Flow<Int> get() = readOnlyCountFlow

	companion object {
		private const val APP_PREFERENCES_LAST_VIEW_FULL_COUNT_DATE_KEY = "LAST_VIEW_FULL_COUNT_DATE"
	}
}
