/*
 * Checks how CommentSmileState moves a comment's smile and unsmile counts and flags. A smile on an
 * unsmiled comment shifts one vote across, and a following unsmile shifts it back. revertSmile
 * undoes a smile, after which a further smile takes one away. The comment helper sets only the
 * counts and the unsmiled flag, so is_smiled starts at the Comment default.
 */
package comment.rating

import mobi.garlavel.rest.content.Comment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CommentSmileStateTest {
    private fun comment(smiles: Int, unsmiles: Int, unsmiled: Boolean = false) = Comment().apply {
        num.smiles = smiles
        num.unsmiles = unsmiles
        is_unsmiled = unsmiled
    }

    @Test
    fun smileOnAnUnsmiledCommentMovesTheVote() {
        val comment = comment(10, 3, unsmiled = true)
        CommentSmileState(comment, true).smile(comment)

        assertEquals(11, comment.num.smiles)
        assertEquals(2, comment.num.unsmiles)
        assertTrue(comment.is_smiled)
        assertFalse(comment.is_unsmiled)
    }

    @Test
    fun unsmileAfterASmileMovesTheVoteBack() {
        val comment = comment(10, 3, unsmiled = true)
        val state = CommentSmileState(comment, true)
        state.smile(comment)
        state.unsmile(comment)

        assertEquals(10, comment.num.smiles)
        assertEquals(3, comment.num.unsmiles)
        assertFalse(comment.is_smiled)
        assertTrue(comment.is_unsmiled)
    }

    @Test
    fun failedSmileIsRevertedAndTheNextTapRemoves() {
        val comment = comment(4, 0)
        val state = CommentSmileState(comment, true)
        state.smile(comment)

        state.revertSmile(comment)
        assertEquals(4, comment.num.smiles)
        assertFalse(comment.is_smiled)

        // The tap after a revert counts as a removal: 4 drops to 3 rather than rising to 5.
        state.smile(comment)
        assertEquals(3, comment.num.smiles)
    }
}
