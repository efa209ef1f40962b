package gallery.bottompanel

import androidx.lifecycle.ViewModel
import app.feed.HardcodeFeedState
import app.profile.ProfileMenuFlags
import app.rxutils.LoadResult
import app.rxutils.doOnLoadError
import app.rxutils.doOnLoadSuccess
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import mobi.garlavel.rest.content.GarlaVel
import smile.DeleteSmileInteractions
import smile.DeleteUnsmileInteractions
import smile.PutSmileInteractions
import smile.PutUnsmileInteractions

/**
 * Sends the smiles and unsmiles given in a gallery's bottom panel to the server and tells the
 * panels how each post stands afterwards. It outlives the gallery's views (a retained view model),
 * so an answer that arrives after a rotation still reaches the panel shown then.
 *
 * The panel has already flipped the mark when [onSmiled] or [onUnsmiled] is called; the server is
 * asked to match it. In the hardcoded feed (a fixed feed shown without a session) nothing is sent:
 * the mark stays on the device.
 */
class BottomPanelViewModel(
    private val putSmileInteractions: PutSmileInteractions,
    private val deleteSmileInteractions: DeleteSmileInteractions,
    private val putUnsmileInteractions: PutUnsmileInteractions,
    private val deleteUnsmileInteractions: DeleteUnsmileInteractions,
    private val profileUpdateHelper: ProfileMenuFlags,
    private val hardcodeFeedController: HardcodeFeedState
) : ViewModel() {

    private val contentUpdates = PublishSubject.create<GarlaVel>()
    private val errors = PublishSubject.create<Throwable>()
    private val disposables = CompositeDisposable()

    /** Each post whose panel should be drawn again: after an answer, a refusal or [updateContent]. */
    fun getContentUpdates(): Observable<GarlaVel> = contentUpdates

    /** The failures of the requests sent from here, for the gallery's error message. */
    fun getErrors(): Observable<Throwable> = errors

    /** Draws the panel of [content] again without asking the server (e.g. its comments changed). */
    fun updateContent(content: GarlaVel) {
        contentUpdates.onNext(content)
    }

    fun onSmiled(content: GarlaVel, fromParam: String, category: String) {
        val feedSource = content.getFeedSource(category)
        send(content) {
            if (content.isSmiled) putSmileInteractions.putSmile(content, fromParam, feedSource)
            else deleteSmileInteractions.deleteSmile(content, fromParam, feedSource)
        }
    }

    fun onUnsmiled(content: GarlaVel, fromParam: String, category: String) {
        val feedSource = content.getFeedSource(category)
        send(content) {
            if (content.isUnsmiled) putUnsmileInteractions.putUnsmile(content, fromParam, feedSource)
            else deleteUnsmileInteractions.deleteUnsmile(content, fromParam, feedSource)
        }
    }

    private fun send(content: GarlaVel, request: () -> Observable<LoadResult<GarlaVel>>) {
        if (hardcodeFeedController.isHardcodeFeedEnabled()) {
            contentUpdates.onNext(content)
            return
        }
        request()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnLoadSuccess {
                contentUpdates.onNext(it)
                // The profile's smile counts changed with it: it reloads when shown next.
                profileUpdateHelper.sheetVisible = true
            }
            .doOnLoadError {
                // The interactions have put the mark back; the panel shows it.
                contentUpdates.onNext(content)
                errors.onNext(it)
            }
            .subscribe()
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
