/*
 * Lets an implementation change the fixed ad positions in place, given the repeat interval; by
 * default they are left as they are.
 */
package ads.nativead.model

interface AdPositionPolicy {
    fun applyFixedPositions(
        fixedPositions: MutableList<Int>,
        repeatingInterval: Int,
    ) {
    }
}
