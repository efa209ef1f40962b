package loading

/**
 * A value together with the state of the load that gives it, so a screen can show progress or an
 * error next to the last value it had.
 */
class LoadResult<T>(val loadStatus: LoadStatus) {
    var data: T? = null
}
