package app.content.copy.model

import mobi.garlavel.rest.content.GarlaVel

/**
 * What the save service was asked to save, kept while it waits (e.g. for an ad) to start the copy.
 */
data class ContentCopyParams(
    val contentId: String,
    val contentSize: GarlaVel.ContentSize,
    val contentType: String,
    val contentUrl: String,
    val fromParam: String,
    val feedSource: String?,
    val watermark: Boolean,
)
