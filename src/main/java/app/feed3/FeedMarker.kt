/*
 * Declares a marker interface that has no members for types to implement.
 */
package app.feed3

interface FeedMarker
