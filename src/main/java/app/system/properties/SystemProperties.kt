package app.system.properties

// Falls back to the default when the property is missing, not readable or not an integer.
internal fun readIntProperty(name: String, default: Int): Int {
    val property = try {
        // The name is prefixed, so "x" reads the property "io.ktor.utils.io.x".
        System.getProperty("io.ktor.utils.io.$name")
    } catch (ignore: SecurityException) {
        null
    }

    return property?.toIntOrNull() ?: default
}
