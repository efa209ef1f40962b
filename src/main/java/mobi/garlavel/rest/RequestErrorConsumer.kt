/*
 * Sorts a Throwable into one of several optional consumers by its type. An IOException goes to the
 * net-error consumer as a NetError. An HttpException has its error body parsed into a REST error,
 * which then tries the verification, authorization and generic REST consumers in that order.
 * Anything no consumer accepts goes to generalErrorConsumer. The consumers must be set before
 * accept is called, through the properties, the explicit setters or javaCompatSetup.
 */
package mobi.garlavel.rest

import android.content.Context
import okhttp3.ResponseBody
import co.`milavia`.bricks.nets.NetError
import co.briroto.x.R
import com.google.gson.Gson
import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Consumer
import java.io.IOException
import java.io.InputStreamReader
import java.net.SocketTimeoutException
import app.logging.SoftAssertions
import mobi.garlavel.rest.content.FunCorpRestError
import mobi.garlavel.rest.retrofit.RestErrorHelper
import retrofit2.Response
import retrofit2.HttpException
import rx.RxUtils
import javax.inject.Inject

class RequestErrorConsumer @Inject constructor(
    private val context: Context,
    private val gson: Gson
) : Consumer<Throwable> {

    /**
     * The setters are renamed for the JVM, so the explicit setX functions below can keep their
     * names without clashing with them.
     */
    @set:JvmName("assignNetErrorConsumer")
    var netErrorConsumer: Consumer<NetError>? = null
    @set:JvmName("assignRestErrorConsumer")
    var restErrorConsumer: Consumer<FunCorpRestError>? = null
    @set:JvmName("assignVerificationErrorConsumer")
    var verificationErrorConsumer: Consumer<String>? = null
    var verificationErrorWithMessageConsumer: BiConsumer<String, String>? = null
    @set:JvmName("assignAuthErrorConsumer")
    var authErrorConsumer: Consumer<Any>? = null
    @set:JvmName("assignGeneralErrorConsumer")
    var generalErrorConsumer: Consumer<Throwable>? = null

    // Setter calls as most screens write them (Kotlin cannot call a property's setter by name).
    fun setNetErrorConsumer(consumer: Consumer<NetError>?) { netErrorConsumer = consumer }
    fun setRestErrorConsumer(consumer: Consumer<FunCorpRestError>?) { restErrorConsumer = consumer }
    fun setVerificationErrorConsumer(consumer: Consumer<String>?) { verificationErrorConsumer = consumer }
    fun setAuthErrorConsumer(consumer: Consumer<Any>?) { authErrorConsumer = consumer }
    fun setGeneralErrorConsumer(consumer: Consumer<Throwable>?) { generalErrorConsumer = consumer }

    override fun accept(throwable: Throwable) {
        // The branch value tells whether a specific consumer took the error.
        val handled = when (throwable) {
            // handling of network error. consumed if netErrorConsumer is not null
            is IOException -> {
                // With no net consumer the IOException counts as unhandled and goes to the general
                // consumer.
                if (netErrorConsumer != null) {
                    netErrorConsumer!!.accept(handleNetError(throwable))
                    true
                } else {
                    false
                }
            }
            // handling of app-specific REST error
            is FunCorpRestErrorException -> {
                // This error is already parsed, so it is routed directly.
                handleHttpError(throwable.funCorpRestError)
            }
            // map HTTP error to the REST error
            is HttpException -> {
                val funCorpRestError = convertToRestError(gson, throwable)
                // A null result means the error body failed to parse, and the exception then
                // reaches the general consumer.
                if (funCorpRestError != null) handleHttpError(funCorpRestError)
                else false
            }
            // fallback case
            else -> false
        }
        // check if error was consumed or call general error consumer
        if (!handled) {
            // If this consumer is also null, the error is dropped.
            generalErrorConsumer?.accept(throwable)
        }
    }

    /**
     * Each branch runs only when its consumer is set, otherwise the next one is tried. For
     * example, an authorization status with authErrorConsumer unset and restErrorConsumer set goes
     * to restErrorConsumer and returns true.
     */
    private fun handleHttpError(error: FunCorpRestError): Boolean {
        // A captcha the backend asks for goes to verificationErrorConsumer with its url.
        if (RestErrorHelper.isFailureVerification(error) && verificationErrorConsumer != null) {
            verificationErrorConsumer!!.accept(RestErrorHelper.getVerificationUrl(error))
            return true
        }
        if (RestErrorHelper.isFailureAuthorization(error.status) && authErrorConsumer != null) {
            // The auth consumer receives the value of RxUtils.signal(), not the error.
            authErrorConsumer!!.accept(RxUtils.signal())
            return true
        }
        restErrorConsumer?.run {
            restErrorConsumer!!.accept(error)
            return true
        }
        return false
    }

    private fun handleNetError(throwable: IOException): NetError {
        // A timeout gets a localized message; other IO errors are wrapped as they are.
        return if (throwable is SocketTimeoutException) {
            NetError(context.getString(R.string.error_connection_timeout), throwable)
        } else {
            NetError(throwable)
        }
    }

    /**
     * Lets Java code set the consumers in one lambda and keep chaining on the same instance.
     */
    fun javaCompatSetup(init: JavaCompatSetter): RequestErrorConsumer = this.apply {
        init.setup(this)
    }

    /**
     * Same as the companion version, but it uses the injected Gson.
     */
    fun tryConvertToRestError(throwable: Throwable?): FunCorpRestErrorException? {
        return if (throwable is HttpException) {
            FunCorpRestErrorException(convertToRestError(gson, throwable) ?: return null)
        } else {
            null
        }
    }

    fun interface JavaCompatSetter {
        fun setup(instance: RequestErrorConsumer)
    }

    companion object {
        private fun convertToRestError(gson: Gson, httpException: HttpException): FunCorpRestError? {
            // A missing response or error body gives a default REST error rather than null, so it
            // is still routed. Null comes only from a failed parse, which is reported through
            // SoftAssertions. The reader is closed by use.
            val response: Response<*>? = httpException.response()
            val responseBody: ResponseBody? = response?.errorBody()
            if (responseBody == null) return FunCorpRestError()
            val reader = InputStreamReader(responseBody.byteStream())
            return reader.use { io2 ->
                try {
                    gson.fromJson(io2, FunCorpRestError::class.java)
                } catch (e: Throwable) {
                    SoftAssertions.failWithCause("Convert error $responseBody", e)
                    null
                }
            }
        }

        fun tryConvertToRestError(gson: Gson, throwable: Throwable?): FunCorpRestErrorException? {
            return if (throwable is HttpException) {
                // The Elvis return exits the whole function with null when parsing fails.
                FunCorpRestErrorException(convertToRestError(gson, throwable) ?: return null)
            } else {
                null
            }
        }
    }
}
