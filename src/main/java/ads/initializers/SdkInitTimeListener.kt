/*
 * Callback contract receiving one SdkInitializationsTime for each reported SDK initialization.
 */
package ads.initializers

interface SdkInitTimeListener {
    fun onSdkInitialized(sdkInitializationsTime: SdkInitializationsTime)
}
