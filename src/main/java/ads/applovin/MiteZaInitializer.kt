package ads.applovin

import android.os.Bundle
import app.activityresult.InitializationRunner
import app.gdpr3.GdprState
import rx.RxUtils
import com.miteza.native_ad.ConnectionInfoProvider
import com.miteza.native_ad.MiteZa
import io.reactivex.rxjava3.core.Observable as n_2
import io.reactivex.rxjava3.core.ObservableEmitter as o_2
import impressions.ImpressionListener
import tracking.ImpressionTracker2

internal class MiteZaInitializer(
    private val gdprObservable: n_2<GdprState>,
    private val impressionListener: ImpressionListener,
    private val connectionInfoProvider: ConnectionInfoProvider
) : InitializationRunner {

    /**
     * Emits one empty value when setup is done or not needed.
     */
    override fun runInitialization(extras: Bundle): n_2<Any> {
        return gdprObservable
            .take(1)
            .flatMap(this::mapGdprState)
    }

    private fun mapGdprState(gdprState: GdprState): n_2<Any> {
        // The GDPR state is not read here. The branch depends only on MiteZa's own state.
        return if (MiteZa.a.b()) {
            n_2.just(RxUtils.emptyValue())
        } else {
            n_2.create(this::initMiteZa)
        }
    }

    /**
     * The impression listener is set only after MiteZa is set up. Then one empty value is emitted
     * and the stream completes.
     */
    private fun initMiteZa(emitter: o_2<in Any>) {
        MiteZa.a.a(connectionInfoProvider)
        ImpressionTracker2.setListener(impressionListener)
        emitter.onNext(RxUtils.emptyValue())
        emitter.onComplete()
    }
}
