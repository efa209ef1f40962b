/*
 * Holds the API base URLs under one host as TextConfig key, value and label.
 */
package appconfig

import ads3.TextConfig

internal class AppUrls : TextConfig {

    override val key = "https://api.vidloop.example/v4/"
    override val value = "https://api.vidloop.example/"
    override val label = "https://api.vidloop.example/dwh/"
}
