/*
 * A single-method callback told the fling velocities; it returns no result.
 */
package recycler.fling

fun interface FlingCallback {

    fun onFling(velocityX: Int, velocityY: Int)
}
