// Stands in for androidx.credentials' CredentialOption (androidx.credentials:credentials), not served here:
// one kind of credential a request accepts.
package androidx.credentials

abstract class CredentialOption(val type: String)
