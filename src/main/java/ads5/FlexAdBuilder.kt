package ads5

/**
 * The replies' native model (replyNativeModel of AdRenderersProvider): the default replies row,
 * which DefaultRepliesAdBuilder is open to be taken over by.
 */
class FlexAdBuilder : DefaultRepliesAdBuilder()
