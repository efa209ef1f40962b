package mobi.garlavel.rest.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Builds the one Gson that AppModule provides to the REST layer and the caches; the models carry
 * their own @SerializedName names, so no extra naming policy or adapters are set.
 */
fun createGson(): Gson = GsonBuilder().create()
