package comment.rating;

import mobi.garlavel.rest.content.Comment;
import mobi.garlavel.rest.content.Num;
import mobi.garlavel.rest.content.SmilesCounter;

/**
 * Snapshot of a comment's vote flags and counts taken at construction; later calls edit the
 * comment in place against that snapshot.
 */
public class CommentSmileState {

    private boolean smiledBefore;
    private boolean unsmiledBefore;

    private int initialSmiles;
    private int initialUnsmiles;

    private boolean reversible;

    /**
     * Reads comment.num, so comment and its num must be non-null.
     */
    public CommentSmileState(Comment comment, boolean reversible) {
        smiledBefore = comment.is_smiled;
        unsmiledBefore = comment.is_unsmiled;

        initialSmiles = comment.num.smiles;
        initialUnsmiles = comment.num.unsmiles;

        this.reversible = reversible;
    }

    public void undoSmile(Comment comment) {
        // Reversible undo restores both counts and both flags, not just the smile side.
        if (reversible) {
            restoreInitial(comment);
        } else {
            resetSmile(comment);
        }
    }

    public void undoUnsmile(Comment comment) {
        if (reversible) {
            applyInitialState(comment);
        } else {
            resetUnsmile(comment);
        }
    }

    public void smile(Comment comment) {
        if (reversible) {
            addSmile(comment);
        } else {
            removeSmile(comment);
        }
    }

    public void unsmile(Comment comment) {
        if (reversible) {
            addUnsmile(comment);
        } else {
            removeUnsmile(comment);
        }
    }

    public void revertSmile(Comment comment) {
        // Stays false from here on, so later smile() and unsmile() calls take the removing path.
        reversible = false;
        undoSmile(comment);
    }

    public void revertUnsmile(Comment comment) {
        reversible = false;
        undoUnsmile(comment);
    }

    /**
     * Overwrites both counts with the counter's values; the smiled and unsmiled flags stay as they
     * are.
     */
    public void applyCounts(Comment comment, SmilesCounter smilesCounter) {
        comment.num.smiles = smilesCounter.getNumSmiles();
        comment.num.unsmiles = smilesCounter.getNumUnsmiles();
    }

    public void syncCounts(Comment comment, SmilesCounter counter) {
        comment.num.smiles = counter.getNumSmiles();
        comment.num.unsmiles = counter.getNumUnsmiles();
    }

    // -------------------------------------------------------------------------
    // Core operations — each adds or removes a smile/unsmile on `comment`.
    // Reversible mode adds (flipping the opposite vote); non-reversible mode just removes.
    // -------------------------------------------------------------------------

    private void addSmile(Comment comment) {
        Num num = comment.num;
        num.smiles++;
        comment.is_smiled = true;
        // Checks comment.is_unsmiled, so unsmiles are lowered only while an unsmile is set.
        // Example: 10 smiles, 3 unsmiles, currently unsmiled gives 11 and 2.
        if (comment.is_unsmiled) {
            num.unsmiles--;
            comment.is_unsmiled = false;
        }
    }

    private void addUnsmile(Comment comment) {
        Num num = comment.num;
        num.unsmiles++;
        comment.is_unsmiled = true;
        if (comment.is_smiled) {
            num.smiles--;
            comment.is_smiled = false;
        }
    }

    private void removeSmile(Comment comment) {
        // No floor is applied; a count of 0 becomes -1.
        comment.num.smiles--;
        comment.is_smiled = false;
    }

    private void removeUnsmile(Comment comment) {
        comment.num.unsmiles--;
        comment.is_unsmiled = false;
    }

    // -------------------------------------------------------------------------
    // Reverse operations — restore the comment from the values captured at construction.
    // -------------------------------------------------------------------------

    /** Restores the initial smile count and flag. */
    private void resetSmile(Comment comment) {
        comment.is_smiled = smiledBefore;
        comment.num.smiles = initialSmiles;
    }

    /** Restores the initial unsmile count and flag. */
    private void resetUnsmile(Comment comment) {
        // The flag goes back to its captured value, as in resetSmile.
        comment.is_unsmiled = unsmiledBefore;
        comment.num.unsmiles = initialUnsmiles;
    }

    /** Hard reset — restore comment to exact initial state (undo both operations at once). */
    private void restoreInitial(Comment comment) {
        comment.num.smiles = initialSmiles;
        comment.num.unsmiles = initialUnsmiles;
        comment.is_smiled = smiledBefore;
        comment.is_unsmiled = unsmiledBefore;
    }

    /** Reverse any prior operation — restore comment to the constructor-time state. */
    private void applyInitialState(Comment comment) {
        comment.num.unsmiles = initialUnsmiles;
        comment.num.smiles = initialSmiles;
        comment.is_smiled = smiledBefore;
        comment.is_unsmiled = unsmiledBefore;
    }
}
