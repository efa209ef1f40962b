package ads.autoopen

import ads.banner.state.AdState
import ads.banner.state.AdStateStore

/**
 * Turns reset, block and unblock calls into app-left actions on AdStateStore. Block sends
 * appLeft(false) and unblock sends appLeft(true), each dispatched at once.
 */
class AppLeftStateController(
    private val appLeftStateMachine: AdStateStore
) {
    fun resetAppLeft() {
        appLeftStateMachine.dispatch(AdState.Factory.appLeftReset())
    }

    fun blockAppLeft() {
        appLeftStateMachine.dispatch(AdState.Factory.appLeft(false))
    }

    fun unblockAppLeft() {
        appLeftStateMachine.dispatch(AdState.Factory.appLeft(true))
    }
}
