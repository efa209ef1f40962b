/*
 * Keeps BindListeners in a list and calls each, in the order added, whenever dispatchBind reports
 * a bound view holder.
 */
package recycler.listeners;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BindListenerDispatcher {

    private final List<BindListener> listeners = new ArrayList<>(1);

    public void addListener(BindListener l) {
        listeners.add(l);
    }

    public void dispatchBind(RecyclerView.ViewHolder holder, int position) {
        for (BindListener l : listeners) {
            l.onViewHolderBound(holder, position);
        }
    }

    /**
     * Drops only the first match, so a listener added twice stays registered once.
     */
    public void removeListener(BindListener l) {
        listeners.remove(l);
    }
}
