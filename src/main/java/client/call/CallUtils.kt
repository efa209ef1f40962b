/*
 * Builds the coroutine context for one call from the current context, a job made from parentJob
 * and a named key. If the caller's context holds a job, cancelling that job also cancels the call
 * job. The call job is given an action that disposes of this link. Requests are also checked for
 * unsafe header names.
 */
package client.call

import io.ktor.http.UnsafeHeaderException
import kotlin.coroutines.CoroutineContext
import x30.n_2

val clientConfigKey = z30.a_2<l30.b_2<*>>("client-config")

private val callContextKey = p60.o0_2("call-context")

fun checkHeaders(request: t30.d_2) {
    checkUnsafeHeaders(request)
}

suspend fun o30.a_2.buildCallContext(parentJob: p60.c2_2): CoroutineContext {
    val callJob = p60.e2_2.a(parentJob)
    val result = this.coroutineContext + callJob + callContextKey

    // If the caller's context has no job, the call job gets no cancellation link.
    kotlin.coroutines.coroutineContext[p60.c2_2.n8]?.let { rootJob ->
        // onCancelling = true; invokeImmediately keeps its default
        val parentHandle = p60.c2_2.a_2.d(rootJob, true, false, CancelJobAction(callJob), 2, null)

        callJob.k(DisposeHandleAction(parentHandle))
    }

    return result
}

private fun checkUnsafeHeaders(request: t30.d_2) {
    // Every offending name is collected first, so the exception lists all of them rather than only
    // the first.
    val invalidHeaderNames = request.e().names().filter { n_2.a.v().contains(it) }
    if (invalidHeaderNames.isNotEmpty()) {
        throw UnsafeHeaderException(invalidHeaderNames.toString())
    }
}
