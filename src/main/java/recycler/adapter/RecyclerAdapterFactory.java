/*
 * Splits RecyclerView holder creation and binding behind one interface; DEFAULT inflates
 * R.layout.default_view_holder and binds nothing, giving a no-op fallback.
 */
package recycler.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import co.milavia.bricks.R;

public interface RecyclerAdapterFactory {
    void bindViewHolder(RecyclerView.ViewHolder holder, int i);

    RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i);

    RecyclerAdapterFactory DEFAULT = new RecyclerAdapterFactory() {
        @Override // recycler.adapter.RecyclerAdapterFactory
        public void bindViewHolder(RecyclerView.ViewHolder holder, int i) {
        }

        @Override // recycler.adapter.RecyclerAdapterFactory
        public RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int i) {
            // ViewHolder is abstract, hence the empty anonymous subclass; attachToRoot is false
            // because RecyclerView attaches the view itself.
            return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.default_view_holder, viewGroup, false)) {
            };
        }
    };
}
