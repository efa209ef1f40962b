/*
 * Single-method callback, usable as a lambda, receiving the comment being blocked.
 */
package app.comments.listeners

import mobi.garlavel.rest.content.Comment

public fun interface BlockListener<C : Comment> {
    public fun onBlock(comment: C)
}
