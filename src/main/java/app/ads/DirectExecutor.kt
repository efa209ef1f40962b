/*
 * Runs each submitted command at once on the calling thread and ignores a null command.
 */
package app.ads

import java.util.concurrent.Executor

object DirectExecutor : Executor {
    override fun execute(command: Runnable?) {
        command?.run()
    }

    override fun toString(): String {
        return "DirectExecutor"
    }
}
