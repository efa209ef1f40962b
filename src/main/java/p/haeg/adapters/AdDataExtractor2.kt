package p.haeg.adapters

/** Reads values off network SDK classes by name, where the SDK keeps them out of its public API. */
object AdDataExtractor2 {
    /** The static field [fieldName] of [clazz] as text, or null when it is missing or null. */
    fun extractFieldValue(clazz: Class<*>, fieldName: String): String? = BackgroundExecutor.runSafely {
        clazz.getDeclaredField(fieldName).apply { isAccessible = true }.get(null)?.toString()
    }

    /**
     * The first text inside [toSearchIn] (at most [md] levels deep) that contains [key], the mark the server config
     * gives for it: a response or creative the SDK keeps as a string; null when there is none.
     */
    fun extract(type: AdObjectType, toSearchIn: Any?, key: String, md: Int): ExtractedValue? =
        (AdObjectFactory.findMatching(type, toSearchIn, md) { it is String && it.contains(key) } as? String)
            ?.let { ExtractedValue(it) }
}
