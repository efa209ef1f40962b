/*
 * Startup unit defaulting to its runtime class as key, priority 0, no dependencies and an empty
 * init.
 */
package app.startup2

interface Component {
    val key: Class<out Component>
        get() = this::class.java
    val priority: Int
        get() = 0
    val dependencies: List<Class<out Component>>
        get() = emptyList()

    suspend fun init() {
    }

    companion object
}
