/*
 * Supplies the recycler row that shows loading progress in the comments list. createViewHolder
 * inflates the new_comments_progress layout into a plain holder, and bindViewHolder is empty
 * because the row carries no per-position data.
 */
package app.comments.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.briroto.x.R;

import recycler.adapter.RecyclerAdapterFactory;

public class CommentsProgressAdapter implements RecyclerAdapterFactory {

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_comments_progress, parent, false);
        return new ProgressViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

}
