/*
 * Condenses memory snapshots into one report: one total-memory value plus each snapshot's free
 * system memory and process memory, in order.
 */
package app.memory

import app.logging.SoftAssertions

data class MemoryInfo(
        val totalMemoryInMb: Int,
        val availableMemoryInMb: List<Int>,
        val usedProcessMemoryInMb: List<Int>
) {
    companion object MemoryInfoFactory {
        fun fromSnapshots(snapshots: List<MemorySnapshot>): MemoryInfo {
            val totalMemoryValues = snapshots.map { it.totalSystemMemoryInMb }
            // first() throws on an empty list; MemoryInfoReporter returns early in that case.
            val expectedTotalMemory = totalMemoryValues.first()
            val actualTotalMemory = totalMemoryValues.filter { it == expectedTotalMemory }
            // E.g. totals [3800, 3800, 3790] leave two matches out of three, so the soft assertion
            // fires and 3800 is still reported.
            if (actualTotalMemory.size != totalMemoryValues.size) {
                SoftAssertions.fail("Total system memory can't change")
            }
            return MemoryInfo(
                    expectedTotalMemory,
                    snapshots.map { it.freeSystemMemoryInMb },
                    snapshots.map { it.usedProcessMemoryInMb }
            )
        }
    }
}
