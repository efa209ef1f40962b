package app.elements

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.elements.criteria.ExtraElementCriterion
import app.shorts.ShortsVisibilityChecker
import app.viewmodel.ViewModelHelper
import feed.extraelements.ExtraElementSource
import feed.extraelements.ExtraElementsViewModel
import feed.extraelements2.ExtraElementsController

/**
 * Factory for obtaining ExtraElementsViewModel instances scoped to an activity.
 */
internal class ElementsViewModelFactory {

    /**
     * Creates an ExtraElementsViewModel.
     *
     * @param criterion Criterion for element visibility
     * @param extraElementsDataManager Elements UI session data manager
     * @param verticalFeedCriterion Criterion for vertical feed
     */
    private fun createCalendarCriterion(
        criterion: ExtraElementCriterion,
        extraElementsDataManager: ExtraElementsController,
        verticalFeedCriterion: ShortsVisibilityChecker,
    ): ExtraElementsViewModel {
        // Builds a new instance from the given dependencies. It is reached only through the
        // provider factory in createViewModel.
        return ExtraElementsViewModel(
            criterion,
            extraElementsDataManager,
            verticalFeedCriterion
        )
    }

    /**
     * Creates an ExtraElementSource ViewModel.
     */
    fun createViewModel(
        activity: AppCompatActivity,
        extraElementCriterion: ExtraElementCriterion,
        elementsUISessionDataManager: ExtraElementsController,
        verticalFeedCriterion: ShortsVisibilityChecker,
    ): ExtraElementSource {
        // The provider is scoped to the activity, so later calls on the same activity return the
        // stored instance. Their arguments are then ignored.
        return ViewModelProvider(
            activity,
            ViewModelHelper.ProviderBaseFactory {
                // Runs only when no ExtraElementsViewModel is stored for this activity yet.
                createCalendarCriterion(
                    extraElementCriterion,
                    elementsUISessionDataManager,
                    verticalFeedCriterion
                )
            }
        )
            .get(ExtraElementsViewModel::class.java)
    }
}
