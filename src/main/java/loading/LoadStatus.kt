package loading

/** Where a load stands: running, delivered its data, or failed. */
enum class LoadStatus {
    IN_PROGRESS,
    DATA,
    ERROR,
}
