/*
 * Shared contract for factories that build a T from an original position.
 */
package comments.nativeads.factory

interface ItemFactory<T> {

    fun createItem(originalPosition: Int): T
}
