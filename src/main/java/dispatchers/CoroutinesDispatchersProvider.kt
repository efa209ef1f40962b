package dispatchers

/** Files in this package reach the dispatcher provider by this name. */
typealias CoroutinesDispatchersProvider = coroutines.CoroutinesDispatchersProvider
