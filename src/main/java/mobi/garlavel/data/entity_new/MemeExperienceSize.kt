package mobi.garlavel.data.entity_new

/**
 * A stored width and height in pixels (a thumb's proportional size, the experience badge's size).
 */
class MemeExperienceSize {
    var width: Int = 0
    var height: Int = 0
}
