package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * A remote switch: whether request bodies are sent compressed. Off until the settings turn it on.
 */
class EnableCompressRequest : FeatureParams("enable_compress_request")
