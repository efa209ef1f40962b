/*
 * Creates Bundles by running a receiver lambda on a BundleBuilder, where createBundle is
 * buildBundle starting from an empty Bundle, and measures the bytes a value occupies once written
 * to a freshly obtained Parcel.
 */
package bundle.ext

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

inline fun buildBundle(source: Bundle, init: BundleBuilder.() -> Unit): Bundle {
    val builder = BundleBuilder(source)
    builder.init()
    return builder.build()
}

inline fun createBundle(init: BundleBuilder.() -> Unit): Bundle = buildBundle(Bundle(), init)

// Size in bytes this value takes when written to a Parcel.
fun Parcelable.parcelableSize(): Int {
    val parcel = Parcel.obtain()
    return try {
        parcel.writeParcelable(this, 0)
        parcel.dataSize()
    } finally {
        parcel.recycle()
    }
}

fun Serializable.serializableSize(): Int {
    val parcel = Parcel.obtain()
    return try {
        parcel.writeSerializable(this)
        parcel.dataSize()
    } finally {
        parcel.recycle()
    }
}

fun Any.valueSize(): Int {
    val parcel = Parcel.obtain()
    return try {
        // writeValue picks the encoding from the runtime type and writes a type tag first, so the
        // size counts that tag too; an unsupported type makes it throw, and the finally block
        // still recycles the parcel.
        parcel.writeValue(this)
        parcel.dataSize()
    } finally {
        parcel.recycle()
    }
}
