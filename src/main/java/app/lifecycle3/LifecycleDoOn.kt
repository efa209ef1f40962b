package app.lifecycle3

/**
 * Runs [action] on every start of the registry's owner; the callbacks stay subscribed for its life.
 */
fun ObserverRegistry.doOnStart(action: () -> Unit): ObserverRegistry.LifecycleCallbacks =
    createCallbacks(onStart = action)

/**
 * Runs [action] on every pause of the registry's owner; the callbacks stay subscribed for its life.
 */
fun ObserverRegistry.doOnPause(action: () -> Unit): ObserverRegistry.LifecycleCallbacks =
    createCallbacks(onPause = action)
