/*
 * A stateless singleton that uses every default method of RepliesRendererFactory.
 */
package ads5

object DefaultRepliesRendererFactory : RepliesRendererFactory
