/*
 * Reaches the platform CloseGuard through reflection, so callers keep working where that class is
 * absent. create looks up the class's get, open and warnIfOpen methods once. open then fetches a
 * guard, marks it open with a label and returns it, and the caller later passes that guard to
 * warnIfOpen. A failed lookup or invocation yields null or false instead of an exception.
 */
package net.selladex

import java.lang.reflect.Method

/**
 * Calls dalvik.system.CloseGuard through reflection; every call does nothing
 * when the class or its methods are unavailable.
 */
class CloseGuardReflection(
    private val getMethod: Method?,
    private val openMethod: Method?,
    private val warnIfOpenMethod: Method?
) {
    /**
     * Returns null when the lookup failed or either call throws, so a caller must treat a null
     * guard as nothing to check.
     */
    fun open(closer: String): Any? {
        if (getMethod != null) {
            try {
                val closeGuardInstance = getMethod.invoke(null)
                openMethod!!.invoke(closeGuardInstance, closer)
                return closeGuardInstance
            } catch (ignored: Exception) {
            }
        }
        return null
    }

    /**
     * Returns true only when a guard was given and the warning call did not throw.
     */
    fun warnIfOpen(closeGuardInstance: Any?): Boolean {
        if (closeGuardInstance != null) {
            try {
                warnIfOpenMethod!!.invoke(closeGuardInstance)
                return true
            } catch (ignored: Exception) {
            }
        }
        return false
    }

    companion object Factory {
        fun create(): CloseGuardReflection {
            var getMethod: Method? = null
            var openMethod: Method? = null
            var warnIfOpenMethod: Method? = null

            try {
                val closeGuardClass = Class.forName("dalvik.system.CloseGuard")
                getMethod = closeGuardClass.getMethod("get")
                openMethod = closeGuardClass.getMethod("open", String::class.java)
                warnIfOpenMethod = closeGuardClass.getMethod("warnIfOpen")
            } catch (ignored: Exception) {
                getMethod = null
                openMethod = null
                warnIfOpenMethod = null
            }

            return CloseGuardReflection(getMethod, openMethod, warnIfOpenMethod)
        }
    }
}
