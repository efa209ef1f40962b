/*
 * Chooses a thumb decorator by block source. Content from a blocked user gets the blocked
 * decorator, and every other source gets the fake-content one. Each decorator is obtained through
 * dagger.Lazy, so it is created only when first requested.
 */
package app.thumb.decorator

import block.BlockSource

class ThumbDecoratorProvider(
    private val blockedContentThumbDecorator: dagger.Lazy<BlockedContentThumbDecorator>,
    private val newFakeContentThumbDecorator: dagger.Lazy<FakeContentThumbDecorator>
) {
    fun getDecorator(blurContentType: BlockSource): ThumbDecorator {
        return when(blurContentType){
            BlockSource.FROM_BLOCKED_USER -> blockedContentThumbDecorator.get()
            else -> newFakeContentThumbDecorator.get()
        }
    }
}
