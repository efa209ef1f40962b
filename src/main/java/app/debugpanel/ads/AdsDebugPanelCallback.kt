/*
 * Marker interface with no members; implementations contribute only their type.
 */
package app.debugpanel.ads

interface AdsDebugPanelCallback
