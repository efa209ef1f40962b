/*
 * Keeps one Bundle of map state in a ViewModel so it outlives the view; it starts as Bundle.EMPTY
 * and clearState resets it there.
 */
package app.geo.request

import android.os.Bundle
import androidx.lifecycle.ViewModel

class MapViewModel : ViewModel() {

    private var state: Bundle = Bundle.EMPTY

    fun getState(): Bundle {
        return state
    }

    fun setState(state: Bundle) {
        this.state = state
    }

    fun clearState() {
        state = Bundle.EMPTY
    }
}
