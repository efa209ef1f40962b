package ads

/** Fails fast with IllegalArgumentException when a required reflection argument is missing. */
internal fun checkArgument(value: Any?) {
    requireNotNull(value) { "Argument must not be null" }
}
