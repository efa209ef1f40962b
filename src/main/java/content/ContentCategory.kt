package content

/**
 * The kind of content a project serves; ProjectConfig defaults to DEFAULT and profile filters
 * treat AWESOME apart.
 */
enum class ContentCategory {
    DEFAULT,
    AWESOME,
}
