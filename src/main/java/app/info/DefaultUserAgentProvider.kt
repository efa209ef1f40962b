/*
 * Builds the User-Agent from two parts. The first is a region code for the region that is current
 * at each call. The second is a suffix built once on first use from the version name, a fixed
 * number, the Android release and the device's brand, model and manufacturer.
 */
package app.info

import javax.inject.Inject
import android.os.Build
import ads3.InteractorLocator
import region.RegionManager

class DefaultUserAgentProvider @Inject constructor(
    private val regionManager: RegionManager,
) : UserAgentProvider {

    private val userAgentSuffixLazy: lazyinit.Lazy<String> = lazyinit.LazyFactory.create(::buildUserAgentSuffix)

    private val userAgentSuffix: String
        get() = userAgentSuffixLazy.value

    override fun getUserAgent(): String {
        val region = regionManager.currentRegion()
        return InteractorLocator.getInteractor().userAgent.getRegionCode(region) + userAgentSuffix
    }

    private companion object {

        private fun buildUserAgentSuffix(): String {
            // The result has the form "/version(number) Android/release (brand; model;
            // manufacturer)".
            return String.format("/%s(%s) %s/%s (%s; %s; %s)", AppVersion.getVersionName(), 1220033, "Android", Build.VERSION.RELEASE, Build.BRAND, Build.MODEL, Build.MANUFACTURER)
        }
    }

}
