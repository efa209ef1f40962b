/*
 * Creates store handles from an initial state, an optional bootstrapper, an executor factory and a
 * reducer. The second overload lets an MVIKotlin executor be used by wrapping it in the adapter.
 */
package app.store

import com.arkivanov.mvikotlin.core.store.Executor
import kotlin.experimental.ExperimentalTypeInference

interface StoreFactory {

    /**
     * With the default reducer, messages never change the state. The handle keeps the initial
     * state unless a real reducer is given.
     */
    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String? = null,
        autoInit: Boolean = true,
        initialState: State,
        bootstrapper: ActionSource<Action>? = null,
        executorFactory: () -> Store<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message> = IdentityReducerHolder.identityReducer as Reducer<State, Any>
    ): StoreHandle<Intent, State, Label>

    /**
     * The same for an executor written against MVIKotlin's [Executor] (the app icon changer's):
     * it runs through [MviExecutorAdapter]. Picked by the executor factory's return type.
     */
    @OptIn(ExperimentalTypeInference::class)
    @OverloadResolutionByLambdaReturnType
    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String? = null,
        initialState: State,
        executorFactory: () -> Executor<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message>
    ): StoreHandle<Intent, State, Label> = create(
        name = name,
        initialState = initialState,
        executorFactory = { MviExecutorAdapter(executorFactory()) },
        reducer = reducer
    )

    /**
     * The shared identity reducer returns its receiver unchanged. This is why casting it to
     * Reducer<State, Any> holds for any State.
     */
    private object IdentityReducerHolder {
        val identityReducer = object : Reducer<Any, Any> {
            override fun Any.reduce(msg: Any): Any = this
        }
    }
}
