// Stands in for androidx.credentials' credential errors (androidx.credentials:credentials), not served here.
package androidx.credentials.exceptions

open class GetCredentialException(val type: String, message: CharSequence?) : Exception(message?.toString())

/** The user closed the account picker, or there was no account to pick. */
class GetCredentialCancellationException(message: CharSequence? = null) :
    GetCredentialException("android.credentials.GetCredentialException.TYPE_USER_CANCELED", message)
