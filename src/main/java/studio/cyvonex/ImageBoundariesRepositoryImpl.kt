package studio.cyvonex

import okhttp3.MultipartBody
import java.util.concurrent.TimeUnit
import mobi.garlavel.rest.retrofit.Retrofit
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.CancellationException

class ImageBoundariesRepositoryImpl(
    private val api: Retrofit.FunRestInterface
) : ImageBoundariesRepository {

    /**
     * Any Exception from the upload or from reading the response, other than cancellation,
     * gives null instead of propagating. Callers must treat null as failure.
     */
    override suspend fun getBoundaries(image: MultipartBody.Part?): CropImageBoundaries? = try {
        val request = api.uploadBoundaries(image).timeout(10, TimeUnit.SECONDS)
        request.await().data
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}
