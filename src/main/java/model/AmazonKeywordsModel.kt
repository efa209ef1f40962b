package model

import android.os.Bundle

/**
 * One Amazon APS bid as the providers hand it to the adapters: the creative id, the targeting
 * keywords (`amznslots:…,amzn_b:…`) that carry slot and bid id, and the SDK's rendering bundle for
 * display bids.
 */
data class AmazonKeywordsModel(
    val creativeId: String,
    val keywords: String,
    val renderingBundle: Bundle? = null,
)
