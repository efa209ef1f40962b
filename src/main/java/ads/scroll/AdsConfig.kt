/*
 * Contract for ad insertion and removal settings.
 */
package ads.scroll

interface AdsConfig {
    val isEnabled: Boolean
    val elementsToInsertion: Int
    val skipBeforeRemove: Int
}
