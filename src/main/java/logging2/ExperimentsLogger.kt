/*
 * Logger tagged "Experiments" that only inherits the logging methods of BaseLogger.
 */
package logging2

class ExperimentsLogger : BaseLogger("Experiments") {
    private val entries = arrayOf<String>()
}
