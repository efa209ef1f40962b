/*
 * Applies icon messages to state: IconChanged returns a copy whose selectedAppIcon is the
 * message's icon.
 */
package app.icon

import app.store.Reducer

object AppIconReducer :
    Reducer<AppIconContract.State, AppIconContract.Message2> {
    override fun AppIconContract.State.reduce(
        msg: AppIconContract.Message2
    ): AppIconContract.State = when (msg) {
        is AppIconContract.Message2.IconChanged -> copy(selectedAppIcon = msg.icon)
    }
}
