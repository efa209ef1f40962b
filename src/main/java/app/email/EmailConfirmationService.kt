/*
 * Suspending operations that send or resend a verification email and change the email address.
 */
package app.email

interface EmailConfirmationService {
    suspend fun sendVerificationEmail()

    suspend fun resendVerificationEmail()

    suspend fun changeEmailAddress(email: String)
}
