/*
 * Finds the index of the comment whose id equals a given id, reusing one shared predicate object
 * for every search. The search method is synchronized because the id is written into that shared
 * predicate and then read during the scan.
 */
package app.gif;

import android.text.TextUtils;

import java.util.List;

import app.files.CollectionUtils;
import functional.Predicate;
import mobi.garlavel.rest.content.Comment;

public class CommentFinder {
  private static CommentIdPredicate predicate = new CommentIdPredicate();

  /**
   * TextUtils.equals treats two nulls as equal, so a null id matches a comment whose id is null.
   */
  public static synchronized int findCommentIndex(String id, List<Comment> comments) {
    CommentIdPredicate.setCommentId(predicate, id);
    return CollectionUtils.indexOf(comments, predicate);
  }

  private static class CommentIdPredicate implements Predicate<Comment> {
    private String commentId;

    static void setCommentId(CommentIdPredicate p, String value) {
      p.commentId = value;
    }

    @Override
    public boolean test(Comment comment) {
      return TextUtils.equals(comment.id, CommentIdPredicate.this.commentId);
    }
  }
}
