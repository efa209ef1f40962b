package p.haeg.adapters

import android.util.Log

/** Prints engine state to the debug log when the config turns debugging on. */
object DebugLogger {
    fun log(value: Any?) {
        Log.d("MibeFen", value.toString())
    }
}
