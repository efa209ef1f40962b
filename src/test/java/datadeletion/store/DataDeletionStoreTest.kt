/*
 * Runs the data deletion store, built by MviStoreFactory from DataDeletionExecutor and
 * DataDeletionReducer, against a BackendServer that the app's endpoint points at. The executor
 * calls an EmailConfirmationService that forwards each step to one of the Privacy Retrofit calls.
 * Effects published as labels are collected in order for the assertions.
 */
package datadeletion.store

import ads.state.AdStateProvider
import app.email.EmailConfirmationService
import app.mvi.store.MviStoreFactory
import app.rx.Observer
import backend.BackendServer
import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import datadeletion.store.DataDeletionStore.Effect
import datadeletion.store.DataDeletionStore.Intent2
import datadeletion.store.DataDeletionStore.State
import io.reactivex.rxjava3.core.Completable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.await
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The data deletion request form's store against the backend stand-in. Retrofit.FunRestInterface
 * and its DataDeletionApi are not in the build yet, so their three calls are declared here as
 * they stand there.
 */
class DataDeletionStoreTest {
    interface Privacy {
        @POST("privacy/user_data_delete_request")
        fun dataDeletionRequestMVI(): Completable

        @FormUrlEncoded
        @POST("privacy/no_account_data_delete_request")
        fun noAccountDataDeletionRequest(@Field("email") email: String): Completable

        @GET("privacy/no_account_data_delete_request")
        fun noAccountDataDeletionRequestStatus(): Completable
    }

    /**
     * All three dispatchers are Unconfined, so the executor's coroutines start on the calling
     * thread rather than switching threads.
     */
    private val sameThread = object : AdStateProvider {
        override val primaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val secondaryState: CoroutineDispatcher get() = Dispatchers.Unconfined
        override val fallbackState: CoroutineDispatcher get() = Dispatchers.Unconfined
    }

    /**
     * The endpoint below is read from BackendDomains after pointAppAtIt. tearDown clears
     * BackendDomains.PROPERTY so later tests start without it.
     */
    private val server = BackendServer().start().pointAppAtIt()
    private val api = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory().createDefaultClient())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()
        .create(Privacy::class.java)

    /** As DataDeletionApi maps the three steps. */
    private val service = object : EmailConfirmationService {
        // Sending the verification email maps to the signed-in deletion request, resending maps to
        // the status check, and changing the address maps to the no-account request with the email
        // as a form field.
        override suspend fun sendVerificationEmail() = api.dataDeletionRequestMVI().await()
        override suspend fun resendVerificationEmail() = api.noAccountDataDeletionRequestStatus().await()
        override suspend fun changeEmailAddress(email: String) = api.noAccountDataDeletionRequest(email).await()
    }

    private val effects = mutableListOf<Effect>()
    private val store = MviStoreFactory().create(
        initialState = State(false, false, null, false, null, false),
        executorFactory = { DataDeletionExecutor(sameThread, service) },
        reducer = DataDeletionReducer,
    ).apply {
        subscribeLabels(object : Observer<Effect> {
            override fun onNext(value: Effect) { effects += value }
            override fun onComplete() = Unit
        })
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }

    @Test
    fun aSignedOutUserSendsARequestForTheTypedEmail() {
        // A well-formed address marks the email valid before anything is sent.
        store.accept(Intent2.ChangeCurrentEmail("lena@demo.test"))
        assertTrue(store.state.isEmailValid)

        // Submit takes the signed-out path, which the state records as isDdrRequestWithoutAuth.
        // Retry and Dismiss then end with one Done effect, and the typed address is the only
        // request the server receives.
        store.accept(Intent2.Submit)
        assertTrue(store.state.isDdrRequestWithoutAuth)
        store.accept(Intent2.Retry)
        store.accept(Intent2.Dismiss)

        assertEquals(listOf("lena@demo.test"), server.deletionRequests)
        assertEquals(listOf<Effect>(Effect.Done), effects)
        assertFalse(store.state.isInProgress)
        assertEquals(null, store.state.pendingRequest)
    }

    @Test
    fun aRefusedRequestOpensTheFailureAndAnInvalidEmailIsFlagged() {
        // An address without the email form is marked invalid. The Submit, Retry and Dismiss that
        // follow send nothing to the server and publish only Opened.
        store.accept(Intent2.ChangeCurrentEmail("not-an-email"))
        assertFalse(store.state.isEmailValid)

        store.accept(Intent2.Submit)
        store.accept(Intent2.Retry)
        store.accept(Intent2.Dismiss)

        assertEquals(listOf<Effect>(Effect.Opened), effects)
        assertTrue(server.deletionRequests.isEmpty())
        assertFalse(store.state.isInProgress)
    }
}
