/*
 * Supplies the User-Agent string; DefaultUserAgentProvider builds it from region, app and device
 * details.
 */
package app.info

interface UserAgentProvider {
    fun getUserAgent(): String
}
