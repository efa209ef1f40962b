package app.common.marker

/** Root of the marker chain (IntermediateMarker, BaseMarker and the markers below it); declares nothing. */
interface AppealStatus
