/*
 * Reads the device's last known location from the fused location client and stores it in
 * LastGeoLocationHolder. When sending is enabled and the user is logged in, it also uploads that
 * location on a fixed interval. start and stop bracket this work: every subscription goes into one
 * CompositeDisposable, which stop clears together with the held location and the
 * requestingLocation flag.
 */
package app.geo.request

import javax.inject.Inject
import android.content.Context
import android.location.Location
import auth.AuthSessionManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import rx.RxUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.activityresult.subscribeObservable

class LocationUploader @Inject constructor(
    private val geoDataRepository: GeoDataRepository,
    private val geoCriterion: GeoCriterion,
    private val lastGeoLocationHolder: LastGeoLocationHolder,
    private val authSessionManager: AuthSessionManager,
    context: Context,
) {

    private val locationClient: FusedLocationProviderClient by lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    private val disposables by lazy {
        CompositeDisposable()
    }

    /**
     * Set only while the periodic upload loop runs, so repeated start calls do not stack loops; a
     * one-shot read leaves it false.
     */
    private var requestingLocation = false

    fun stop() {
        disposables.clear()
        lastGeoLocationHolder.clear()
        requestingLocation = false
    }

    fun start() {
        if (requestingLocation || !geoCriterion.isLocationActive) return
        // Drops subscriptions left from an earlier one-shot read before starting new ones.
        disposables.clear()
        val requestObservable = lastLocationObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(lastGeoLocationHolder::setLocation)
        if (geoCriterion.isSendingLocation && authSessionManager.isLoggedIn()) {
            requestingLocation = true
            val sendIntervalInSeconds: Long = geoCriterion.sendIntervalSeconds
            // Reads and uploads the last known location again after every interval.
            RxUtils.addTo(
                Observable.just(RxUtils.emptyItem())
                    .repeatWhen { it.delay(sendIntervalInSeconds, TimeUnit.SECONDS) }
                    .subscribeOn(Schedulers.io())
                    .flatMap {
                        // A read error becomes Result.failure inside flatMap, so one failed read
                        // is skipped rather than ending the loop. The outer single item completes,
                        // and repeatWhen resubscribes after sendIntervalInSeconds, so 60 gives one
                        // read per minute.
                        requestObservable
                            .map { Result.success(it) }
                            .onErrorReturn { Result.failure(it) }
                    }
                    .subscribe {
                        if (it.isSuccess) {
                            val location: Location? = it.getOrNull()
                            if (location != null) {
                                uploadLocation(location)
                            }
                        }
                    },
                disposables
            )
            return
        }
        // Without sending, the location is read once and only stored in the holder.
        RxUtils.addTo(requestObservable.subscribeObservable(), disposables)
    }

    private fun uploadLocation(location: Location) {
        // Each upload runs on the io scheduler and joins the same disposables, so stop also
        // cancels uploads still in flight.
        RxUtils.addTo(
            geoDataRepository
                .sendLocation(location.latitude, location.longitude)
                .subscribeOn(Schedulers.io())
                .subscribeObservable(),
            disposables
        )
    }

    private fun lastLocationObservable() = Observable.create<Location> { emitter ->
        locationClient.lastLocation.run {
            addOnSuccessListener {
                // A null last location emits nothing, and the complete listener then ends the
                // stream empty.
                it?.let(emitter::onNext)
            }
            addOnFailureListener {
                emitter.onError(it)
            }
            addOnCompleteListener {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
            addOnCanceledListener {
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            }
        }
    }
}
