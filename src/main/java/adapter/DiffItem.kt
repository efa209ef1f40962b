/*
 * Identity and comparable content for items diffed by DiffCallback.
 */
package adapter

interface DiffItem {

    val content: Any

    fun id(): Any
}
