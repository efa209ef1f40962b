package mobi.garlavel.social.share

/**
 * Shares a post or a link to an app the reader picks (messengers, social apps, the system sheet),
 * with ads before or after where the placement asks for them; galleries, sheets and explore hold
 * one.
 */
interface ShareController
