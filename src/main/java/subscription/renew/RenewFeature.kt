/*
 * MVI view contract with no model and two button-click events.
 */
package subscription.renew

interface RenewFeature :
    iq.MviView<Unit, RenewFeature.RenewEvent> {

    sealed class RenewEvent {
        data object MaybeLaterClicked : RenewEvent()
        data object RenewNowClicked : RenewEvent()
    }
}
