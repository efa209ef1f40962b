/*
 * Extension packing an ExtraDetails id and inputs into IdAndInputs.
 */
package app.workspec

fun ExtraDetails.toIdAndInputs() = IdAndInputs(id, inputs)
