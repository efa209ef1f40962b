/*
 * Supplies three API base URLs on one host through TextConfig's members, each ending in a slash.
 */
package app.config2

import ads3.TextConfig

class ApiUrls : TextConfig {
    override val key = "https://api.appx.example/"
    override val label = "https://api.appx.example/v4/"
    override val value = "https://api.appx.example/dwh/"
}
