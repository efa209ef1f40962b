package mobi.garlavel.messenger2.models

/** The answer to a chat cover upload: where the uploaded cover can be loaded from. */
class CoverUploadResponse(val coverUrl: String = "")
