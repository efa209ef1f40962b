/*
 * Checks EmailValidator's rules by handing assertRules a function reference together with pairs of
 * input and expected ValidationError.
 */
package validation

import org.junit.Assert.assertEquals
import org.junit.Test
import validation.EmailValidator.ValidationError

/** The field rules the login and sign-up pages check as they are typed, field by field. */
class EmailValidatorTest {

    /**
     * Asserts the pairs in order, with the quoted input as the failure message so the failing
     * value is named. The first mismatch stops the remaining checks.
     */
    private fun assertRules(check: (String?) -> ValidationError, vararg expected: Pair<String?, ValidationError>) =
        expected.forEach { (value, error) -> assertEquals("\"$value\"", error, check(value)) }

    /**
     * A space-padded address passes, while a missing top-level part, a missing at sign or a domain
     * starting with a dash each give INVALID.
     */
    @Test
    fun emailNeedsANameADomainAndATopLevelPart() = assertRules(
        EmailValidator::checkMail,
        null to ValidationError.NULL,
        "" to ValidationError.EMPTY,
        "lena@demo.test" to ValidationError.NONE,
        " lena@demo.test " to ValidationError.NONE,
        "mira@demo" to ValidationError.INVALID,
        "mira.demo.test" to ValidationError.INVALID,
        "mira@-demo.test" to ValidationError.INVALID,
    )

    @Test
    fun loginPasswordOnlyNeedsToBeThereAndASignUpPasswordNeedsSixCharactersWithALetterAndADigit() {
        // checkCommonError only tells null and empty apart from everything else, so a single
        // character passes.
        assertRules(EmailValidator::checkCommonError, null to ValidationError.NULL, "" to ValidationError.EMPTY, "x" to ValidationError.NONE)
        // abc12 has a letter and a digit but only five characters. 123456 and secret are long
        // enough, but one lacks letters and the other lacks digits.
        assertRules(
            EmailValidator::checkPass,
            "" to ValidationError.EMPTY,
            "abc12" to ValidationError.TOO_SHORT,
            "123456" to ValidationError.NO_LETTERS,
            "secret" to ValidationError.NO_DIGITS,
            "secret1" to ValidationError.NONE,
        )
    }

    /**
     * The length bounds are two and twenty-five: one and twenty-six characters fail, while two and
     * twenty-five pass. Dots, dashes and underscores are allowed, but a space is not.
     */
    @Test
    fun nickTakesTwoToTwentyFiveLettersDigitsDotsDashesAndUnderscores() = assertRules(
        EmailValidator::checkNick,
        "" to ValidationError.EMPTY,
        "m" to ValidationError.INVALID,
        "mi" to ValidationError.NONE,
        "mira_k.2-x" to ValidationError.NONE,
        "mira k" to ValidationError.INVALID,
        "m".repeat(25) to ValidationError.NONE,
        "m".repeat(26) to ValidationError.INVALID,
    )
}
