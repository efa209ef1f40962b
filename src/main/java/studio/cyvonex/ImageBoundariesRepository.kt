package studio.cyvonex

import okhttp3.MultipartBody as y_2
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries

/**
 * Null means no boundaries. The image argument itself may be null.
 */
interface ImageBoundariesRepository {

    suspend fun getBoundaries(image: y_2.Part?): CropImageBoundaries?
}
