package co.`milavia`.bricks.tasks

import co.`milavia`.bricks.nets.rest.RestTask
import target.RestTarget

/**
 * A REST target that runs its calls as tasks keyed by a tag: a screen asks whether the call of a
 * tag is still in flight before it starts another page load. A screen that keeps its own set of
 * running tags overrides both members; RestTask reports each start and end through
 * [setTaskRunning].
 */
interface TaskTarget : RestTarget {

    fun isTaskRunning(tag: String): Boolean = RestTask.isRunning(this, tag)

    fun setTaskRunning(tag: String, running: Boolean) {}
}
