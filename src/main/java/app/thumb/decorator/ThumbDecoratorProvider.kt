package app.thumb.decorator

import block.BlockSource

class ThumbDecoratorProvider(
    private val blockedContentThumbDecorator: c30.a_2<BlockedContentThumbDecorator>,
    private val newFakeContentThumbDecorator: c30.a_2<FakeContentThumbDecorator>
) {
    /**
     * Only FROM_BLOCKED_USER gets the blurring decorator; every other source falls back to the
     * fake-content one.
     */
    fun getDecorator(blurContentType: BlockSource): ThumbDecorator {
        return when(blurContentType){
            BlockSource.FROM_BLOCKED_USER -> blockedContentThumbDecorator.get()
            else -> newFakeContentThumbDecorator.get()
        }
    }
}
