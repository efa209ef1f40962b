package p.haeg.adapters

/** An ad's size in pixels as the engine reports it. */
data class AdSize2(val width: Int, val height: Int)
