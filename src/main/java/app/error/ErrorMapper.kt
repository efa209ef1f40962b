/*
 * Turns any Throwable into a FunException. Connection and unknown-host failures become NoInternet.
 * HTTP errors are decoded from their JSON error body by mapHttpError. Anything else becomes a
 * plain Other.
 */
package app.error

import com.google.gson.JsonParser
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException

fun mapError(e: Throwable): FunException? {
    return when(e) {
        is HttpException -> mapHttpError(e)
        is ConnectException,
        is UnknownHostException -> {
            FunException.NoInternet()
        }
        else -> {
            FunException.Other()
        }
    }
}

fun mapHttpError(e: HttpException): FunException? {
    // An HTTP code of 0 returns null instead of an exception, so callers of mapError must handle a
    // null result.
    if(e.code() == 0) {
        return null
    }
    return try {
        // A missing error body fails the !!, and so does unparsable or non-object JSON; both end
        // in the catch below as a plain Other.
        val body = e.response()?.errorBody()!!
        val json = JsonParser.parseString(body.string())
        val error = json.asJsonObject.get("error")
        val errorDescription = json.asJsonObject.get("error_description")
        val message = json.asJsonObject.get("message")

        // Branches run in order, so a primitive top-level message wins over any error field; e.g.
        // {"error":"invalid_email","error_description":"Bad"} with no message becomes
        // InvalidEmail("Bad").
        when {
            message != null && message.isJsonPrimitive -> {
                FunException.Other(json.asJsonObject.get("message").asString)
            }
            error != null && error.isJsonObject -> {
                if(error.asJsonObject.get("message") != null && error.asJsonObject.get("message").isJsonPrimitive) {
                    FunException.Other(error.asJsonObject.get("message").asString)
                } else {
                    FunException.Other()
                }
            }
            error != null && error.isJsonPrimitive && errorDescription != null && errorDescription.isJsonPrimitive -> {
                when(error.asString) {
                    "invalid_email" -> FunException.InvalidEmail(errorDescription.asString)
                    "transaction_already_exists" -> FunException.TransactionAlreadyExists(errorDescription.asString)
                    else -> FunException.Other(errorDescription.asString)
                }
            }
            else -> {
                FunException.Other()
            }
        }
    } catch (ignored: Exception) {
        FunException.Other()
    }

}
