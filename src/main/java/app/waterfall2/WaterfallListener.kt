/*
 * A single-method callback that receives a Waterfall; as a fun interface, it can be written as a
 * lambda.
 */
package app.waterfall2

import waterfall.Waterfall

fun interface WaterfallListener {
	fun onWaterfall(waterfall: Waterfall)
}
