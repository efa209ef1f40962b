/*
 * Persists the email verification view state through a DAO, converting between State values and
 * their stored names with an EnumConverter. getState reads the stored row and maps its name back
 * to a State. setState maps a State to a name and inserts a new row only when a name results.
 */
package gallery.emailverification

import app.cache.dao.EmailVerificationDao
import util.enums.EnumConverter
import mobi.garlavel.data.entity.elements.EmailVerificationStateEntity
import mobi.garlavel.gallery_new.items.elements.verification.email.NewElementsEmailVerificationViewController.State

class EmailVerificationStateStore(
    private val elementDao: EmailVerificationDao
) {

    private val stateMapper =
        EnumConverter(EmailVerificationStateFactory())

    fun getState(): State? {
        // This uses plain let rather than ?.let, so when no row exists a null name is passed to
        // fromName.
        return elementDao.getEmailVerificationState()?.stateName.let { stateName ->
            stateMapper.fromName(stateName)
        }
    }

    fun setState(data: State?) {
        stateMapper.toName(data)?.let {
            elementDao.insertEmailVerificationState(
                EmailVerificationStateEntity(0, it)
            )
        }
    }

    private class EmailVerificationStateFactory : EnumConverter.EnumCreator<State> {
        override fun create(enumName: String): State {
            return State.valueOf(enumName)
        }
    }
}
