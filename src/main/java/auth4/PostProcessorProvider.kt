/*
 * Returns the PostProcessor mapped to a SocialType; an unmapped type throws
 * NoSuchElementException.
 */
package auth4

import v51.SocialType
import w51.PostProcessor

class PostProcessorProvider(
    private val postProcessors: Map<SocialType, PostProcessor>,
) {

    fun getPostProcessor(type: SocialType): PostProcessor {
        return postProcessors.getValue(type)
    }
}
