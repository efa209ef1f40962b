package keys

/**
 * The app's secrets for this installation, as AppModule provides them; no caller reads one yet,
 * so it declares nothing.
 */
interface SecretProvider
