package app.utils

/**
 * Binary size units (1 KB = 1024 bytes) for the cache and upload limits written as "40 MB".
 */
enum class FileSizeUnit(private val bytes: Long) {
    BYTE(1L),
    KB(1024L),
    MB(1024L * 1024L);

    fun toBytes(count: Long): Long = count * bytes

    fun toMegabytes(count: Long): Long = toBytes(count) / MB.bytes
}
