package to

/**
 * The OpenRTB app object of a request; the build fills in the app's version name.
 */
class App @JvmOverloads constructor(@JvmField var version: String? = null)
