package app.identity2

import ads3.InteractorLocator

/**
 * Provides the identifier padded to an even length.
 */
object PaddedIdProvider {

    /** Identifier as returned by the current interactor. */
    val id: String
        get() = InteractorLocator.interactor.projectId

    /** Ensures even-length ID by padding with a leading zero if needed. */
    fun getPaddedId(): String = if (id.length % 2 == 0) id else "0" + id
}
