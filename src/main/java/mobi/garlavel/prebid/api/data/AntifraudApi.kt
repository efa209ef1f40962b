package mobi.garlavel.prebid.api.data

/** The antifraud calls the main REST interface inherits; they come in with the prebid part. */
interface AntifraudApi
