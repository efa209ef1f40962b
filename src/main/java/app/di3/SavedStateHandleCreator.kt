package app.di3

import androidx.lifecycle.SavedStateHandle

import app.content.tracking.RankedSessionViewModel

// Builds the view model from the handle the saved-state factory supplies
internal object SavedStateHandleCreator : (SavedStateHandle) -> RankedSessionViewModel {
    /**
     * Each call wraps the given handle in a new view model instance.
     */
    override fun invoke(handle: SavedStateHandle): RankedSessionViewModel =
        RankedSessionViewModel(handle)
}
