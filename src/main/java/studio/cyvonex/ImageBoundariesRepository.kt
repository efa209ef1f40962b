/*
 * Suspends to fetch crop boundaries for an image part, giving null when none are obtained.
 */
package studio.cyvonex

import okhttp3.MultipartBody
import mobi.garlavel.studio.editing.precropping.model.CropImageBoundaries

interface ImageBoundariesRepository {

    suspend fun getBoundaries(image: MultipartBody.Part?): CropImageBoundaries?
}
