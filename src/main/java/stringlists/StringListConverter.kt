/*
 * Room type converters that store a string list as one "|"-joined value and split it back. Unlike
 * LongListConverter, empty parts are kept, and null maps to null.
 */
package stringlists

import androidx.room.TypeConverter

class StringListConverter {

	@TypeConverter
	fun splitToStrings(stringListString: String?): List<String>? {
		return stringListString?.split("|")
	}

	@TypeConverter
	fun joinStrings(stringList: List<String>?): String? {
		return stringList?.joinToString("|")
	}
}
