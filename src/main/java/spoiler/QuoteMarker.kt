package spoiler

/**
 * Marks the spans that draw a quote (the margin stripe and the block); the comment formatter
 * finds every quote of a text through it, whichever span drew it.
 */
interface QuoteMarker
