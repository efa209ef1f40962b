package mobi.garlavel.analytics.inner.json.gp_services_update

import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** "GP Services Viewed": a Google Play services update was asked of the user. */
class GPServicesUpdateViewed : InnerStatEvent()

/** "GP Services Declined". */
class GPServicesUpdateDeclined : InnerStatEvent()

/** "GP Services Accepted". */
class GPServicesUpdateAccepted : InnerStatEvent()
