package validation

/**
 * The local field rules of the login, sign-up and email forms. Each check answers with the
 * [ValidationError] the form shows; only [ValidationError.NONE] lets the form go on. The server's
 * own checks (nick or email taken) come back as BUSY from the remote validators.
 */
object EmailValidator {

    /** Sign-up passwords need at least this many characters. */
    const val MIN_PASSWORD_LENGTH = 6

    const val MIN_NICK_LENGTH = 2
    const val MAX_NICK_LENGTH = 25

    private val EMAIL = Regex("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?(?:\\.[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?)*\\.[A-Za-z]{2,}$")
    private val NICK = Regex("^[A-Za-z0-9_.\\-]+$")

    /** NULL means nothing was entered yet, EMPTY an emptied field; both keep the form closed. */
    @JvmStatic
    fun checkCommonError(value: String?): ValidationError = when {
        value == null -> ValidationError.NULL
        value.isEmpty() -> ValidationError.EMPTY
        else -> ValidationError.NONE
    }

    @JvmStatic
    fun checkMail(email: String?): ValidationError {
        val common = checkCommonError(email)
        if (common != ValidationError.NONE) return common
        return if (EMAIL.matches(email!!.trim())) ValidationError.NONE else ValidationError.INVALID
    }

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = checkMail(email) == ValidationError.NONE

    /** A new password: long enough, with at least one letter and one digit. */
    @JvmStatic
    fun checkPass(pass: String?): ValidationError {
        val common = checkCommonError(pass)
        if (common != ValidationError.NONE) return common
        return when {
            pass!!.length < MIN_PASSWORD_LENGTH -> ValidationError.TOO_SHORT
            pass.none { it.isLetter() } -> ValidationError.NO_LETTERS
            pass.none { it.isDigit() } -> ValidationError.NO_DIGITS
            else -> ValidationError.NONE
        }
    }

    @JvmStatic
    fun checkNick(nick: String?): ValidationError {
        val common = checkCommonError(nick)
        if (common != ValidationError.NONE) return common
        return if (nick!!.length in MIN_NICK_LENGTH..MAX_NICK_LENGTH && NICK.matches(nick)) {
            ValidationError.NONE
        } else {
            ValidationError.INVALID
        }
    }

    /**
     * NOT_CHECKED: not looked at yet; REMOTE_CHECK: the server check runs; BUSY: taken on the
     * server; CONFIRM: the confirmation does not match.
     */
    enum class ValidationError {
        NONE,
        NULL,
        EMPTY,
        INVALID,
        TOO_SHORT,
        NO_DIGITS,
        NO_LETTERS,
        BUSY,
        CONFIRM,
        NOT_CHECKED,
        REMOTE_CHECK,
    }
}
