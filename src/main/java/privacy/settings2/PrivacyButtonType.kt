/*
 * Kind of privacy settings button, with a single value and a fixed serial name.
 */
package privacy.settings2

import kotlinx.serialization.SerialName

@SerialName("co.telralio.settings.impl.ui.privacy.domain.PrivacyButtonType")
enum class PrivacyButtonType {
    CHAT_PRIVACY_SETTING;
}
