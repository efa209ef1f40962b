package variant

/**
 * Marks a list item drawn in the dark style of the consent and settings lists; ItemBinder picks
 * the row's background from it.
 */
interface BlackVariant
