/*
 * Supplies a region header whose name and value format both come from the current interactor. The
 * region is read from the injected RegionManager on each getValue call.
 */
package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider
import ads3.InteractorLocator
import mobi.garlavel.rest.content.Region
import region.RegionManager
import javax.inject.Inject

class RegionHeaderProvider @Inject constructor(private val regionManager: RegionManager) : BasicRequestHeaderProvider() {

    override fun isActual() = true

    override fun getName(): String = InteractorLocator.getInteractor().getRegionHeaderName()

    override fun getValue(): String {
        // This may be null and is passed to the formatter as is.
        val region: Region? = regionManager.getRegion()
        return InteractorLocator.getInteractor().getRegionFormatter().format(region)
    }
}
