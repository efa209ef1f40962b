package ads3

/**
 * All three members lack defaults, so every implementer must supply them.
 */
interface TextConfig {
    fun getKey(): String

    fun getValue(): String

    fun getLabel(): String
}
