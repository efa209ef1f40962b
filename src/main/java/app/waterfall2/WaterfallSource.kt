/*
 * A single-method interface for registering a WaterfallListener; a lambda can implement it.
 */
package app.waterfall2

fun interface WaterfallSource {
	fun addListener(listener: WaterfallListener)
}
