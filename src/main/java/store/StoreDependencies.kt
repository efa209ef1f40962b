package store

/**
 * What the store (shop) feature takes from its host; FragmentComponent is that host. No member is
 * read yet.
 */
interface StoreDependencies
