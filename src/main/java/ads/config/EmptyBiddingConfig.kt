/*
 * Declares a singleton NativeConfig subtype that holds no settings of its own.
 */
package ads.config

object EmptyBiddingConfig : NativeConfig()
