package stringlists

class StringListConverter {

	fun splitToStrings(stringListString: String?): List<String>? {
		// Empty segments are kept, so "" splits to [""], not [].
		return stringListString?.split("|")
	}

	fun joinStrings(stringList: List<String>?): String? {
		return stringList?.joinToString("|")
	}
}
