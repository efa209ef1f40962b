package co.`milavia`.bricks.tasks

import co.`milavia`.bricks.nets.rest.RestTask
import rest.RestTarget

/**
 * A REST target that runs its calls as tasks keyed by a tag: a screen asks whether the call of a
 * tag is still in flight before it starts another page load.
 */
interface TaskTarget : RestTarget {

    fun isTaskRunning(tag: String): Boolean = RestTask.isRunning(this, tag)
}
