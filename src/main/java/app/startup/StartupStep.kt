/*
 * Startup step contract; onStart does nothing unless an implementer overrides it.
 */
package app.startup

interface StartupStep {
    fun onStart() {}
}
