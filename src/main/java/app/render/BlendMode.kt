/*
 * Represents blend modes as plain Int codes, where conversion returns the value unchanged and
 * comparison is ==.
 */
package app.render

class BlendMode {
    companion object {
        val clear: Int = fromInt(0)
        val src: Int = fromInt(1)

        fun fromInt(value: Int): Int = value
        fun equalsValue(a: Int, b: Int): Boolean = a == b
    }
}
