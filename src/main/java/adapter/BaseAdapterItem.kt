package adapter

/**
 * Base of the list items that carry no data (loading, placeholder, empty rows): each is one shared
 * instance, so identity is enough to tell them apart.
 */
abstract class BaseAdapterItem : ListItem
