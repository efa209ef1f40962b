/*
 * Supplies a request header named ApplicationState whose value is the injected QualityLevel's
 * level converted to a string.
 */
package mobi.garlavel.rest.retrofit

import app.core.QualityLevel
import co.`milavia`.bricks.nets.rest.BasicRequestHeaderProvider
import javax.inject.Inject

class ApplicationStateHeaderProvider @Inject constructor(private val applicationStateController: QualityLevel) : BasicRequestHeaderProvider() {

    override fun getName(): String = "ApplicationState"

    override fun getValue(): String = applicationStateController.level.toString()
}
