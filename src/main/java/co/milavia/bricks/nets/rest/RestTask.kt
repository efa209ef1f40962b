package co.`milavia`.bricks.nets.rest

import android.os.Handler
import android.os.Looper
import co.`milavia`.bricks.nets.NetError
import co.`milavia`.bricks.tasks.TaskTarget
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.WeakHashMap

/**
 * One call of the app's API run for a screen under a tag: the call goes out on OkHttp's threads
 * and every report reaches [callback] on the main thread. A new task with the tag of one still in
 * flight for the same target replaces it, so only the latest request of a tag reports back.
 */
open class RestTask<Target : TaskTarget, R, E>(
    private val target: Target,
    val requestKey: String,
    private val call: Call<R>,
    private val errorParser: RestErrorParser<E>,
    private val callback: RestCallback<R, E, in Target>?
) {
    @Volatile
    private var done = false

    /** Registers the task under its tag, reports the start and sends the call. */
    fun execute(): RestTask<Target, R, E> {
        replaceRunning(target, requestKey, this)?.cancel()
        target.setTaskRunning(requestKey, true)
        callback?.onStart(target)
        call.enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                mainThread.post { deliver(response) }
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                mainThread.post { deliverFailure(t) }
            }
        })
        return this
    }

    /** Stops the call; the screen hears onCancel and onFinish and nothing else of this task. */
    fun cancel() {
        if (done) return
        done = true
        call.cancel()
        callback?.onCancel(target)
        finish()
    }

    private fun deliver(response: Response<R>) {
        if (done) return
        done = true
        if (response.isSuccessful) {
            @Suppress("UNCHECKED_CAST")
            callback?.onSuccessResponse(target, response.code(), response.body() as R)
        } else {
            callback?.onErrorResponse(target, response.code(), errorParser.parseError(response.errorBody()))
            callback?.onError(target)
        }
        finish()
    }

    private fun deliverFailure(t: Throwable) {
        if (done) return
        done = true
        callback?.onNetError(target, NetError(t))
        callback?.onError(target)
        finish()
    }

    private fun finish() {
        if (remove(target, requestKey, this)) target.setTaskRunning(requestKey, false)
        callback?.onFinish(target)
    }

    companion object {
        private val mainThread by lazy { Handler(Looper.getMainLooper()) }

        /** The tasks in flight, by target (held weakly, so a gone screen is dropped) and tag. */
        private val running = WeakHashMap<TaskTarget, MutableMap<String, RestTask<*, *, *>>>()

        @JvmStatic
        fun isRunning(target: TaskTarget, tag: String): Boolean = synchronized(running) {
            running[target]?.containsKey(tag) == true
        }

        /** Cancels the target's call of the tag, if one is in flight. */
        @JvmStatic
        fun cancel(target: TaskTarget, tag: String) {
            synchronized(running) { running[target]?.get(tag) }?.cancel()
        }

        /** Cancels every call in flight for the target: a screen's calls end with it. */
        @JvmStatic
        fun cancelAll(target: TaskTarget) {
            synchronized(running) { running[target]?.values?.toList() }?.forEach { it.cancel() }
        }

        private fun replaceRunning(target: TaskTarget, tag: String, task: RestTask<*, *, *>): RestTask<*, *, *>? =
            synchronized(running) {
                running.getOrPut(target) { HashMap() }.put(tag, task)
            }

        /** False when a newer task of the tag has taken this one's place. */
        private fun remove(target: TaskTarget, tag: String, task: RestTask<*, *, *>): Boolean = synchronized(running) {
            val tasks = running[target] ?: return@synchronized false
            val current = tasks[tag] === task
            if (current) tasks.remove(tag)
            if (tasks.isEmpty()) running.remove(target)
            current
        }
    }
}
