package adapter

/**
 * Marker of anything a delegate-driven list shows; delegates pick their rows by testing it.
 */
interface ListItem
