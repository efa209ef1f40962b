package ads

/** Fails fast with IllegalArgumentException when a required reflection argument is missing. */
internal fun checkArgument(value: Any?) {
    requireNotNull(value) { "Argument must not be null" }
}

/** Argument checks of the ad code: the plain ones throw on a missing value, the [NoThrow] ones report it. */
object Preconditions {
    @JvmStatic
    fun checkNotNull(value: Any?) {
        if (value == null) throw NullPointerException("Object can not be null.")
    }

    /** Checks that log a missing value and answer false instead of throwing. */
    object NoThrow {
        @JvmStatic
        fun checkNotNull(value: Any?): Boolean {
            if (value == null) android.util.Log.w("Preconditions", "Object can not be null.")
            return value != null
        }
    }
}
