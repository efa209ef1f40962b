package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether WebView render terminations are reported. Off until the settings turn it on.
 */
class TerminationWebViewAnalyticsParams : FeatureParams("termination_webview_analytics")
