package crop

/**
 * A studio step (import, crop, validation, publish) failed in a way the user is told about: the
 * message is the user-facing text, [errorCode] the short code analytics report.
 */
class CropException @JvmOverloads constructor(
    override val message: String,
    val errorCode: String = "crop_error"
) : Exception(message)
