package spoiler

/**
 * Marks a span as a spoiler range, whether shown ([SpoilerSpan]) or being edited, so the comment
 * formatter can find every spoiler of a text by this one type.
 */
interface LinkSpan
