package backend

import co.`milavia`.bricks.nets.rest.RequestAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import mobi.garlavel.rest.domain.BackendDomains
import network.OkHttpClientFactory
import okhttp3.FormBody
import okhttp3.Request
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Test fixture shared by the REST tests: the backend stand-in with the app pointed at it, and the app's own
 * client for a Retrofit interface a test declares, sending the session token once [signIn] has run.
 */
class BackendSession {
    val server = BackendServer().start().pointAppAtIt()
    var token: String? = null

    fun <T> api(type: Class<T>): T = RequestAdapter.Builder()
        .setConverterFactory(GsonConverterFactory.create(Gson()))
        .setRequestExecutor(OkHttpClientFactory().createDefaultClient().newBuilder()
            .addInterceptor { chain ->
                chain.proceed(token?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request())
            }.build())
        .setEndpoint(BackendDomains().apiEndpoint())
        .build()
        .create(type)

    fun signIn(username: String = "lena", password: String = "demo") {
        val body = FormBody.Builder().add("grant_type", "password").add("username", username).add("password", password).build()
        val request = Request.Builder().url(BackendDomains().apiEndpoint() + "oauth2/token").post(body).build()
        val answer = OkHttpClientFactory().createDefaultClient().newCall(request).execute().body!!.string()
        token = Gson().fromJson(answer, JsonObject::class.java).get("access_token").asString
    }

    fun stop() {
        server.stop()
        System.clearProperty(BackendDomains.PROPERTY)
    }
}
