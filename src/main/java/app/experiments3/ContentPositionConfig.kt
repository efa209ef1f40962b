/*
 * Abstract CreativeMediaType base that adds two content position settings: fixed positions as a
 * string (default "2") and an interval as a Long (default 4).
 */
package app.experiments3

abstract class ContentPositionConfig(
    experimentKey: String,
    paramName: String
) : CreativeMediaType(experimentKey, paramName) {

    private val fixedPositionsSetting: String by parameter("fixed", "2")
    private val intervalPositionsSetting: Long by parameter("interval", 4L)

    /**
     * Kept as a raw string, so any parsing into positions is up to the caller.
     */
    val fixedPositions: String get() = fixedPositionsSetting
    val intervalPositions: Long get() = intervalPositionsSetting
    private companion object

}
