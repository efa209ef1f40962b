package app.auth.strings

/**
 * The app's key source (client secret, file keys). This build holds no secrets: it hands out
 * none, so whatever needs one works without it or stays refused.
 */
class SecretKeeper {

    /** Key of the partner companies' cache file: none here, so decoding a stored cache is refused. */
    fun getFileKey(): String = ""

    /** The app's sign-in client (its login and password): none here, so both are empty. */
    val login: String = ""
    val password: String = ""
}
