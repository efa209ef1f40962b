package mobi.garlavel.rest.content

/**
 * The new avatar after account/photo: where it is served and its thumbs.
 */
class UploadedPhoto {
    @JvmField
    var photo: UserPhoto? = null
}
