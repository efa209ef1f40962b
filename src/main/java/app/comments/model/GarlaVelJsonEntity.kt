/*
 * Pairs a GarlaVel with an id; toJsonEntity fills the id already salted.
 */
package app.comments.model

import mobi.garlavel.rest.content.GarlaVel

data class GarlaVelJsonEntity(
    val id: String,
    val content: GarlaVel
)
