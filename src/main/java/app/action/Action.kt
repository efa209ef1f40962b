/*
 * A contract for a single runnable unit of work.
 */
package app.action

interface Action {
    fun run()
}
