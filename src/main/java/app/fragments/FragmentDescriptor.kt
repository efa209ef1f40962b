package app.fragments

/**
 * What a feature's dialog needs of the screens behind it: their fragments' work held (a gallery
 * stops playing and counting) while the dialog shows, and let go when it closes. The host builds
 * one from the fragments it has.
 */
interface FragmentDescriptor {
    fun freeze()
    fun unfreeze()
}
