/*
 * Supplies a request header whose name is the current interactor's bundleIdKey and whose value is
 * the app package name from WebViewPackageInfo.
 */
package mobi.garlavel.rest.retrofit

import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider
import ads3.AppFlavor
import ads3.InteractorLocator
import app.webview2.WebViewPackageInfo
import javax.inject.Inject

class BundleIdHeaderProvider @Inject constructor() : BasicRequestHeaderProvider() {

    /**
     * Only these four flavors send this header.
     */
    override fun isActual(): Boolean {
        return AppFlavor.isGarlavelX || AppFlavor.isXshorts || AppFlavor.isShortn || AppFlavor.isScrolla
    }

    override fun getName(): String = InteractorLocator.getInteractor().bundleIdKey

    override fun getValue(): String = WebViewPackageInfo.getAppPackageName()
}
