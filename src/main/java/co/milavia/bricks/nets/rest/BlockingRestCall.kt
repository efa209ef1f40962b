package co.`milavia`.bricks.nets.rest

import java.io.IOException
import retrofit2.Call

/**
 * A call that a background job runs on its own thread and only needs to know whether the server
 * took it: a network failure or an error answer is false.
 */
class BlockingRestCall<R>(private val call: Call<R>) {

    fun execute(): Boolean = try {
        call.execute().isSuccessful
    } catch (e: IOException) {
        false
    }
}
