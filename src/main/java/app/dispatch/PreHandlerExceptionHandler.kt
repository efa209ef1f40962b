/*
 * A coroutine exception handler that, below API 28, passes each exception to the current thread's
 * uncaught-exception pre-handler. The reflective lookup runs on first use, and its result is
 * stored in a volatile field, even when it is null.
 */
package app.dispatch

import android.annotation.SuppressLint
import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Below API 28 forwards coroutine exceptions to the thread's uncaught exception pre-handler,
 * looked up once through reflection and cached.
 */
class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    // Holds `this` until the lookup has run, then the found method or null
    @Volatile
    @Suppress("MemberVisibilityCanBePrivate", "ObjectPropertyName")
    private var _preHandler: Any? = this

    @get:SuppressLint("SoonBlockedPrivateApi")
    private val preHandler: Method?
        get() {
            val preHandler = _preHandler
            // The identity check against `this` separates "not looked up yet" from a cached null
            // result, so a failed lookup is not repeated.
            if (preHandler !== this) {
                @Suppress("UNCHECKED_CAST")
                return preHandler as Method?
            }

            val methodPreHandler = runCatching {
                Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                    // The method must be public and static because it is invoked with a null
                    // receiver below; any other shape, or a reflection failure, yields null.
                    Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
                }
            }.getOrNull()

            _preHandler = methodPreHandler
            return methodPreHandler
        }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // The `as?` cast and null-safe calls mean a missing method or a non-handler return
            // value leaves the exception unhandled here.
            val preHandlerHandler = preHandler?.invoke(null) as? Thread.UncaughtExceptionHandler
            preHandlerHandler?.uncaughtException(Thread.currentThread(), exception)
        }
    }
}
