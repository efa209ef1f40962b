/*
 * Single-method callback that receives the new zenraDor string, usable as a lambda.
 */
package app.zenrador

fun interface ZenraDorListener {
    fun onZenraDorChanged(zenraDor: String)
}
