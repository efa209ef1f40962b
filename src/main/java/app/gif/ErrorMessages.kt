/*
 * Turns a Throwable into a message for the user. For a Retrofit HttpException it parses the error
 * body as JSON into the REST error type and returns its description. In every other case it falls
 * back to the general error string.
 */
package app.gif

import android.content.Context
import android.text.TextUtils
import hints.ExtraLayoutSpaceHint
import co.briroto.x.R
import com.google.gson.Gson
import mobi.garlavel.rest.content.FunCorpRestError as RestErrorBody
import retrofit2.HttpException

@ExtraLayoutSpaceHint
fun Throwable.errorMessageOf(context: Context, gson: Gson): String {
    if (this is HttpException) {
        // Either call can yield null, and Gson returns null for null input, so errorBody is null
        // when the response has no body.
        val errorContent = response()?.errorBody()?.string()
        val errorBody = gson.fromJson(errorContent, RestErrorBody::class.java)
        // isEmpty is true for a null body as well as for a null or empty description, so past this
        // check errorBody is non-null.
        if (TextUtils.isEmpty(errorBody?.errorDescription)) {
            return context.getString(R.string.error_webapps_general)
        }
        return errorBody!!.errorDescription
    } else {
        return context.getString(R.string.error_webapps_general)
    }
}
