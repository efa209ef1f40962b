/*
 * Declares a startup hook whose onCreate does nothing by default.
 */
package app.startup4

interface Bootstrapper {

    fun onCreate() { }
}
