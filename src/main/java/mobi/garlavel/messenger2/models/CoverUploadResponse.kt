package mobi.garlavel.messenger2.models

/** The answer to a chat cover upload. */
class CoverUploadResponse(val url: String? = null)
