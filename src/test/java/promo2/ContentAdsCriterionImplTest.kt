package promo2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** A screen is rebuilt, once and with the content it was showing, when the user's content-ads status flips. */
class ContentAdsCriterionImplTest {

    @Test
    fun theScreenIsRebuiltOnceWhenTheAdsStatusFlips() {
        var adsOn = true
        val criterion = ContentAdsCriterionImpl { adsOn }
        val rebuilt = mutableListOf<String?>()

        assertTrue(criterion.isAdsEnabled()) // the first read is the baseline
        criterion.setPendingContentId("post-42")
        criterion.recreateActivityIfChanged { rebuilt += it }
        assertEquals(emptyList<String?>(), rebuilt)

        adsOn = false
        assertTrue(criterion.isChanged())
        criterion.recreateActivityIfChanged { rebuilt += it }
        criterion.recreateActivityIfChanged { rebuilt += it }
        assertEquals(listOf<String?>("post-42"), rebuilt)
        assertFalse(criterion.isChanged())
    }
}
