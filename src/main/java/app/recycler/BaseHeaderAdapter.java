/*
 * Base RecyclerView adapter that can put one header row at position 0 ahead of a list of items. A
 * header exists exactly when headerView is non-null, and the item count, view type, ids, holder
 * creation, binding and recycling all branch on that before passing control to the abstract or
 * hook methods.
 */
package app.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHeaderAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

	protected View headerView;
	protected List<T> items = new ArrayList<>();

	public View getHeaderView() {
		return headerView;
	}

	private boolean hasItems() {
		return items.size() > 0;
	}

	public int getHeaderPosition() {
		return 0;
	}

	protected abstract VH createHeaderViewHolder(ViewGroup parent, int headerViewType);

	protected abstract VH createItemViewHolder(ViewGroup parent, int itemViewType);

	protected abstract void bindItem(VH holder, int position);

	protected void bindHeader(VH holder, int position) {
	}

	protected void onItemViewRecycled(VH holder) {
	}

	protected void onHeaderViewRecycled(VH holder) {
	}

	/**
	 * Example: with a header, adapter position 3 maps to item index 2; without one, the position
	 * is unchanged.
	 */
	protected int toItemPosition(int headerPosition) {
		return hasHeader() ? headerPosition - 1 : headerPosition;
	}

	protected boolean hasHeader() {
		return getHeaderView() != null;
	}

	public boolean isHeaderPosition(int position) {
		return hasHeader() && position == getHeaderPosition();
	}

	protected boolean isHeaderViewType(final int viewType) {
		return viewType == -2;
	}

	public void setHeaderView(final View headerView) {
		this.headerView = headerView;
	}

	public T getItem(final int position) {
		// The shift applies only when there is both a header and at least one item; with a header,
		// position 1 returns items[0].
		int pos = hasHeader() && hasItems() ? position - 1 : position;
		return items.get(pos);
	}

	@Override
	public int getItemCount() {
		int size = items.size();
		return hasHeader() ? size + 1 : size;
	}

	@Override
	public long getItemId(final int position) {
		// The header has no stable id; items use their hashCode, so equal items share an id.
		if (hasHeader() && position == 0) {
			return RecyclerView.NO_ID;
		}
		final T item = getItem(position);
		return item == null ? RecyclerView.NO_ID : item.hashCode();
	}

	// -2 marks the header row, -1 a regular item.
	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return -2;
		}
		return -1;
	}

	@Override
	public final void onBindViewHolder(VH holder, int position) {
		if (isHeaderPosition(position)) {
			bindHeader(holder, position);
		} else {
			bindItem(holder, position);
		}
	}

	@Override
	public final VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
		if (isHeaderViewType(viewType)) {
			return createHeaderViewHolder(parent, viewType);
		}
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public final void onViewRecycled(VH holder) {
		// A holder whose adapter position is NO_POSITION (-1) never matches header position 0, so
		// it goes to the item hook.
		if (isHeaderPosition(holder.getAdapterPosition())) {
			onHeaderViewRecycled(holder);
		} else {
			onItemViewRecycled(holder);
		}
	}
}
