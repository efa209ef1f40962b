// Stands in for androidx.credentials' GetCredentialResponse (androidx.credentials:credentials), not served here.
package androidx.credentials

class GetCredentialResponse(val credential: Credential)
