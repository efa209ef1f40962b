/*
 * Builds a new ListItemAnimator, calls U(false) on it, and returns it typed as RecyclerView.m_2.
 */
package app.gif;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.y_2;

import recycler.ListItemAnimator;

public class ItemAnimatorFactory {
  public static RecyclerView.m_2 create() {
    y_2 itemAnimator = new ListItemAnimator();
    itemAnimator.U(false);
    return itemAnimator;
  }
}
