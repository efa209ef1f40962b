package p.haeg.adapters

/** Reads values off network SDK classes by name, where the SDK keeps them out of its public API. */
object AdDataExtractor2 {
    /** The static field [fieldName] of [clazz] as text, or null when it is missing or null. */
    fun extractFieldValue(clazz: Class<*>, fieldName: String): String? = BackgroundExecutor.runSafely {
        clazz.getDeclaredField(fieldName).apply { isAccessible = true }.get(null)?.toString()
    }
}
