/*
 * Sizes grid cells for a LoadingWrapperAdapter: loading rows take the span count from a
 * SpanCountSource, and all other positions are sized by a delegate lookup.
 */
package adapter.loading;

import androidx.recyclerview.widget.GridLayoutManager;

import recycler.adapter.SpanCountSource;

/**
 * Gives loading rows of a {@link LoadingWrapperAdapter} the span size from the {@link SpanCountSource};
 * all other positions use the delegate lookup.
 */
public class WrappedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final GridLayoutManager.SpanSizeLookup delegate;
    private final SpanCountSource loadingSpanSizeProvider;
    private final LoadingWrapperAdapter adapter;

    public WrappedSpanSizeLookup(GridLayoutManager.SpanSizeLookup delegate,
                                 SpanCountSource loadingSpanSizeProvider,
                                 LoadingWrapperAdapter adapter) {
        this.delegate = delegate;
        this.loadingSpanSizeProvider = loadingSpanSizeProvider;
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // The delegate receives the wrapper position, which is not shifted to the inner position.
        if (adapter.isLoadingPosition(position)) {
            return loadingSpanSizeProvider.getSpanCount();
        } else {
            return delegate.getSpanSize(position);
        }
    }

    public GridLayoutManager.SpanSizeLookup getDelegate() {
        return delegate;
    }
}
