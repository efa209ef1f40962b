package ads.applovin

import android.os.Bundle
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import rx.RxUtils
import com.miteza.native_ad.ConnectionInfoProvider
import com.miteza.native_ad.MiteZa
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import impressions.ImpressionListener
import tracking.ImpressionTracker2

internal class MiteZaInitializer(
    private val gdprObservable: Observable<GdprState>,
    private val impressionListener: ImpressionListener,
    private val connectionInfoProvider: ConnectionInfoProvider
) : InitializationRunner {

    /**
     * Emits one empty value when setup is done or not needed.
     */
    override fun runInitialization(extras: Bundle): Observable<Any> {
        return gdprObservable
            .take(1)
            .flatMap(this::mapGdprState)
    }

    private fun mapGdprState(gdprState: GdprState): Observable<Any> {
        // The GDPR state is not read here. The branch depends only on MiteZa's own state.
        return if (MiteZa.a.b()) {
            Observable.just(RxUtils.emptyValue())
        } else {
            Observable.create(this::initMiteZa)
        }
    }

    /**
     * The impression listener is set only after MiteZa is set up. Then one empty value is emitted
     * and the stream completes.
     */
    private fun initMiteZa(emitter: ObservableEmitter<in Any>) {
        MiteZa.a.a(connectionInfoProvider)
        ImpressionTracker2.setListener(impressionListener)
        emitter.onNext(RxUtils.emptyValue())
        emitter.onComplete()
    }
}
