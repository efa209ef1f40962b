package app.navigation2

/**
 * Factory interface for converting objects passed as parameters to the objects of different types.
 */
fun interface Factory<P, T> {
    /**
     * Creates an object of type [T] from the [argument] of type [P]
     */
    fun apply(argument: P): T
}
