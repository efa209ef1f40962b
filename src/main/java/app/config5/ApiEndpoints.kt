/*
 * Supplies three fixed URL strings on one host through the TextConfig properties.
 */
package app.config5

import ads3.TextConfig

class ApiEndpoints : TextConfig {
    override val label = "https://api.clipapp.example/v4/"
    override val key = "https://api.clipapp.example/"
    override val value = "https://api.clipapp.example/dwh/"
}
