package co.milavia.bricks.art.bitmap

/**
 * Loaded bytes that gave no bitmap; thrown by the image processors so the load ends with an error
 * instead of empty data.
 */
class DecodeBitmapException(message: String) : Exception(message)
