/*
 * Tracks which comments are selected for deletion and switches between normal mode and selection
 * mode. Adding or removing one comment tells the CommentRemovedListener and redraws that item,
 * while removing a batch tells the SelectionChangeListener. Leaving selection mode asks the
 * adapter to refresh the selected comments before the list is cleared, and every toggle reports
 * the new mode.
 */
package mobi.garlavel.comments;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.comments.feed.CommentsAdapter;
import mobi.garlavel.rest.content.Comment;

public class CommentsSelectionManager {
  @NonNull
  private ModeListener modeListener;
  @NonNull
  private CommentRemovedListener commentListener;
  @NonNull
  private SelectionChangeListener dataListener;
  @NonNull
  private CommentsAdapter adapter;
  // 2 is the normal mode, 1 is the delete selection mode
  private int mode;
  /**
   * Kept in selection order; addComment does not check containsComment, so the same comment can be
   * added twice.
   */
  private ArrayList<Comment> comments = new ArrayList<>();

  public CommentsSelectionManager(@NonNull ModeListener modeListener, @NonNull CommentRemovedListener commentListener,
                                  @NonNull SelectionChangeListener dataListener, @NonNull CommentsAdapter adapter) {
    this.modeListener = modeListener;
    this.commentListener = commentListener;
    this.dataListener = dataListener;
    this.adapter = adapter;
    this.mode = 2;
  }

  private void notifyCommentChanged(Comment comment) {
    // onCommentRemoved is called for both adding and removing a comment.
    commentListener.onCommentRemoved(comment);
    // The item is redrawn at its adapter position so it can show its new selection state.
    adapter.notifyItemChanged(adapter.adapterPositionOf(comment));
  }

  public void addComment(Comment comment) {
    if (comment != null) {
      comments.add(comment);
      notifyCommentChanged(comment);
    }
  }

  public void removeComments(List<Comment> comments) {
    // removeAll drops every copy of each given comment, while removeComment drops only the first
    // copy.
    this.comments.removeAll(comments);
    dataListener.onSelectionChanged();
  }

  public void clearComments() {
    comments.clear();
  }

  public void confirmSelectedDeletion() {
    // Confirming only leaves selection mode; in normal mode it does nothing.
    if (mode == 1) {
      toggleSelectionMode();
    }
  }

  public ArrayList<Comment> getComments() {
    // Returns the live list, not a copy, so changes made by a caller change the selection.
    return comments;
  }

  public String getCommentIdsString() {
    StringBuilder stringBuilder = new StringBuilder();
    // Joins the ids with commas and no trailing comma; ids 5 and 9 give "5,9".
    for (int i = 0; i < comments.size(); i++) {
      stringBuilder.append(comments.get(i).id);

      if (i < comments.size() - 1) {
        stringBuilder.append(",");
      }
    }
    return stringBuilder.toString();
  }

  public int getMode() {
    return mode;
  }

  public boolean containsComment(Comment comment) {
    return comment != null && comments.contains(comment);
  }

  public void removeComment(Comment comment) {
    if (comment != null) {
      comments.remove(comment);
      notifyCommentChanged(comment);
    }
  }

  public void toggleSelectionMode() {
    switch (mode) {
      case 2: {
        mode = 1;
        break;
      }
      case 1: {
        mode = 2;
        // The adapter is refreshed before clearComments runs, because clearing first would leave
        // no selected comments to refresh.
        adapter.notifyCommentsChanged(getComments());
        clearComments();
        break;
      }
    }
    // Called on every toggle, after the mode and the selection are updated.
    modeListener.onModeChanged(mode);
  }

  interface ModeListener {
    void onModeChanged(int mode);
  }

  interface CommentRemovedListener {

    void onCommentRemoved(Comment comment);
  }

  interface SelectionChangeListener {
    void onSelectionChanged();
  }
}
