/*
 * Memberless AdsDebugPanelCallback implementation, usable wherever an instance is required but no
 * behaviour is.
 */
package app.debugpanel.ads

class NoOpAdsDebugPanelCallback : AdsDebugPanelCallback
