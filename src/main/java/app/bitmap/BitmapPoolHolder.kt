/*
 * Holds the pool in use, unpooled by default, and assigning a new pool clears the old one first.
 */
package app.bitmap

object BitmapPoolHolder {
    var pool: BitmapPool = UnpooledBitmapPool()
        set(value) {
            field.clear()
            field = value
        }
}
