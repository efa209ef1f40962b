/*
 * Subscribes a LiveDataObserver to real RxJava sources and reads the Resource values it writes
 * into a MutableLiveData. The main looper is idled after each step before the value is read. In
 * the second test one observer is reused for both subscriptions, so the data it wrote for the
 * first stream is what the later LOADING and ERROR states carry forward.
 */
package mobi.garlavel.util.rx

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.resource.Resource
import app.resource.ResourceStatus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A stream mirrored into a screen's LiveData as Resource states: loading keeps what was shown,
 * a value is a success, an error keeps the last data with its cause, and dispose clears it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveDataObserverTest {
    private val liveData = MutableLiveData<Resource<String>>()
    private val observer = LiveDataObserver(liveData)

    /**
     * Runs pending main-looper work so that any write the observer queued on the main thread is
     * visible through liveData.value.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aValueOfTheStreamIsShownAsSuccess() {
        Observable.just("feed page").subscribe(observer)
        settle()

        assertEquals(ResourceStatus.SUCCESS, liveData.value!!.status)
        assertEquals("feed page", liveData.value!!.data)
    }

    @Test
    fun loadingAndErrorKeepTheLastDataAndDisposeClears() {
        Observable.just("first").subscribe(observer)
        settle()
        val next = PublishSubject.create<String>()
        // The subject has not emitted yet, so the observer is subscribed but waiting, and the
        // LiveData shows LOADING with the earlier "first".
        next.subscribe(observer)
        settle()
        assertEquals(ResourceStatus.LOADING, liveData.value!!.status)
        assertEquals("first", liveData.value!!.data)

        val cause = IOException("offline")
        next.onError(cause)
        settle()
        assertEquals(ResourceStatus.ERROR, liveData.value!!.status)
        assertEquals("first", liveData.value!!.data)
        assertSame(cause, liveData.value!!.error)

        // dispose resets the LiveData to null instead of leaving the last ERROR state in place.
        observer.dispose()
        settle()
        assertNull(liveData.value)
    }
}
