/*
 * Splits a "|"-separated string into Longs and skips empty parts, so "1||2" gives [1, 2];
 * joinLongs joins a list back with "|".
 */
package stringlists

class LongListConverter {

	fun splitToLongs(stringListString: String?): List<Long>? {
		return stringListString?.split("|")?.mapNotNull {
			if (it.isEmpty()) null else it.toLong()
		}
	}

	fun joinLongs(stringList: List<Long>?): String? {
		return stringList?.joinToString("|")
	}
}
