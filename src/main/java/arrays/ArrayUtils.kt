/*
 * Static helpers, callable from Java through @JvmStatic, that compare and print short, int, byte
 * and long arrays. Each equality check hands both arrays to java.util.Arrays.equals, so two nulls
 * are equal, a null and a non-null are not, and otherwise length and elements must match in order.
 * Each toString helper passes the array to its matching boxer's a and joins what comes back.
 */
package arrays

import java.util.Arrays
import v50.ByteArrayBoxer
import v50.IntArrayBoxer
import v50.LongArrayBoxer
import v50.ShortArrayBoxer

internal open class ArrayUtils : ArrayBase() {

    companion object {
        @JvmStatic
        fun shortArrayEquals(array1: ShortArray?, array2: ShortArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun intArrayEquals(array1: IntArray?, array2: IntArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun byteArrayEquals(array1: ByteArray?, array2: ByteArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        @JvmStatic
        fun longArrayEquals(array1: LongArray?, array2: LongArray?): Boolean {
            return Arrays.equals(array1, array2)
        }

        /**
         * A null array prints as the text "null"; otherwise the items are separated by ", " inside
         * square brackets, and an empty result prints as "[]".
         */
        @JvmStatic
        fun byteArrayToString(array: ByteArray?) =
            array?.let { ByteArrayBoxer.a(it) }?.joinToString(", ", "[", "]") ?: "null"

        @JvmStatic
        fun intArrayToString(array: IntArray?) =
            array?.let { IntArrayBoxer.a(it) }?.joinToString(", ", "[", "]") ?: "null"

        @JvmStatic
        fun shortArrayToString(array: ShortArray?) =
            array?.let { ShortArrayBoxer.a(it) }?.joinToString(", ", "[", "]") ?: "null"

        @JvmStatic
        fun longArrayToString(array: LongArray?) =
            array?.let { LongArrayBoxer.a(it) }?.joinToString(", ", "[", "]") ?: "null"
    }
}
