/*
 * AdUnitRegistry is a shared object, so the test removes its format's entry afterwards to keep
 * state from leaking into other tests. The adds check that a null is skipped and that a repeated
 * id collapses into one entry of the set.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AdUnitRegistryTest {

    @After
    fun forget() {
        AdUnitRegistry.adUnitIds.remove(AdFormat.REWARDED_INTERSTITIAL)
    }

    @Test
    fun eachAdUnitOfAFormatIsKeptOnceAndAMissingOneNotAtAll() {
        AdUnitRegistry.addAdUnitId(AdFormat.REWARDED_INTERSTITIAL, "unit-a")
        AdUnitRegistry.addAdUnitId(AdFormat.REWARDED_INTERSTITIAL, null)
        AdUnitRegistry.addAdUnitId(AdFormat.REWARDED_INTERSTITIAL, "unit-b")
        AdUnitRegistry.addAdUnitId(AdFormat.REWARDED_INTERSTITIAL, "unit-a")

        assertEquals(setOf("unit-a", "unit-b"), AdUnitRegistry.adUnitIds[AdFormat.REWARDED_INTERSTITIAL])
    }
}
