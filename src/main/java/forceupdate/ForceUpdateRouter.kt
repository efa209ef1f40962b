package forceupdate

import android.content.Intent
import android.net.Uri
import app.navigation2.ActivityScreen
import app.navigation3.ScreenRouter
import javax.inject.Inject

/** Takes the user from the forced-update popup to this app's page in the store. */
class ForceUpdateRouter @Inject constructor(private val router: ScreenRouter) {

    fun openStore() {
        router.navigateTo(
            ActivityScreen.create(key = STORE_SCREEN_KEY) { context ->
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            }
        )
    }

    private companion object {
        const val STORE_SCREEN_KEY = "force_update_store"
    }
}
