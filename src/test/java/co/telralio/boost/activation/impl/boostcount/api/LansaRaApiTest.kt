/*
 * Calls the boost API through a BackendSession: sign in first, then try to activate a boost while
 * holding no bought boosts.
 */
package co.telralio.boost.activation.impl.boostcount.api

import backend.BackendSession
import kotlinx.coroutines.runBlocking
import lansara.LansaRaBodyRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException

class LansaRaApiTest {
    private val session = BackendSession()
    private val api = session.api(LansaRaApi::class.java)

    @After
    fun tearDown() = session.stop()

    @Test
    fun boostWithoutBoughtBoostsIsRefusedAndSpendsNothing() = runBlocking {
        session.signIn()

        // A successful call gives null, and the cast to HttpException then throws, so the test
        // fails on success.
        val error = runCatching { api.activateBoost("c1", LansaRaBodyRequest(1)) }.exceptionOrNull() as HttpException

        assertEquals(422, error.code())
        // The count is read after the refusal, so a rejected call that still spent a boost would
        // show up here.
        assertEquals(0, api.getBoostCount("u1").data!!.count)
    }
}
