package p.haeg.adapters

/** Compares dotted version strings part by part, as numbers ("2.10" is above "2.9"); a missing part counts as 0. */
object VersionUtils {
    fun compare(first: String, second: String): Int {
        val a = parts(first)
        val b = parts(second)
        for (i in 0 until maxOf(a.size, b.size)) {
            val result = (a.getOrNull(i) ?: 0).compareTo(b.getOrNull(i) ?: 0)
            if (result != 0) return result
        }
        return 0
    }

    // Non-digits end a part, so "7.2.0-beta" reads as 7.2.0.
    private fun parts(version: String) = version.split('.').map { it.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
}
