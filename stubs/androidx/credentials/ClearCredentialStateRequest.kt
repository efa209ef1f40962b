// Stands in for androidx.credentials' ClearCredentialStateRequest (androidx.credentials:credentials), not served here.
package androidx.credentials

class ClearCredentialStateRequest
