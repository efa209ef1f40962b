package mobi.garlavel.view.recycler

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A grid that turns off predictive item animations: lists that change their items outside a RecyclerView layout pass
 * (rows rebound in place from callbacks) would otherwise trip RecyclerView's inconsistency check while animating.
 */
class NpaGridLayoutManager @JvmOverloads constructor(
    context: Context?,
    spanCount: Int = 1,
) : GridLayoutManager(context, spanCount) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
