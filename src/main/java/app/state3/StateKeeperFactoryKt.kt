/*
 * Creates a c_2 and calls its d with the value and strategy.
 */
package app.state3

import c70.o_2
import com.arkivanov.essenty.statekeeper.c_2

public fun <T> createStateKeeper(
    value: T?,
    strategy: o_2<T & Any>
): c_2 =
    c_2().apply { d(value, strategy) }
