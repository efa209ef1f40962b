/*
 * Shared constants: two scale factors, plus byte limits of 40, 10 and 2 megabytes.
 */
package app.core

import app.utils.FileSizeUnit

object SizeLimits {

    @JvmStatic
    val largeScale = 1f

    @JvmStatic
    val smallScale = 2f

    @JvmStatic
    val largeLimit = FileSizeUnit.MB.toBytes(40)

    @JvmStatic
    val smallLimit = FileSizeUnit.MB.toBytes(10)

    @JvmStatic
    val tinyLimit = FileSizeUnit.MB.toBytes(2)
}
