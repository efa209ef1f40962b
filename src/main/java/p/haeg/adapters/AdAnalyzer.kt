/*
 * Declares the ad analysis contract: ads are registered, optionally with a format, analyzed with
 * parameters and an optional listener, then unregistered by object and format.
 */
package p.haeg.adapters

import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters
import com.mibefen.sdk.engine.mediators.AdAnalysisResult

interface AdAnalyzer {
    fun registerAd(ad: Any)
    fun registerAdWithFormat(adObject: Any, adFormat: AdFormat)
    fun analyzeAd(data: AdAnalysisParameters, listener: AHAnalyzeListener?): AdAnalysisResult?
    fun unregisterAd(adObject: Any, adFormat: AdFormat)
}
