/*
 * Turns a settings screen store state into the feature model as a plain function of that state:
 * invoke copies the status, progress and error flags and builds one button item per privacy
 * button, with texts resolved through the resource provider.
 */
package torvenia.presentation

import adapter.ListItem
import cylador.CylaDorFeature
import co.telralio.settings.impl.R
import resources.ResourceProvider
import settings.privacy.PrivacyButtonItem
import settingsscreen.store.SettingsScreenStore

/**
 * Умею превращать актуальное состояние [SettingsScreenStore.State] в полноценную модель [CylaDorFeature.Model].
 * Не касаюсь инфраструктуры, ресурсы получаю из абстракции.
 */
class GroupStateMapper(
    private val resourcesProvider: ResourceProvider
) : (SettingsScreenStore.State) -> CylaDorFeature.Model {

    /**
     * Every item gets the same subtitle, taken from the shared privacy status, and an unknown
     * status leaves it empty; for example, status "closed" gives each button the closed-status
     * string.
     */
    private fun mapItems(state: SettingsScreenStore.State): List<ListItem> =
        state.privacySettingButtons.map { button ->
            PrivacyButtonItem(
                type = button.type,
                buttonDescription = resourcesProvider.getString(button.buttonDescriptionRes),
                buttonTitle = resourcesProvider.getString(button.buttonTitleRes),
                buttonSubtitle = mapStatusToResId(state.privacyStatus)?.let(resourcesProvider::getString) ?: "",
                buttonImage = button.buttonImageRes,
            )
        }

    /**
     * Only these three exact lowercase values match; anything else, such as "Public", yields null.
     */
    private fun mapStatusToResId(status: String): Int? =
        when (status) {
            "public" -> R.string.privacy_status_public
            "subscribers" -> R.string.privacy_status_subscribers
            "closed" -> R.string.privacy_status_closed
            else -> null
        }

    /**
     * The raw status string goes into the model unchanged, next to the mapped items.
     */
    override fun invoke(state: SettingsScreenStore.State): CylaDorFeature.Model =
        CylaDorFeature.Model(
            buttons = mapItems(state),
            currentPrivacyStatus = state.privacyStatus,
            isInProgress = state.isInProgress,
            errorOccurred = state.errorOccurred,
        )
}
