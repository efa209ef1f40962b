package concurrent.pool

/**
 * Returns the class name of the frame at index 4 of the current thread's stack trace.
 */
fun callerClassName(): String = Thread.currentThread().stackTrace[4].className
