package auth.credentials

/** Gives the sign-ins the app's client credentials without their knowing where they are kept. */
interface CredentialsHolder {
    fun getCredentials(): Credentials
}
