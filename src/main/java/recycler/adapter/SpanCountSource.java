package recycler.adapter;

/**
 * The number of grid columns a list row may take (WrappedSpanSizeLookup gives loading rows the whole width).
 */
public interface SpanCountSource {
    int getSpanCount();
}
