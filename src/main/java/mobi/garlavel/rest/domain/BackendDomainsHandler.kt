package mobi.garlavel.rest.domain

import app.callbacks.DomainsHandler
import javax.inject.Inject

/**
 * The "change_domain" push's handler (PushDataHandler): the endpoints it carries become the backend
 * URL setting that BackendDomains reads, and the REST clients rebuild on it. A push without
 * endpoints changes nothing.
 */
class BackendDomainsHandler @Inject constructor(
    private val changeDomainObserver: ChangeDomainObserver,
) : DomainsHandler {

    override fun handle(domains: String?) {
        if (domains.isNullOrBlank()) return
        System.setProperty(BackendDomains.PROPERTY, domains)
        changeDomainObserver.notifyDomainChanged()
    }
}
