/*
 * Wraps a map from string ids to ints so it can be serialized with Gson under the "cachedIds" key
 * and passed through a Parcel. The parcel form is the entry count followed by each key and value
 * in map order, and the creator reads it back in that same order.
 */
package mobi.garlavel.survey

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.util.HashMap

@JvmInline
value class SurveyCacheInfo(
    @SerializedName("cachedIds") val cachedIds: HashMap<String, Int> = hashMapOf()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writing the count first tells the reader how many pairs follow; {"a"=1} is written as 1,
        // "a", 1.
        parcel.writeInt(cachedIds.size)
        cachedIds.forEach { id ->
            parcel.writeString(id.key)
            parcel.writeInt(id.value)
        }
    }

    class CachedIdsCreator : Parcelable.Creator<SurveyCacheInfo> {
        override fun createFromParcel(parcel: Parcel): SurveyCacheInfo = parcel.readInt().let { size ->
            // Keys are read as written; a null key is stored as is
            val cachedIds = HashMap<String?, Int>(size)
            // Reads exactly size key-then-value pairs, matching the writer's order.
            repeat(size) { _ -> cachedIds[parcel.readString()] = parcel.readInt() }
            @Suppress("UNCHECKED_CAST")
            SurveyCacheInfo(cachedIds as HashMap<String, Int>)
        }
        override fun newArray(size: Int): Array<SurveyCacheInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = CachedIdsCreator()
    }
}
