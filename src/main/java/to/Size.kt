package to

/**
 * A screen size in pixels, as the request's device and screen carry it.
 */
class Size(@JvmField val width: Int, @JvmField val height: Int)
