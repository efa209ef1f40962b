package ads3

/**
 * Being an object changes nothing about evaluation: getters still run on each read, so the
 * missing-resource getters log every time.
 */
object DefaultNativeAdResources : NativeAdResourceIds {
    // Fully inherits all resource IDs from NativeAdResourceIds

    /** The resources of the current flavor, as the splash and renderers reach them. */
    @JvmStatic
    val instance: NativeAdResourceIds get() = this
}
