package viewcreator

/**
 * Creates the gallery's item list view, as the gallery module hands it on.
 */
interface ViewCreator
