package intents

import android.content.Context
import android.content.Intent

/**
 * The main screen, com.common.main.MenuActivity, waits out of the build on the dependency-injection
 * root. The routing code opens it by its component name, so deep links, the splash router and the
 * trampoline build their intents without loading the class.
 */
object MenuScreen {
    const val CLASS_NAME = "com.common.main.MenuActivity"

    @JvmStatic
    fun intent(context: Context): Intent = Intent().setClassName(context, CLASS_NAME)
}
