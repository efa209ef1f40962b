/*
 * Collects key-value pairs into one Bundle. The typed setters write straight into the wrapped
 * bundle, and put accepts a value of any type that bundleOf supports. build returns that same
 * bundle, not a copy. The companion's three factories make the same call under different names,
 * each building a new Bundle from pairs.
 */
package bundle.ext

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import java.io.Serializable

/**
 * Receiver of [createBundle]/[buildBundle]: fills a fragment's or an SDK initializer's argument
 * bundle; [put] picks the typed Bundle setter from the value, as androidx bundleOf does.
 */
class BundleBuilder(private val bundle: Bundle = Bundle()) {

    /**
     * Wraps the pair in a one-entry bundle and copies it in with putAll, so any existing value
     * under the key is replaced; a value type that bundleOf does not support throws
     * IllegalArgumentException.
     */
    fun put(key: String, value: Any?) {
        bundle.putAll(bundleOf(key to value))
    }

    fun putString(key: String, value: String?) = bundle.putString(key, value)

    fun putBoolean(key: String, value: Boolean) = bundle.putBoolean(key, value)

    fun putInt(key: String, value: Int) = bundle.putInt(key, value)

    fun putLong(key: String, value: Long) = bundle.putLong(key, value)

    fun putStringArray(key: String, value: Array<String>?) = bundle.putStringArray(key, value)

    fun putParcelable(key: String, value: Parcelable?) = bundle.putParcelable(key, value)

    fun putSerializable(key: String, value: Serializable?) = bundle.putSerializable(key, value)

    fun putParcelableArrayList(key: String, value: ArrayList<out Parcelable>?) =
        bundle.putParcelableArrayList(key, value)

    /**
     * Returns the wrapped bundle itself, so puts made after build still change it.
     */
    fun build(): Bundle = bundle

    companion object {
        /**
         * create and build both delegate to the companion's bundleOf, so all three give the same
         * bundle for the same pairs.
         */
        @JvmStatic
        fun create(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)

        /**
         * The fully qualified name is needed here, because a plain bundleOf inside this companion
         * would resolve to this function and call itself.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

        @JvmStatic
        fun build(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
    }
}
