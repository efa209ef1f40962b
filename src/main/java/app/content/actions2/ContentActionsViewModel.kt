/*
 * Runs user actions on content (republish toggle, pin toggle, report, delete) on the io scheduler
 * and publishes their outcomes on the main thread. Each outcome goes out on one of several
 * PublishSubjects, and every failure also goes to errors. Because these subjects do not replay,
 * the UI must subscribe before it triggers an action, or it misses the result. Every subscription
 * is added to disposables, and onCleared disposes them. requestRefresh only relays its argument to
 * observers of getRefreshRequests.
 */
package app.content.actions2

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import gallery.auth.delete.ContentFetcher
import app.pin.DeletePinInteractions
import app.pin.PutPinInteractions
import app.profile.ProfileMenuFlags
import content.report.ReportContentParams
import content.report.ReportContentUseCase
import content.republish.RepublishCidResolver
import content.republish.RepublishRequest
import content.republish.RepublishedCounterRequest
import content.republish.RepublishedCounterRequestParams
import app.rxutils.LoadResult
import io.reactivex.rxjava3.kotlin.addTo
import app.rxutils.doOnLoadError
import app.rxutils.doOnLoadSuccess
import mobi.garlavel.rest.content.GarlaVel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.disposables.CompositeDisposable

public class ContentActionsViewModel(
    private val context: Context,
    private val republishedIdCriterion: RepublishCidResolver,
    private val republishInteraction: RepublishedCounterRequest,
    private val deleteRepublishInteraction: RepublishRequest,
    private val putPinInteractions: PutPinInteractions,
    private val deletePinInteractions: DeletePinInteractions,
    private val deleteContentInteractions: ContentFetcher,
    private val reportContentInteractions: ReportContentUseCase,
    private val profileUpdateHelper: ProfileMenuFlags
) : ViewModel() {
    private val contentUpdates: PublishSubject<GarlaVel> = PublishSubject.create()
    private val reportedContent: PublishSubject<GarlaVel> = PublishSubject.create()
    private val removedContent: PublishSubject<GarlaVel> = PublishSubject.create()
    private val refreshRequests: PublishSubject<GarlaVel> = PublishSubject.create()
    private val errors: PublishSubject<Throwable> = PublishSubject.create()
    /**
     * Holds every action subscription; after onCleared disposes it, any subscription added later
     * is disposed immediately.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    public fun getContentUpdates(): Observable<GarlaVel> {
        return contentUpdates
    }

    public fun requestRefresh(content: GarlaVel) {
        refreshRequests.onNext(content)
    }

    // Emits the updated content on success; on failure re-emits the original content and the error.
    private fun subscribeAction(content: GarlaVel, action: Observable<LoadResult<GarlaVel>>, onSuccess: () -> Unit) {
        action.subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnLoadSuccess { result ->
            contentUpdates.onNext(result)
            // onSuccess runs only after the updated content has been emitted.
            onSuccess()
        }.doOnLoadError { error ->
            contentUpdates.onNext(content)
            errors.onNext(error)
        }.subscribe().addTo(disposables)
    }

    public fun toggleRepublish(content: GarlaVel, fromParam: String, category: String) {
        val observable: Observable<LoadResult<GarlaVel>>
        // Content already republished goes through republishInteraction, with an id from
        // resolveCid. Other content goes through deleteRepublishInteraction with its own id. Both
        // get the resolver's isUserGallery flag.
        if (content.isRepublished()) {
            val republishedId: String = republishedIdCriterion.resolveCid(content)
            val isUserGallery: Boolean = republishedIdCriterion.isUserGallery
            observable = republishInteraction.fetchRepublishCounter(RepublishedCounterRequestParams(content, republishedId, fromParam, category, isUserGallery))
        } else {
            val contentId: String = content.id
            val isUserGallery: Boolean = republishedIdCriterion.isUserGallery
            observable = deleteRepublishInteraction.fetchRepublishCounter(RepublishedCounterRequestParams(content, contentId, fromParam, category, isUserGallery))
        }
        // On success this sets sheetVisible and sends a local "refresh_receiver" broadcast. Only
        // in-process receivers registered with LocalBroadcastManager get it.
        subscribeAction(content, observable, {
            profileUpdateHelper.sheetVisible = true
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("refresh_receiver"))
        })
    }

    public fun getReportedContent(): Observable<GarlaVel> {
        return reportedContent
    }

    public fun getErrors(): Observable<Throwable> {
        return errors
    }

    public fun reportContent(content: GarlaVel, abuseReason: String, fromParam: String, category: String) {
        // Unlike subscribeAction, a failed report does not re-emit the content; only the error is
        // published.
        reportContentInteractions.reportContent(ReportContentParams(content, abuseReason, fromParam, category)).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnLoadSuccess { result -> reportedContent.onNext(result) }.doOnLoadError { error -> errors.onNext(error) }.subscribe().addTo(disposables)
    }

    public fun deleteContent(content: GarlaVel) {
        // On success this marks sheetVisible but sends no refresh broadcast, unlike the toggle
        // actions.
        deleteContentInteractions.fetchContent(content).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnLoadSuccess { deletedContent ->
            removedContent.onNext(deletedContent)
            profileUpdateHelper.sheetVisible = true
        }.doOnLoadError { error -> errors.onNext(error) }.subscribe().addTo(disposables)
    }

    protected override fun onCleared() {
        // Disposing first stops in-flight callbacks from emitting into subjects after the
        // ViewModel is cleared.
        disposables.dispose()
        super.onCleared()
    }

    public fun getRemovedContent(): Observable<GarlaVel> {
        return removedContent
    }

    public fun togglePin(content: GarlaVel) {
        val observable: Observable<LoadResult<GarlaVel>>
        // An unpinned item is pinned and a pinned item is unpinned. A failure re-emits the item
        // with its original is_pinned value through subscribeAction.
        if (!content.is_pinned) {
            observable = putPinInteractions.putPin(content)
        } else {
            observable = deletePinInteractions.deletePin(content)
        }
        subscribeAction(content, observable, {
            profileUpdateHelper.sheetVisible = true
            LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("refresh_receiver"))
        })
    }

    public fun getRefreshRequests(): Observable<GarlaVel> {
        return refreshRequests
    }
}
