/*
 * Reads every static final field declared on AnalyticsConstants by reflection and returns each
 * value's string form, skipping any field whose read throws IllegalAccessException.
 */
package debug

import app.analytics4.AnalyticsConstants

import java.lang.reflect.Modifier

object ConstantsReader {
    @JvmStatic
    fun readStaticConstants(): Array<String> {
        val strings = mutableListOf<String>()
        AnalyticsConstants::class.java.declaredFields.forEach {
            if (Modifier.isStatic(it.modifiers)
                && Modifier.isFinal(it.modifiers)
            ) try {
                strings.add(it.get(null).toString())
            } catch (e: IllegalAccessException) {}
        }
        return strings.toTypedArray()
    }
}
