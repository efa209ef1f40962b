/*
 * One memory reading in megabytes: free, used and total system memory, plus process memory.
 */
package app.memory

data class MemorySnapshot(
        val freeSystemMemoryInMb: Int,
        val usedSystemMemoryInMb: Int,
        val totalSystemMemoryInMb: Int,
        val usedProcessMemoryInMb: Int
)
