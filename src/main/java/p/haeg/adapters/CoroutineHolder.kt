package p.haeg.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The engine's coroutine scopes: background work ([scope]) and UI updates ([mainScope]). A supervisor job keeps
 * one failing task from cancelling the others.
 */
object CoroutineHolder {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    val mainScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun scope(): CoroutineScope = scope

    object Scopes {
        fun getScope(): CoroutineScope = scope
    }
}
