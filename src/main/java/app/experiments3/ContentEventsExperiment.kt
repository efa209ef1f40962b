/*
 * Declares the realtime content events experiment with five independent Boolean switches, one per
 * event kind, each false unless its parameter is set.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

open class ContentEventsExperiment : VariantFeature(
    name = "2024_01_16_content_events_in_realtime_android"
) {

    open val contentViewed: Boolean by parameter("content_viewed", false)

    open val contentShared: Boolean by parameter("content_shared", false)

    open val contentViewCompleted: Boolean by parameter("content_view_completed", false)

    open val commentsOpened: Boolean by parameter("comments_opened", false)

    open val commentViewed: Boolean by parameter("comment_viewed", false)

    /**
     * Depends only on the variant, so a non-A variant whose five switches are all false still
     * reports enabled.
     */
    fun isExpEnabled(): Boolean = !isVariantA
}
