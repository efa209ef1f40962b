/*
 * Two fixed slot sizes given as width and height pairs: 320x50 and 300x250.
 */
package ads.adapters

internal enum class AdSize2(val width: Int, val height: Int) {
    BANNER(320, 50),
    MREC(300, 250),
}
