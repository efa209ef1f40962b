/*
 * Member-less markers: ChatCoordinator and its nested Callback both extend AppealStatus.
 */
package app.common.marker

interface ChatCoordinator : AppealStatus {
    interface Callback : AppealStatus
}
