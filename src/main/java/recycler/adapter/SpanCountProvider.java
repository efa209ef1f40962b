/*
 * Takes the span count once at construction: a GridLayoutManager's count, or 1 for any other
 * layout manager; later span changes on the grid are not seen.
 */
package recycler.adapter;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpanCountProvider implements SpanCountSource {
    private final int spanCount;

    public SpanCountProvider(RecyclerView.LayoutManager layoutManager) {
        this.spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    @Override // recycler.adapter.SpanCountSource
    public int getSpanCount() {
        return this.spanCount;
    }
}
