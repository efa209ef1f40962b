package validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import validation.EmailValidator.ValidationError

class EmailValidatorTest {

    @Test
    fun emailRules() {
        assertEquals(ValidationError.NULL, EmailValidator.checkMail(null))
        assertEquals(ValidationError.EMPTY, EmailValidator.checkMail(""))
        assertEquals(ValidationError.INVALID, EmailValidator.checkMail("lena@demo"))
        assertEquals(ValidationError.INVALID, EmailValidator.checkMail("lena demo@demo.test"))
        assertEquals(ValidationError.NONE, EmailValidator.checkMail("lena.k+memes@demo.test"))
        assertTrue(EmailValidator.isValidEmail("a@b.co"))
        assertFalse(EmailValidator.isValidEmail("@b.co"))
    }

    @Test
    fun signUpPasswordNeedsLengthLettersAndDigits() {
        assertEquals(ValidationError.EMPTY, EmailValidator.checkPass(""))
        assertEquals(ValidationError.TOO_SHORT, EmailValidator.checkPass("ab1"))
        assertEquals(ValidationError.NO_LETTERS, EmailValidator.checkPass("123456"))
        assertEquals(ValidationError.NO_DIGITS, EmailValidator.checkPass("abcdef"))
        assertEquals(ValidationError.NONE, EmailValidator.checkPass("abc123"))
        // The login form only needs a password to be typed.
        assertEquals(ValidationError.NONE, EmailValidator.checkCommonError("x"))
    }

    @Test
    fun nickRules() {
        assertEquals(ValidationError.INVALID, EmailValidator.checkNick("a"))
        assertEquals(ValidationError.INVALID, EmailValidator.checkNick("lena k"))
        assertEquals(ValidationError.INVALID, EmailValidator.checkNick("x".repeat(26)))
        assertEquals(ValidationError.NONE, EmailValidator.checkNick("lena_k.2"))
    }
}
