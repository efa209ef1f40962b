package smiles

import javax.inject.Inject

/** The manager while the ask-to-smile experiment is off: smiles are not counted. */
class FakeUserSmiledManager @Inject constructor() : UserSmiledManager {
    override fun onUserSmiled() {
    }
}
