/*
 * Lists the launcher icon choices and makes each constant Parcelable by writing only its name as a
 * string. CREATOR reads that string back and maps it to the same constant with valueOf.
 */
package co.telralio.appiconchanger

import android.os.Parcel
import android.os.Parcelable

enum class AppIcon : Parcelable {
	STANDARD,
	FIRST,
	SECOND,
	COMMUNITY,
	VIP,
	LIGHT,
	DARK,
	HYPNOTIC,
	GRAFFITI,
	OLD_SCHOOL,
	TRENDY,
	AQUA,
	BIT_8,
	ALIEN,
	CHINESE,
	DINO,
	FLAG,
	GRIFFIN,
	GRUNGE,
	HALLOWEEN,
	HOLOGRAPHIC,
	MONDAY,
	OLD_GARLAVEL,
	ROBLOX;

	class AppIconCreator : Parcelable.Creator<AppIcon> {

		/**
		 * Throws if the parcel holds null or a string that matches no constant name, for example
		 * one written before a constant was renamed.
		 */
		override fun createFromParcel(source: Parcel): AppIcon =
			valueOf(source.readString()!!)

		override fun newArray(size: Int): Array<AppIcon?> =
			arrayOfNulls(size)
	}

	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(name)
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<AppIcon> = AppIconCreator()
	}
}
