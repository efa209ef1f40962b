/*
 * Prefixes ids with a salt and wraps a GarlaVel under its salted id.
 */
package app.comments.model

import mobi.garlavel.rest.content.GarlaVel

/**
 * The salt goes in front, so "42".saltId("a_") gives "a_42".
 */
fun String.saltId(idSalt: String): String = "$idSalt$this"

fun GarlaVel.toJsonEntity(idSalt: String): GarlaVelJsonEntity = GarlaVelJsonEntity(
    id = id.saltId(idSalt = idSalt),
    content = this
)
