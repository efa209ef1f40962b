package smiles

/**
 * Hears that the reader smiled a post, so that the ask-to-smile prompt knows the reader already
 * smiles (the DI picks a session-counting manager or [FakeUserSmiledManager] by experiment).
 */
interface UserSmiledManager {
    fun onUserSmiled()
}
