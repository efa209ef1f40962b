/*
 * Date picker dialog that keeps the selection at or after the picker's minimum date. On each date
 * change it compares the picked day with the min date and, if the pick is earlier, forwards the
 * min date's day instead. Two Calendar instances, created lazily on the first change, are reused
 * for that comparison.
 */
package app.datepicker

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import java.util.Calendar

class MinDateDatePickerDialog(
    context: Context,
    listener: DatePickerDialog.OnDateSetListener?,
    year: Int,
    month: Int,
    dayOfMonth: Int
) : DatePickerDialog(context, listener, year, month, dayOfMonth) {

    companion object {
        private fun createNowCalendar() = Calendar.getInstance()
        private fun createTodayCalendar() = Calendar.getInstance()
    }

    /**
     * Reused across calls rather than allocated per change; both are overwritten at the start of
     * onDateChanged.
     */
    private val nowCalendarLazy: Lazy<Calendar> = lazy { createNowCalendar() }
    private val todayCalendarLazy: Lazy<Calendar> = lazy { createTodayCalendar() }

    private inline val todayCalendar: Calendar
        get() = todayCalendarLazy.value
    private inline val nowCalendar: Calendar
        get() = nowCalendarLazy.value

    // Keeps the selection from going before the picker's min date
    override fun onDateChanged(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        nowCalendar.apply {
            timeInMillis = view.minDate
            set(Calendar.MINUTE, 0) //don't compare minutes
            set(Calendar.SECOND, 0)
        }
        // Uses the min date's hour with minutes and seconds zeroed, so an earlier day compares
        // earlier whatever the time of day; e.g. min date 10 March 14:35 becomes 14:00, and
        // picking 9 March gives 9 March 14:00.
        todayCalendar.set(year, month, dayOfMonth, nowCalendar[Calendar.HOUR_OF_DAY], 0, 0)
        // If the min date is later than the pick, the min date's year, month and day are passed on
        // instead, so 9 March in the example above becomes 10 March.
        if (this.nowCalendar.after(this.todayCalendar)) {
            super.onDateChanged(view, this.nowCalendar[Calendar.YEAR], this.nowCalendar[Calendar.MONTH], this.nowCalendar[Calendar.DAY_OF_MONTH])
        } else {
            super.onDateChanged(view, year, month, dayOfMonth)
        }
    }
}
