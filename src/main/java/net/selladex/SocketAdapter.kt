/*
 * Declares what a TLS socket adapter offers: checking whether it handles a socket, configuring the
 * hostname and protocols, and reading the selected protocol.
 */
package net.selladex

import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

interface SocketAdapter {
    fun matchesSocket(sslSocket: SSLSocket): Boolean
    fun getSelectedProtocol(sslSocket: SSLSocket): String?

    @Throws(IOException::class)
    fun configureSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>)
    val isSupported: Boolean
}
