/*
 * Single-method callback that receives a RecyclerView view holder.
 */
package jallalix;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderListener {

    void onBind(RecyclerView.ViewHolder holder);

}
