package repository

import android.os.Parcelable
import androidx.lifecycle.ViewModel

/** Keeps a search list's scroll position (its layout manager's saved state) while the list's view is rebuilt. */
class SearchUserViewModel : ViewModel() {
    var layoutState: Parcelable? = null
}
