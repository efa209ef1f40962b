/*
 * Puts a socket adapter in front of a factory, so the real adapter is built only once a matching
 * socket appears. findDelegate is the one place that creates it, and it does so under the object's
 * lock. The protocol and configure calls go through findDelegate and do nothing or return null
 * while no delegate exists.
 */
package net.selladex

import java.io.IOException
import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Thread-safely adapts [SSLSockets][SSLSocket] by delegating to another socket
 * adapter.
 *
 *
 * The delegate is created by the factory for the first socket the factory
 * matches and is reused afterwards.
 */
class DelegatingSocketAdapter(private val socketAdapterFactory: SocketAdapterFactory) :
    SocketAdapter {
    private var delegate: SocketAdapter? = null

    @Synchronized
    private fun findDelegate(sslSocket: SSLSocket): SocketAdapter? {
        // A non-matching socket leaves the delegate null, and the next call checks again. Once
        // set, the delegate is returned even for sockets the factory would not match.
        if (delegate == null && socketAdapterFactory.matchesSocket(sslSocket)) {
            delegate = socketAdapterFactory.create(sslSocket)
        }

        return delegate
    }

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matchesSocket(sslSocket)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val delegate = findDelegate(sslSocket)

        return delegate?.getSelectedProtocol(sslSocket)
    }

    @Throws(IOException::class)
    override fun configureSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        val delegate = findDelegate(sslSocket)

        delegate?.configureSocket(sslSocket, hostname, protocols)
    }

    override val isSupported: Boolean
        get() = true

    interface SocketAdapterFactory {
        fun matchesSocket(sslSocket: SSLSocket): Boolean
        fun create(sslSocket: SSLSocket): SocketAdapter
    }
}
