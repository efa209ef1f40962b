package privacysettings

import ads.state.AdStateProvider
import app.status.StatusUpdater
import kotlinx.coroutines.rx3.await
import kotlinx.coroutines.withContext
import mobi.garlavel.rest.retrofit.Retrofit

/**
 * The settings' chat privacy status (who may write to the user) while the setting is on: a new
 * status goes to the server through the privacy screen's view model, and the current one is read
 * from the user's account.
 */
class CylaDorStore(
    private val privacyViewModel: PrivacyViewModel,
    private val api: Retrofit,
    private val dispatchersProvider: AdStateProvider
) : StatusUpdater {

    override fun setStatus(status: String) {
        privacyViewModel.setPrivacyStatus(status)
    }

    override suspend fun fetchStatus(): String? =
        withContext(dispatchersProvider.secondaryState) {
            api.rest.value.accountSingle.await().data?.messaging_privacy_status
        }
}
