/*
 * Confirms a content item's removal, sending the user to an auth screen first when the auth
 * criterion requires it. confirmRemove either opens that screen or shows a yes/no dialog, and a
 * yes hands the item to the content actions view model. onAttach listens for OK activity results
 * and, when one carries delete data, calls confirmRemove again with the returned item. The dialog
 * and result subscriptions share one CompositeDisposable, which detach disposes.
 */
package gallery.auth.delete

import javax.inject.Inject
import app.abuse.RxDialogs
import app.activityresult.ActivityResultDispatcher
import app.content.actions2.ContentActionsViewModel
import co.briroto.x.R
import io.reactivex.rxjava3.kotlin.addTo
import gallery.auth.GalleryAuthCriterion
import gallery.auth.GalleryAuthNavigator
import lifecycle.Detachable
import mobi.garlavel.gallery_new.auth.DeleteAuthData
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.disposables.CompositeDisposable

class DeleteAuthPresenter @Inject constructor(
    private val rxActivityResultManager: ActivityResultDispatcher,
    private val galleryAuthCriterion: GalleryAuthCriterion,
    private val galleryAuthNavigator: GalleryAuthNavigator,
    private val alertDialogRxFactory: RxDialogs,
    private val sharingActionsViewModel: ContentActionsViewModel
) : Detachable {

    private val disposables = CompositeDisposable()

    fun confirmRemove(content: GarlaVel) {
        // The criterion is checked again on re-entry from onAttach, so if auth is still required,
        // the user is sent back to the auth screen instead of seeing the dialog.
        if (galleryAuthCriterion.isAuthRequired) {
            galleryAuthNavigator.navigateToAuth(content)
        } else {
            val dialog = alertDialogRxFactory.confirmFromResources(
                R.string.feed_action_remove_work_confirmation,
                R.string.general_yes,
                R.string.general_no
            )
            // Only a true answer triggers deletion; a false answer is dropped by the filter and
            // nothing happens.
            dialog.filter { it }
                .subscribe { sharingActionsViewModel.deleteContent(content) }
                .addTo(disposables)
        }
    }

    override fun onAttach() {
        super.onAttach()
        // Resumes the removal once the auth screen returns delete data
        rxActivityResultManager.observeOkResults(101000)
            .map(GalleryAuthNavigator.Companion::map)
            .filter { it is DeleteAuthData }
            .map { it as DeleteAuthData }
            .subscribe { confirmRemove(it.content) }
            .addTo(disposables)
    }

    override fun detach() {
        // Disposing before super.detach cancels any open confirmation and the activity result
        // listener together.
        disposables.dispose()
        super.detach()
    }
}
