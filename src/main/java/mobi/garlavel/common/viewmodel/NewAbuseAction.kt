package mobi.garlavel.common.viewmodel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import mobi.garlavel.rest.content.GarlaVel

/**
 * The user reported [content] for the abuse item [abuseType]; kept so that the report can be sent
 * again once the sign-in asked for it returns. The post travels as JSON because the rest model is
 * not parcelable.
 */
data class NewAbuseAction(val content: GarlaVel, val abuseType: Int) : LastAction(), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(gson.toJson(content))
        dest.writeInt(abuseType)
    }

    companion object {
        private val gson = Gson()

        @JvmField
        val CREATOR: Parcelable.Creator<NewAbuseAction> = object : Parcelable.Creator<NewAbuseAction> {
            override fun createFromParcel(parcel: Parcel): NewAbuseAction =
                NewAbuseAction(gson.fromJson(parcel.readString(), GarlaVel::class.java), parcel.readInt())

            override fun newArray(size: Int): Array<NewAbuseAction?> = arrayOfNulls(size)
        }
    }
}
