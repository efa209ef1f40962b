package app.device

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Random draws stay below the bound; a bound of zero or less answers 0 instead of throwing. */
class RandomIntSourceTest {

    @Test
    fun drawsStayBelowTheBoundAndNoBoundGivesZero() {
        val source: PolicyManager.Provider = RandomIntSource()
        assertTrue((1..200).map { source.nextRandom(3) }.all { it in 0..2 })
        assertEquals(0, source.nextRandom(0))
    }
}
