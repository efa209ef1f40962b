/*
 * Sealed root of the interstitial config variants, so a when over them can be exhaustive.
 */
package ads.config

sealed class InterstitialConfig
