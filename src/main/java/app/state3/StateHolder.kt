package app.state3

import kotlinx.serialization.DeserializationStrategy as c_2
import kotlinx.serialization.SerializationStrategy as o_2

/**
 * Values are keyed by string and paired with a serialization strategy; restore may return null.
 */
public interface StateHolder {

    public fun <T> save(key: String, strategy: o_2<in T>, supplier: () -> T)

    public fun <T> restore(key: String, strategy: c_2<out T>): T?

}
