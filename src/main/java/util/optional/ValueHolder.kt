/*
 * Functional interface over Provider, so a lambda can implement it.
 */
package util.optional

import util.provider.Provider

fun interface ValueHolder<out T> : Provider<T>
