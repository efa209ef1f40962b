/*
 * Supplies three API base URLs as the key, value and label of a TextConfig.
 */
package garderio

import ads3.TextConfig

class BrandEndpoints : TextConfig {

    override val key: String = "https://api.clips.example/"
    override val value: String = "https://api.clips.example/dwh/"
    override val label: String = "https://api.clips.example/v4/"

}
