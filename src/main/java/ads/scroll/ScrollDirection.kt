/*
 * Two singleton scroll directions, each printing its own name through toString.
 */
package ads.scroll

sealed class ScrollDirection {
    object Backward : ScrollDirection() {
        override fun toString(): String = "Backward"
    }

    object Forward : ScrollDirection() {
        override fun toString(): String = "Forward"
    }
}
