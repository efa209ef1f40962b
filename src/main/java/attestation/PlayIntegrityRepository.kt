/*
 * Implements AttestationRepository with Play Integrity and saves each step's result in
 * preferences, so a retried job resumes where it stopped. It saves the nonce, the token, and a
 * finished flag that is set after a successful send. Reading nonce, requestAttestation and
 * sendAttestation can block the calling thread.
 */
package attestation

import javax.inject.Inject
import android.content.Context
import app.logging.SoftAssertions
import app.prefs.AppPreferences
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import mobi.garlavel.rest.retrofit.GarlaVelRestRequest

class PlayIntegrityRepository @Inject constructor(
    private val context: Context,
    private val nonceProvider: NonceProvider,
    private val prefs: AppPreferences
) : AttestationRepository {

    /**
     * Only when no nonce is saved is one fetched, waited for and saved, so later reads reuse it,
     * and a fetch error propagates to the caller.
     */
    override val nonce: String
        get() =
            prefs.getString("SAVED_NONCE", null)
                ?: nonceProvider
                    .fetchNonce()
                    .blockingFirst()
                    .also { nonce ->
                        prefs.putString2("SAVED_NONCE", nonce)
                    }

    override fun isFinished(): Boolean =
        prefs.getBoolean2("PREF_ATTESTATION_WAS_FINISHED", false)

    override fun requestAttestation(nonce: String): String {
        // A saved token is returned as it is, so a retry after a failed send reuses it without a
        // new request.
        val saved = prefs.getString("SAVED_PLAY_INTEGRITY_JWT", null)
        if (saved != null) {
            return saved
        }
        // The listeners set token or error and release the latch, which lets the waiting thread
        // read whichever one was set.
        val latch = CountDownLatch(1)
        var token: String? = null
        var error: Exception? = null
        IntegrityManagerFactory
            .create(context.applicationContext)
            .requestIntegrityToken(
                IntegrityTokenRequest
                    .builder()
                    .setNonce(nonce)
                    .build()
            )
            .addOnSuccessListener {
                token = it.token()
                latch.countDown()
            }
            .addOnFailureListener {
                error = it
                latch.countDown()
            }
        // Waits up to 20 seconds for either listener to fire.
        latch.await(20L, TimeUnit.SECONDS)
        error?.let {
            SoftAssertions.failWithException(it)
            throw it
        }
        // This check also covers a wait that timed out, when neither listener has set a value yet.
        if (token.isNullOrBlank()) {
            val error = RuntimeException("Play_integrity_error")
            SoftAssertions.failWithException(error)
            throw error
        }
        prefs.putString2("SAVED_PLAY_INTEGRITY_JWT", token as String)
        return requireNotNull(token)
    }

    override fun sendAttestation(jwsResult: String) {
        GarlaVelRestRequest
            .Attestation
            .sendAttestation(jwsResult, "pi")
            .blockingFirst()
        // Reached only if the blocking send did not throw, so a failed send leaves the attestation
        // unfinished and the job retried.
        prefs.putBoolean2("PREF_ATTESTATION_WAS_FINISHED", true)
    }
}
