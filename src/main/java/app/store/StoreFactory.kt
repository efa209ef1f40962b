package app.store

interface StoreFactory {

    /**
     * The reducer defaults to identity, so messages leave state unchanged unless one is given.
     */
    fun <Intent : Any, Action : Any, Message : Any, State : Any, Label : Any> create(
        name: String? = null,
        autoInit: Boolean = true,
        initialState: State,
        bootstrapper: ActionSource<Action>? = null,
        executorFactory: () -> Store<Intent, Action, State, Message, Label>,
        reducer: Reducer<State, Message> = IdentityReducerHolder.identityReducer as Reducer<State, Any>
    ): StoreHandle<Intent, State, Label>

    private object IdentityReducerHolder {
        // It returns the receiver and never reads msg, so one shared instance serves any State and
        // Message.
        val identityReducer = object : Reducer<Any, Any> {
            override fun Any.reduce(msg: Any): Any = this
        }
    }
}
