/*
 * Singleton that inherits every default renderer method of CommentAdRenderers unchanged.
 */
package app.ads5

internal object DefaultCommentAdRenderers : CommentAdRenderers
