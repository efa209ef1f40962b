package p.haeg.adapters

/**
 * The details an ad's network adds to its [AdInstanceKey] and its holder for the impression callbacks; no network
 * in the app reports any, so the keys and holders hand out none.
 */
interface ExtraDetails
