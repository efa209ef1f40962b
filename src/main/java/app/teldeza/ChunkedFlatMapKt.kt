package app.teldeza

private fun Int.isOversized() = this > 999

/**
 * Applies [transform] to chunks of at most 999 elements when the list holds more than 999,
 * concatenating the results; otherwise applies it to the whole list.
 */
fun <T, R> List<T>.chunkedFlatMap(transform: (List<T>) -> List<R>): List<R> {
    // A list of exactly 999 is passed whole; for example, 2,500 elements become calls on 999, 999
    // and 502.
    return when {
        size.isOversized() -> {
            chunked(999)
                .flatMap { list ->
                    transform(list)
                }
        }
        else ->  transform(this)
    }

}
