package mobi.garlavel.gallery_new

/**
 * Lets a gallery overlay ask a bar for its height when it lays itself out, without knowing the bar's view.
 */
abstract class HeightProvider {

    abstract fun getHeight(): Int
}
