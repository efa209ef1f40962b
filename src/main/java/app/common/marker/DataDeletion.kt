/*
 * Member-less marker under BaseMarker, so also an AppealStatus.
 */
package app.common.marker

interface DataDeletion : BaseMarker
