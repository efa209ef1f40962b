/*
 * Converts an ExtraElement to its entity, keeping only each chat's name and each comment's id.
 * Null lists stay null.
 */
package app.models

import mobi.garlavel.rest.content.extraElements.ExtraElement

fun ExtraElement.toEntity() = ExtraElementEntity(
    elementType = type,
    priority = priority,
    showInSessionRate = showInSessionRate,
    chatsV2 = chatsV2?.map { it.name },
    comments = comments?.map { it.id },
)
