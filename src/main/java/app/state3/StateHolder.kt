/*
 * save registers a value supplier and serializer under a key; restore returns the value or null.
 */
package app.state3

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy

public interface StateHolder {

    public fun <T> save(key: String, strategy: SerializationStrategy<in T>, supplier: () -> T)

    public fun <T> restore(key: String, strategy: DeserializationStrategy<out T>): T?

}
