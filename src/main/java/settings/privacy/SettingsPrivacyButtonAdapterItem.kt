/*
 * Immutable list item that bundles a privacy button type with its description, title, subtitle and
 * image value.
 */
package settings.privacy

import adapter.ListItem
import privacy.settings2.PrivacyButtonType

data class SettingsPrivacyButtonAdapterItem(
    val type: PrivacyButtonType,
    val buttonDescription: String,
    val buttonTitle: String,
    val buttonSubtitle: String,
    val buttonImage: Int
) : ListItem
