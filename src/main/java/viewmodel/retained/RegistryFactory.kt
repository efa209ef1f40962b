/*
 * Each call returns a new, empty DefaultRegistry as a DestroyableRegistry.
 */
package viewmodel.retained

internal fun createRegistry(): DestroyableRegistry {
    return DefaultRegistry()
}
