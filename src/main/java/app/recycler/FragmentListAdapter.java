/*
 * Adapter with an optional header that inflates layoutRes for each item row and leaves holder
 * creation to subclasses through createViewHolder. Item binding passes the item and the adapter
 * position to ItemViewHolder.bind, while the header row is wrapped in an EmptyViewHolder whose
 * bind does nothing. Every recycled holder has BlurEffect.reset applied to its view. onBind
 * reports the index of the bound holder to the IndexListener, shifted so the header is not
 * counted.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import views.BlurEffect;

import jallalix.IndexListener;
import jallalix.ViewHolderListener;

public abstract class FragmentListAdapter<T extends IndexedValue2>
		extends BaseHeaderAdapter<T, ItemViewHolder<T>>
		implements ViewHolderListener {

	private Interpolator interpolator;
	private int animationDuration = 300;
	private int selectedPosition = RecyclerView.NO_POSITION;

	protected IndexListener listener;

	protected int layoutRes;
	protected final Fragment fragment;

	public FragmentListAdapter(Fragment fragment, int layoutRes, IndexListener listener) {
		this.layoutRes = layoutRes;
		this.fragment = fragment;
		this.listener = listener;
		this.interpolator = new n3.b_2();
	}


	public Fragment getFragment() {
		return fragment;
	}

	@Override
	protected void bindItem(ItemViewHolder<T> holder, int position) {
		// getItem removes the header offset, but the holder still receives the unshifted adapter
		// position.
		bindItemView(holder, getItem(position), position);
	}

	@Override
	protected ItemViewHolder createHeaderViewHolder(final ViewGroup parent, final int viewType) {
		// Every header holder wraps the same headerView instance.
		return new EmptyViewHolder(headerView);
	}

	@Override
	protected ItemViewHolder<T> createItemViewHolder(final ViewGroup parent, final int viewType) {
		final View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
		return createViewHolder(convertView, viewType);
	}

	@Override
	protected void onHeaderViewRecycled(ItemViewHolder<T> holder) {
		super.onHeaderViewRecycled(holder);
		BlurEffect.reset(holder.itemView);
	}

	@Override
	protected void onItemViewRecycled(ItemViewHolder<T> holder) {
		super.onItemViewRecycled(holder);
		BlurEffect.reset(holder.itemView);
	}

	@Override
	public void onBind(final RecyclerView.ViewHolder viewHolder) {
		if (listener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
			// Example: with a header, a holder at adapter position 4 reports index 3; nothing is
			// reported without a listener or while the position is NO_POSITION.
			listener.onIndexSelected(viewHolder.getAdapterPosition() - (hasHeader() ? 1 : 0));
		}
	}

	protected abstract ItemViewHolder<T> createViewHolder(final View convertView, final int viewType);

	private void bindItemView(ItemViewHolder<T> holder, T item, int position) {
		holder.bind(item, position);
	}

	public static class EmptyViewHolder extends ItemViewHolder {

		public EmptyViewHolder(final View itemView) {
			super(itemView, null);
		}

		@Override
		public void bind(final Object item, final int position) {
		}
	}
}
