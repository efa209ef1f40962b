package mobi.garlavel.rest.content

/**
 * The kinds of news (smiles, comments, subscribers …) the user turned off.
 */
class DisabledNewsTypes {
    @JvmField
    var disabled_types: List<String> = emptyList()
}
