package app.config2

import ads3.TextConfig

/**
 * Every URL ends in a slash, so relative paths append directly.
 */
class ApiUrls : TextConfig {
    override val baseUrl = "https://api.appx.example/"
    override val apiV4Url = "https://api.appx.example/v4/"
    override val dwhUrl = "https://api.appx.example/dwh/"
}
