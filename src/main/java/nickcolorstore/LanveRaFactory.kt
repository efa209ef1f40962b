package nickcolorstore

import app.store.Reducer
import app.store.StoreFactory
import app.store.StoreHandle
import app.usercolor.UserColorRepository
import coroutines.CoroutinesDispatchersProvider
import garvivo.UserInfoInterop
import kotlinx.coroutines.launch
import mvi.BaseExecutor
import store.NickColorChangerStore
import store.NickColorChangerStore.Action
import store.NickColorChangerStore.Label
import store.NickColorChangerStore.State

/**
 * Makes the nick colour changer's store. It starts from the user's info and shows a picked colour
 * at once; when the interaction is over (Dismiss), a colour other than the saved one is saved for
 * the user and reported as [Label.ColorSaved], then [Label.Dismissed] follows.
 */
class LanveRaFactory(
    private val storeFactory: StoreFactory,
    private val coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
    private val userInfo: UserInfoInterop,
    private val userColorRepository: UserColorRepository,
) {

    fun createStore(): NickColorChangerStore = Impl(
        storeFactory.create(
            name = NickColorChangerStore::class.java.simpleName,
            initialState = State(
                avatarUrl = userInfo.avatarUrl,
                nick = userInfo.nick,
                garviVo = userInfo.selectedGarviVo,
                badgeUrl = userInfo.badgeUrl,
            ),
            executorFactory = { Executor(coroutinesDispatchersProvider, userInfo, userColorRepository) },
            reducer = ColorReducer,
        )
    )

    private class Impl(
        handle: StoreHandle<Action, State, Label>,
    ) : NickColorChangerStore, StoreHandle<Action, State, Label> by handle

    private class ColorChanged(val color: Int)

    private object ColorReducer : Reducer<State, ColorChanged> {
        override fun State.reduce(msg: ColorChanged): State = copy(garviVo = msg.color)
    }

    private class Executor(
        coroutinesDispatchersProvider: CoroutinesDispatchersProvider,
        private val userInfo: UserInfoInterop,
        private val userColorRepository: UserColorRepository,
    ) : BaseExecutor<Action, Nothing, State, ColorChanged, Label>(coroutinesDispatchersProvider.fallbackState) {

        private var savedColor = userInfo.selectedGarviVo

        override fun executeIntent(intent: Action) {
            when (intent) {
                is Action.ColorSelected -> emit(ColorChanged(intent.color))
                Action.Dismiss -> save(state.garviVo)
            }
        }

        private fun save(color: Int) {
            if (color == savedColor) {
                publish(Label.Dismissed)
                return
            }
            scope.launch {
                // A failed save leaves the saved colour as it was; the next Dismiss tries again.
                runCatching { userColorRepository.saveUserColor(userInfo.uid, color) }.onSuccess {
                    savedColor = color
                    publish(Label.ColorSaved(color))
                }
                publish(Label.Dismissed)
            }
        }
    }
}
