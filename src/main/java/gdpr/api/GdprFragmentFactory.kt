package gdpr.api

import fragmenthost.HostedFragmentComponent

/**
 * The GDPR feature's container screen as the splash hosts it; GdprModule builds it over the
 * container fragment's builder.
 */
fun interface GdprFragmentFactory : HostedFragmentComponent
