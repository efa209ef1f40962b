/*
 * Shows a wrapped RecyclerView adapter with up to four extra loading rows, switched on by the
 * refreshing and loading flags of a start loader and an end loader, and shifts every other
 * position around them. Two listeners keep it in step. The page-controller callback turns loader
 * start and stop events into insert and remove notices. The data observer re-sends the wrapped
 * adapter's changes at shifted positions. Every adapter call first asks isLoadingPosition whether
 * a position is a loading row. Loading rows get one fixed view type and are served by the view
 * holder factory; all others go to the wrapped adapter through toInnerPosition.
 */
package adapter.loading;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.logging.SoftAssertions;
import recycler.adapter.RecyclerAdapterFactory;
import ui.loadmore.LoadMoreController;

import java.util.List;

/**
 * Wraps an adapter and adds loading rows at its start and end.
 * <p>
 * Positions are translated between the wrapper and the wrapped adapter.
 */
public class LoadingWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Field initializers, including both listeners, run before this body even though they are
     * declared below, so they are ready to register here. setHasStableIds is called here because
     * RecyclerView rejects it once the adapter has observers.
     */
    public LoadingWrapperAdapter(RecyclerView.Adapter adapter, LoadMoreController startLoader, LoadMoreController endLoader, RecyclerAdapterFactory loadingViewHolderFactory) {
        wrappedAdapter = adapter;
        this.loadingViewHolderFactory = loadingViewHolderFactory;
        this.startLoader = startLoader;
        this.endLoader = endLoader;
        startLoader.setPageController(pageControllerListener);
        endLoader.setPageController(pageControllerListener);
        setHasStableIds(adapter.hasStableIds());
        adapter.registerAdapterDataObserver(dataObserver);
    }

    private final RecyclerAdapterFactory loadingViewHolderFactory;
    /**
     * Only this loader's flags are read: refreshing adds row 0, loading adds the row after every
     * other row.
     */
    private final LoadMoreController startLoader;
    /**
     * Its refreshing flag adds a row near its position provider's start position and its loading
     * flag one near its end position; this provider supplies every inner row position the wrapper
     * uses.
     */
    private final LoadMoreController endLoader;
    private final RecyclerView.Adapter wrappedAdapter;

    /**
     * Each loader event gives an inner position, which toWrapperPosition shifts before notifying;
     * onAllStopped carries no position, so the whole list is redrawn.
     */
    private final LoadMoreController.PageController pageControllerListener = new LoadMoreController.PageController() {
        @Override
        public void onRefreshStarted(int startPosition) {
            notifyItemInserted(toWrapperPosition(startPosition));
        }

        @Override
        public void onLoadingStarted(int endPosition) {
            notifyItemInserted(toWrapperPosition(endPosition));
        }

        @Override
        public void onRefreshStopped(int startPosition) {
            notifyItemRemoved(toWrapperPosition(startPosition));
        }

        @Override
        public void onLoadingStopped(int endPosition) {
            notifyItemRemoved(toWrapperPosition(endPosition));
        }

        @Override
        public void onAllStopped() {
            notifyDataSetChanged();
        }
    };

    /**
     * Start positions are shifted while counts pass through unchanged; with row 0 showing, an
     * inner insert of 2 items at 3 is reported at 4.
     */
    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(toWrapperPosition(positionStart), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(toWrapperPosition(positionStart), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends are shifted separately, since they can lie on different sides of a loading
            // row.
            notifyItemMoved(toWrapperPosition(fromPosition), toWrapperPosition(toPosition));
        }
    };

    private boolean hasStartItems() {
        return startLoader.isLoadingFlag();
    }

    private boolean hasEndItems() {
        return endLoader.isLoadingFlag();
    }

    private boolean hasInternalEndRow() {
        return endLoader.isRefreshingFlag();
    }

    private boolean hasInternalStartRow() {
        return startLoader.isRefreshingFlag();
    }

    /**
     * RecyclerView positions are never negative, so the -1 returned for an absent row never
     * matches.
     */
    private boolean isEndLoadingPosition(int position) {
        return getEndLoadingPosition() == position || getInternalEndRowPosition() == position;
    }

    private boolean isStartLoadingPosition(int position) {
        return getStartLoadingPosition() == position || getInternalStartRowPosition() == position;
    }

    /**
     * Starts from the provider's end position and adds one for each refreshing row shown; for
     * example, end position 8 with both refreshing rows gives 10.
     */
    public int getInternalEndRowPosition() {
        if (!hasEndItems()) {
            return -1;
        }
        int position = endLoader.getPositionProvider().getEndPosition();
        if (hasInternalStartRow()) {
            position++;
        }
        if (hasInternalEndRow()) {
            position++;
        }
        return position;
    }

    /**
     * Sits after all other rows. With 20 inner items, row 0 showing and the end loader loading, it
     * is at 22, the last index of the 23-row list.
     */
    public int getEndLoadingPosition() {
        if (!hasStartItems()) {
            return -1;
        }
        int count = wrappedAdapter.getItemCount();
        if (hasInternalStartRow()) {
            count++;
        }
        if (hasInternalEndRow()) {
            count++;
        }
        if (hasEndItems()) {
            count++;
        }
        return count;
    }

    /**
     * Adds one for each extra row before the item: row 0, the refreshing end row when past the
     * provider's start, the end-loading row when past its end. The start loader's loading row is
     * last and shifts nothing. With row 0 and the refreshing end row showing and start 5, inner 3
     * becomes 4 and inner 7 becomes 9.
     */
    public int toWrapperPosition(int innerPosition) {
        int offset = 0;
        if (hasInternalStartRow()) {
            offset++;
        }

        if (hasInternalEndRow() && innerPosition > endLoader.getPositionProvider().getStartPosition()) {
            offset++;
        }

        if (hasEndItems() && innerPosition > endLoader.getPositionProvider().getEndPosition()) {
            offset++;
        }

        return innerPosition + offset;
    }

    /**
     * Subtracts the same offsets, comparing the wrapper position with the provider's positions; in
     * the example above, wrapper 9 returns to 7.
     */
    public int toInnerPosition(int wrapperPosition) {
        int offset = 0;
        if (hasInternalStartRow()) {
            offset++;
        }

        if (hasInternalEndRow() && wrapperPosition > endLoader.getPositionProvider().getStartPosition()) {
            offset++;
        }

        if (hasEndItems() && wrapperPosition > endLoader.getPositionProvider().getEndPosition()) {
            offset++;
        }

        return wrapperPosition - offset;
    }

    /**
     * This is the end loader's refreshing row: it sits at the provider's start position, plus one
     * when row 0 shows, so start 5 gives 6.
     */
    public int getInternalStartRowPosition() {
        if (!hasInternalEndRow()) {
            return -1;
        }
        int startPosition = endLoader.getPositionProvider().getStartPosition();
        if (hasInternalStartRow()) {
            startPosition++;
        }
        return startPosition;
    }

    public int getStartLoadingPosition() {
        if (hasInternalStartRow()) {
            return 0;
        }
        return -1;
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * Used by item ids, view types and WrappedSpanSizeLookup.
     */
    public boolean isLoadingPosition(int position) {
        return isStartLoadingPosition(position) ||
                isEndLoadingPosition(position);
    }

    @Override
    public int getItemCount() {
        // An empty wrapped adapter hides every loading row, even while loading.
        int count = wrappedAdapter.getItemCount();

        if (count == 0) {
            return 0;
        }

        if (hasInternalStartRow()) {
            count++;
        }

        if (hasStartItems()) {
            count++;
        }

        if (hasInternalEndRow()) {
            count++;
        }

        if (hasEndItems()) {
            count++;
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        // Loading rows have no id of their own; other ids come from the wrapped adapter at the
        // inner position.
        if (isLoadingPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return wrappedAdapter.getItemId(toInnerPosition(position));
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the only view type loading rows get. Creation, binding and the holder
        // callbacks all route on it, so the wrapped adapter must never return it.
        if (isLoadingPosition(position)) {
            return Integer.MAX_VALUE - 50;
        }
        int innerPosition = toInnerPosition(position);
        if (innerPosition >= 0 && innerPosition < wrappedAdapter.getItemCount()) {
            return wrappedAdapter.getItemViewType(innerPosition);
        } else {
            // A position that is neither a loading row nor a valid inner index is reported with
            // the computed positions and flags. It is then treated as a loading row, so the
            // wrapped adapter is never asked about it.
            SoftAssertions.fail("Incorrect wrapper adapter position = " + innerPosition +
                    " position = " + position +
                    " getStartLoadingRowPosition() = " + getStartLoadingPosition() +
                    " getStartInternalLoadingRowPosition() = " + getInternalStartRowPosition() +

                    " getEndLoadingRowPosition() = " + getEndLoadingPosition() +
                    " getEndInternalLoadingRowPosition() = " + getInternalEndRowPosition() +

                    " hasStartLoadingRow() = " + hasInternalStartRow() +
                    " hasInternalStartLoadingRow() = " + hasInternalEndRow() +
                    " hasInternalEndLoadingRow() = " + hasEndItems());
        }
        return Integer.MAX_VALUE - 50;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == Integer.MAX_VALUE - 50) {
            return loadingViewHolderFactory.createViewHolder(parent, viewType);
        }
        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Routing is by the holder's view type, not by position.
        if (holder.getItemViewType() == Integer.MAX_VALUE - 50) {
            loadingViewHolderFactory.bindViewHolder(holder, position);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (holder.getItemViewType() == Integer.MAX_VALUE - 50) {
            // The base implementation ignores payloads and calls the two-argument method above,
            // which binds through the factory.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            wrappedAdapter.onBindViewHolder(holder, toInnerPosition(position), payloads);
        }
    }

    /**
     * The attach, detach and recycle callbacks forward only non-loading holders, so the wrapped
     * adapter never sees the factory's holders.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() != Integer.MAX_VALUE - 50) {
            wrappedAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() != Integer.MAX_VALUE - 50) {
            wrappedAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.getItemViewType() != Integer.MAX_VALUE - 50) {
            wrappedAdapter.onViewRecycled(holder);
        }
    }
}
