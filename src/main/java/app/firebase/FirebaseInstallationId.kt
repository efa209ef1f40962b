/*
 * Pairs an installation id with an auth token; either may be null.
 */
package app.firebase

data class FirebaseInstallationId(val fid: String?, val authToken: String?)
