package media

/** Converts byte counts between the binary units size limits are written in. */
enum class FileSizeUnit(private val bytes: Long) {
    BYTE(1L),
    KB(1024L),
    MB(1024L * 1024L),
    GB(1024L * 1024L * 1024L);

    fun toBytes(value: Long): Long = value * bytes

    fun toKilobytes(value: Long): Long = value * bytes / KB.bytes

    fun toMegabytes(value: Long): Long = value * bytes / MB.bytes
}
