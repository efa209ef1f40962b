package mobi.garlavel.evlarel.data

/** The EvlaRel part of the backend API; its calls come in with its feature. */
interface EvlaRelApi
