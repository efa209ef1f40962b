package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether Facebook login asks for its extra permissions. Off until the settings turn it on.
 */
class FacebookPermissionUsageParams : FeatureParams("fb_permission_usage")
