/*
 * Marker interface with no members, under IntermediateMarker and so AppealStatus.
 */
package app.common.marker

interface BaseMarker : IntermediateMarker
