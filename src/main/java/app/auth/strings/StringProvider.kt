package app.auth.strings

/**
 * A flavour's pair of hidden auth strings, as InteractorLocator hands it out; each flavour's
 * StringProvider* class fills it from its own byte tables.
 */
interface StringProvider {
    fun first(): String

    fun second(): String
}
