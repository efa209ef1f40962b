/*
 * Maps BidMachine errors to the app's error enums and converts user profile values into a
 * BidMachine gender and birth year.
 */
package ads.adapters

import app.ads.errors.AdErrorCode
import ads.nativead.model.ErrorReason
import io.bidmachine.utils.BMError
import io.bidmachine.utils.Gender
import java.util.Calendar

internal object BidMachineMapper {

    /**
     * Read once on first use and cached, so the upper bound for birth years stays fixed for the
     * rest of the process.
     */
    private val currentYear by lazy {
        Calendar.getInstance()
            .get(Calendar.YEAR)
    }

    fun toAdError(bmError: BMError): AdErrorCode =
        when (bmError) {
            // Server and NoConnection both count as no fill here, but toMediationError maps only
            // Server to no fill and sends NoConnection to UNSPECIFIED.
            BMError.Server, BMError.NoConnection -> AdErrorCode.NO_FILL
            BMError.TimeoutError -> AdErrorCode.NETWORK_EXPIRED
            BMError.Request -> AdErrorCode.INTERNAL_ERROR
            BMError.AlreadyShown, BMError.Destroyed, BMError.Expired -> AdErrorCode.NETWORK_INVALID_STATE
            else -> AdErrorCode.UNSPECIFIED
        }

    fun toMediationError(bmError: BMError): ErrorReason =
        when (bmError) {
            BMError.Server -> ErrorReason.NETWORK_NO_FILL
            BMError.TimeoutError -> ErrorReason.NETWORK_EXPIRED
            BMError.Request -> ErrorReason.NETWORK_INVALID_REQUEST
            BMError.AlreadyShown, BMError.Destroyed, BMError.Expired -> ErrorReason.NETWORK_INVALID_STATE
            else -> ErrorReason.UNSPECIFIED
        }

    fun toGender(garlaVelGenderValue: String): Gender {
        // Only the exact lowercase strings match; anything else, including other casing, gives
        // Omitted.
        return when (garlaVelGenderValue) {
            "male" -> Gender.Male
            "female" -> Gender.Female
            else -> Gender.Omitted
        }
    }

    fun withBirthYear(
        userBirthdayTimestampMillis: Long,
        apply: (Int) -> Unit,
    ) {
        // -1 marks a missing birthday and skips apply. Otherwise the year from getYearOf must lie
        // between 1900 and currentYear, or apply is not called; for example, 1850 is dropped.
        userBirthdayTimestampMillis.takeIf { it != -1L }
            ?.let { birthdayMillis ->
                val age = getYearOf(birthdayMillis)
                    .takeIf {
                        it in 1900..currentYear
                    }
                age
            }
            ?.also(apply)
    }
}
