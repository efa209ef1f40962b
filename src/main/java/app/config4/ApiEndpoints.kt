/*
 * Supplies three fixed URL strings as the TextConfig key, value and label.
 */
package app.config4

import ads3.TextConfig

class ApiEndpoints : TextConfig {

    override val key: String = "https://api.app.example/"

    override val value: String = "https://api.app.example/dwh/"

    override val label: String = "https://api.app.example/v4/"
}
