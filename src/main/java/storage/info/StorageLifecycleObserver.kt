/*
 * Reports fresh storage figures to the tracker whenever the observed lifecycle starts or stops.
 * Each call begins a new fetch on the io scheduler.
 */
package storage.info

import android.annotation.SuppressLint
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.activityresult.subscribeObservable
import io.reactivex.rxjava3.schedulers.Schedulers

class StorageLifecycleObserver(
    private val storageInformationController: StorageInfoProvider,
    private val storageEventTracker: StorageInfoTracker
) : DefaultLifecycleObserver {

    @SuppressLint("CheckResult")
    private fun subscribe() {
        // Requests a fresh snapshot, not the cache. Errors become an all-zero StorageInfo, which
        // the isValid filter then drops, so a failure sends no event.
        storageInformationController.getStorageInfo(true)
            .subscribeOn(Schedulers.io())
            .onErrorReturn(::emptyStorageInfo)
            .filter(StorageInfo::isValid)
            .subscribeObservable(onNext = storageEventTracker::trackStorageInfo)
    }

    /**
     * The error itself is ignored.
     */
    private fun emptyStorageInfo(throwable: Throwable) = StorageInfo()

    override fun onStart(owner: LifecycleOwner) {
        subscribe()
    }

    override fun onStop(owner: LifecycleOwner) {
        subscribe()
    }
}
