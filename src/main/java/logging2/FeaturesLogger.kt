/*
 * Logger tagged "Features" that only inherits the logging methods of BaseLogger.
 */
package logging2

class FeaturesLogger : BaseLogger("Features") {
    private val entries = arrayOf<String>()
}
