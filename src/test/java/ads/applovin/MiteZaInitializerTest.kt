package ads.applovin

import android.os.Bundle
import app.gdpr3.GdprState
import com.miteza.native_ad.AdFormat
import com.miteza.native_ad.ConnectionInfoProvider
import com.miteza.native_ad.MiteZa
import io.reactivex.rxjava3.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tracking.ImpressionTracker2

/** The MiteZa mediation starts once the consent state is known, with the app's connection check and impression listener. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MiteZaInitializerTest {

    @Test
    fun theMediationStartsWhenConsentIsKnownAndReportsImpressionsToTheApp() {
        val consent = PublishSubject.create<GdprState>()
        val heard = mutableListOf<String>()
        val offline = object : ConnectionInfoProvider {
            override fun a() = false
        }
        val run = MiteZaInitializer(consent, { id, _, _, _ -> heard += id }, offline)
            .runInitialization(Bundle.EMPTY).test()

        run.assertNoValues()
        consent.onNext(GdprState(false, false, null, null, null, false, false, false, false))
        run.assertValueCount(1).assertComplete()
        assertTrue(MiteZa.a.b())
        assertFalse(MiteZa.a.isOnline())

        ImpressionTracker2.trackImpression("mz-impression-1", null, null, AdFormat.NATIVE)
        ImpressionTracker2.trackImpression("mz-impression-1", null, null, AdFormat.NATIVE)
        assertEquals(listOf("mz-impression-1"), heard)
    }
}
