/*
 * Member-less marker extending AppealStatus, the base that BaseMarker builds on.
 */
package app.common.marker

interface IntermediateMarker : AppealStatus
