/*
 * Maps the four supported Kotlin classes to singleton converters. Each converter first checks
 * whether a raw value can be read as its type, then converts it. forClass picks the converter and
 * throws IllegalArgumentException for any other class. Each convert returns the value unchanged
 * when it already has the target type and otherwise parses its toString form.
 */
package co.`milavia`.app_settings.type_safe

import kotlin.reflect.KClass

sealed class ParamType<T : Any> {
    companion object {
        fun forClass(kClass: KClass<*>): ParamType<*> {
            return when (kClass) {
                Double::class -> DoubleType
                Long::class -> LongType
                Boolean::class -> BooleanType
                String::class -> StringType
                else -> throw IllegalArgumentException("Unsupported class: $kClass")
            }
        }
    }

    abstract fun accepts(value: Any): Boolean

    /**
     * For LongType and DoubleType, a value that accepts rejects makes convert throw
     * NumberFormatException.
     */
    abstract fun convert(value: Any): T

    object StringType : ParamType<String>() {
        /**
         * Every value passes, because convert can always fall back to toString.
         */
        override fun accepts(value: Any): Boolean = true
        override fun convert(value: Any): String = (value as? String) ?: value.toString()
    }

    object LongType : ParamType<Long>() {
        /**
         * "12" is accepted, but "1.5" is rejected because toLongOrNull cannot parse a fraction.
         */
        override fun accepts(value: Any): Boolean = value is Long || value.toString().toLongOrNull() != null
        override fun convert(value: Any): Long = (value as? Long) ?: value.toString().toLong()
    }

    object BooleanType : ParamType<Boolean>() {
        /**
         * Only the exact lowercase strings pass, so "True" is rejected here even though toBoolean
         * would read it as true.
         */
        override fun accepts(value: Any): Boolean =
            value is Boolean || value.toString() == "true" || value.toString() == "false"

        override fun convert(value: Any): Boolean = (value as? Boolean) ?: value.toString().toBoolean()
    }

    object DoubleType : ParamType<Double>() {
        override fun accepts(value: Any): Boolean = value is Double || value.toString().toDoubleOrNull() != null
        override fun convert(value: Any): Double = (value as? Double) ?: value.toString().toDouble()
    }
}
