/*
 * Holds a tag name and its use count, and passes them through a Parcel by writing the string, then
 * the int.
 */
package mobi.garlavel.rest.content

import android.os.Parcel
import android.os.Parcelable

data class Tag(
        val tag: String,
        val uses: Int
) : Parcelable {

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(tag)
    dest.writeInt(uses)
  }

  class Creator : Parcelable.Creator<Tag> {
    override fun createFromParcel(parcel: Parcel): Tag {
      // Reads in the same order as writeToParcel: the string first, then the int.
      return Tag(parcel.readString()!!, parcel.readInt())
    }

    override fun newArray(size: Int): Array<Tag?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Tag> = Creator()
  }
}
