/*
 * Sealed root of the native config variants; its empty companion object lets extension functions
 * attach to NativeConfig.Companion.
 */
package ads.config

sealed class NativeConfig {

    companion object
}
