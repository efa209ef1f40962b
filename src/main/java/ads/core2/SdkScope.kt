package ads.core2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The SDK's own coroutine scope, alive for the whole process: one failed job (a request, a
 * component start) must not cancel the others, hence the supervisor.
 */
val sdkScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
