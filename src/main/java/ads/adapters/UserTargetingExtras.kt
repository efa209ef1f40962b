/*
 * Reads birthday, sex and location from a local extras map. From the millisecond birthday
 * timestamp it derives age or birth year through a Calendar in the default time zone, and a
 * missing, non-Long or -1 timestamp gives 0.
 */
package ads.adapters

import android.location.Location
import app.logging.Assertions
import java.util.Calendar

fun getAgeFromExtras(localExtras: Map<String, Any?>): Int {
    val birthDate = localExtras["USER_BIRTHDAY_TIMESTAMP"]
    // Only a boxed Long counts. An Int value or -1 returns 0 before the clock is read.
    val timestamp = (birthDate as? Long).takeIf { it != -1L } ?: return 0
    val now = System.currentTimeMillis()
    return calculateAge(timestamp, now)
}

fun getBirthYearFromExtras(localExtras: Map<String, Any?>): Int {
    val birthDate = localExtras["USER_BIRTHDAY_TIMESTAMP"]
    val timestamp = (birthDate as? Long).takeIf { it != -1L } ?: return 0
    return getYearOf(timestamp)
}

fun getSexExtra(localExtras: Map<String, Any?>): String? =
    localExtras["USER_SEX"] as? String

fun getLocationExtra(localExtras: Map<String, Any?>): Location? =
        localExtras["LOCATION_KEY"] as? Location

fun calculateAge(birthDayTimestamp: Long, targetTime: Long): Int {
    // A birthday of -1 returns 0 without failing either assertion. A negative target time, or one
    // earlier than the birthday, fails an assertion and also returns 0.
    if (birthDayTimestamp == -1L || targetTime < 0 || targetTime < birthDayTimestamp) {
        Assertions.assertTrue("target time must be positive or zero", targetTime >= 0)
        Assertions.assertTrue("target time must be after birthday", targetTime >= birthDayTimestamp)
        return 0
    }

    // The same Calendar is reused, so each set of fields must be read before timeInMillis changes.
    val calendar: Calendar = Calendar.getInstance()

    calendar.timeInMillis = birthDayTimestamp
    val userYear: Int = calendar.get(Calendar.YEAR)
    val userMonth: Int = calendar.get(Calendar.MONTH)
    val userDayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)

    calendar.timeInMillis = targetTime
    val currentYear: Int = calendar.get(Calendar.YEAR)
    val currentMonth: Int = calendar.get(Calendar.MONTH)
    val currentDayOfMonth: Int = calendar.get(Calendar.DAY_OF_MONTH)

    var age: Int = currentYear - userYear
    // One year comes off if the birthday is still ahead in the target year. With a year gap of 24
    // in the same month, target day 14 against birth day 15 gives 23, and day 15 gives 24.
    if (currentMonth < userMonth || (currentMonth == userMonth && currentDayOfMonth < userDayOfMonth)) {
        age--
    }
    return age
}

fun getYearOf(birthDayTimestamp: Long): Int {
    val calendar: Calendar = Calendar.getInstance()
    calendar.timeInMillis = birthDayTimestamp
    return calendar.get(Calendar.YEAR)
}
