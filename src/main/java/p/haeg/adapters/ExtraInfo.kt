package p.haeg.adapters

/**
 * The extra information an [AdInstanceKey] carries for the impression callbacks beside its [ExtraDetails]; no
 * network in the app reports any, so the keys hand out none.
 */
interface ExtraInfo
