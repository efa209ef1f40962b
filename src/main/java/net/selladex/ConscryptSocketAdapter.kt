/*
 * Configures TLS sockets that Conscrypt provides: it turns on session tickets, sets the ALPN
 * protocol list, and reads back the protocol the handshake selected. Each socket method first
 * checks that the socket is a Conscrypt one, and otherwise does nothing or returns null. The
 * companion's factory matches a socket only when the platform reports Conscrypt as available, so a
 * DelegatingSocketAdapter can build this adapter lazily.
 */
package net.selladex

import javax.net.ssl.SSLSocket
import net.platform.AlpnProtocols
import net.platform.Platform
import okhttp3.Protocol
import net.selladex.DelegatingSocketAdapter.SocketAdapterFactory
import org.conscrypt.Conscrypt

/**
 * Socket adapter backed by Conscrypt's ALPN and session ticket support.
 */
class ConscryptSocketAdapter : SocketAdapter {
    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return Conscrypt.isConscrypt(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return if (matchesSocket(sslSocket)) Conscrypt.getApplicationProtocol(sslSocket) else null
    }

    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (matchesSocket(sslSocket)) {
            Conscrypt.setUseSessionTickets(sslSocket, true)
            // AlpnProtocols turns the protocols into their ALPN names, which are then passed on as
            // an array.
            Conscrypt.setApplicationProtocols(
                sslSocket,
                AlpnProtocols.instance.protocolNames(protocols).toTypedArray()
            )
        }
    }

    override val isSupported: Boolean
        get() = Platform.instance.isConscryptAvailable

    companion object {
        private val socketAdapterFactory: SocketAdapterFactory = object : SocketAdapterFactory {
            override fun matchesSocket(sslSocket: SSLSocket): Boolean {
                return Platform.Companion.instance.isConscryptAvailable && Conscrypt.isConscrypt(
                    sslSocket
                )
            }

            override fun create(sslSocket: SSLSocket): SocketAdapter {
                return ConscryptSocketAdapter()
            }
        }

        val adapterFactory: SocketAdapterFactory
            get() = socketAdapterFactory
    }
}
