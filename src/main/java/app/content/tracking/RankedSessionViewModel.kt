/*
 * Keeps the ranked session's start time in milliseconds and its content position in a
 * SavedStateHandle, so both can be restored when the ViewModel is recreated. The defaults are 0L
 * and 0.
 */
package app.content.tracking

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.util2.savedStateProperty

class RankedSessionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    var rankedSessionStartTimeMillis by savedStateHandle.savedStateProperty(
        RANKED_SESSION_TIME_MILLIS_KEY,
        0L
    )

    var rankedSessionContentPosition by savedStateHandle.savedStateProperty(
        RANKED_SESSION_CONTENT_POSITION_KEY,
        0
    )

    /**
     * These keys name the saved entries, so renaming them loses values saved under the old names.
     */
    private companion object {
        const val RANKED_SESSION_TIME_MILLIS_KEY = "ranked_session_time"
        const val RANKED_SESSION_CONTENT_POSITION_KEY = "ranked_session_content_position"
    }
}
