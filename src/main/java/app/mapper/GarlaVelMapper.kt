/*
 * Converts one stored post, paired with its user, into the flat REST GarlaVel and back again.
 * toRest reads nearly every field off the entity's nested info object and hands nested parts such
 * as thumb, num, video and source to the sub-mappers held in fields. toEntity works the other way.
 * It first reads each REST field into a typed local, then builds the info object, wraps it with
 * the id in a GarlaVelEntity and pairs that with the converted creator. Both directions return
 * null for null input, and the only state kept between calls is the sub-mapper instances.
 */
package app.mapper

import app.convert.Converter
import mobi.garlavel.data.entity_new.AppParamsEntity
import mobi.garlavel.data.entity_new.NumEntity
import mobi.garlavel.data.entity_new.SourceEntity
import mobi.garlavel.data.entity_new.ThumbEntity
import mobi.garlavel.data.entity_new.VideoClipParamsEntity
import mobi.garlavel.data.entity_new.VideoParamsEntity
import mobi.garlavel.data.entity_new.VineParamsEntity
import mobi.garlavel.data.entity_new.GarlaVelEntity
import mobi.garlavel.data.entity_new.GarlaVelInfo
import mobi.garlavel.data.entity_new.GarlaVelWithUserEntity
import mobi.garlavel.rest.content.GarlaVel

/**
 * Converts between the stored entity paired with its user and the REST GarlaVel. The sub-mappers are
 * created once per instance and reused. toEntity must stay the inverse of toRest: a field added to
 * one direction and not the other is dropped on a round trip.
 */
class GarlaVelMapper : Converter<GarlaVelWithUserEntity?, GarlaVel?> {
    private val appMapper = AppParamsMapper()
    private val captionMapper = CaptionParamsMapper()
    /**
     * The size field goes through ContentSizeMapper, not through the SizeMapper class that sits
     * alongside this file.
     */
    private val sizeMapper = ContentSizeMapper()
    private val copyrightMapper = CopyrightMapper()
    private val coubMapper = CoubParamsMapper()
    private val gifMapper = GifParamsMapper()
    private val numMapper = NumMapper()
    private val sourceMapper = SourceMapper()
    private val thumbMapper = ThumbConverter()
    /**
     * Used for creator in both directions. toEntity calls it twice on the same creator: once to
     * read userId and once to produce the paired user entity.
     */
    private val userMapper = UserEntityConverter()
    private val vineMapper = VineParamsMapper()
    private val videoMapper = VideoParamsMapper()
    private val videoClipMapper = VideoClipParamsMapper()

    /**
     * A null pair gives null. Otherwise a new GarlaVel is filled one field at a time, and each
     * nested part is converted by its sub-mapper, so a null result from a sub-mapper sets that
     * REST field to null.
     */
    override fun toRest(from: GarlaVelWithUserEntity?) : GarlaVel? {
        return from?.let { funny ->
            GarlaVel().apply {
                // Everything comes from garlaVelInfo except id, which is on GarlaVelEntity, and
                // creator, which comes from the paired userEntity rather than from the stored
                // userId.
                is_abused = funny.garlaVelEntity.garlaVelInfo.isAbused
                app = appMapper.toRest(funny.garlaVelEntity.garlaVelInfo.app)
                bottom_label = funny.garlaVelEntity.garlaVelInfo.bottomLabel
                caption = captionMapper.toRest(funny.garlaVelEntity.garlaVelInfo.caption)
                copyright = copyrightMapper.toRest(funny.garlaVelEntity.garlaVelInfo.copyright)
                coub = coubMapper.toRest(funny.garlaVelEntity.garlaVelInfo.coub)
                creator = userMapper.toRest(funny.userEntity)
                date_create = funny.garlaVelEntity.garlaVelInfo.creationDate
                is_featured = funny.garlaVelEntity.garlaVelInfo.isFeatured
                is_boosted = funny.garlaVelEntity.garlaVelInfo.isBoosted
                // Several names differ between the two sides, for example faststart and
                // fast_start, placeholderColor and bg_color, and risk and risk_level. toEntity
                // maps them back using the same pairs.
                fast_start = funny.garlaVelEntity.garlaVelInfo.faststart
                gif = gifMapper.toRest(funny.garlaVelEntity.garlaVelInfo.gif)
                id = funny.garlaVelEntity.id
                link = funny.garlaVelEntity.garlaVelInfo.link
                trackbackUrl = funny.garlaVelEntity.garlaVelInfo.trackbackUrl
                shareUrl = funny.garlaVelEntity.garlaVelInfo.shareUrl
                canBeBoosted = funny.garlaVelEntity.garlaVelInfo.canBeBoosted
                // NumMapper's null result for a null num is carried through here. toEntity, by
                // contrast, refuses a null num.
                num = numMapper.toRest(funny.garlaVelEntity.garlaVelInfo.num)
                size = sizeMapper.toRest(funny.garlaVelEntity.garlaVelInfo.size)
                is_republished = funny.garlaVelEntity.garlaVelInfo.isRepublished
                is_smiled = funny.garlaVelEntity.garlaVelInfo.isSmiled
                is_pinned = funny.garlaVelEntity.garlaVelInfo.isPinned
                source = sourceMapper.toRest(funny.garlaVelEntity.garlaVelInfo.source)
                state = funny.garlaVelEntity.garlaVelInfo.state
                bg_color = funny.garlaVelEntity.garlaVelInfo.placeholderColor
                title = funny.garlaVelEntity.garlaVelInfo.title
                top_label = funny.garlaVelEntity.garlaVelInfo.topLabel
                type = funny.garlaVelEntity.garlaVelInfo.type
                thumb = thumbMapper.toRest(funny.garlaVelEntity.garlaVelInfo.thumb)
                is_unsmiled = funny.garlaVelEntity.garlaVelInfo.isUnsmiled
                url = funny.garlaVelEntity.garlaVelInfo.url
                vine = vineMapper.toRest(funny.garlaVelEntity.garlaVelInfo.vine)
                video = videoMapper.toRest(funny.garlaVelEntity.garlaVelInfo.video)
                video_clip = videoClipMapper.toRest(funny.garlaVelEntity.garlaVelInfo.videoClip)
                tags = funny.garlaVelEntity.garlaVelInfo.tags
                shot_status = funny.garlaVelEntity.garlaVelInfo.shotStatus
                isViewed = funny.garlaVelEntity.garlaVelInfo.isViewed

                visibility = funny.garlaVelEntity.garlaVelInfo.visibility
                risk_level = funny.garlaVelEntity.garlaVelInfo.risk
                publishAt = funny.garlaVelEntity.garlaVelInfo.publishAt
                description = funny.garlaVelEntity.garlaVelInfo.description
                lat = funny.garlaVelEntity.garlaVelInfo.lat
                lon = funny.garlaVelEntity.garlaVelInfo.lon

                engagementRate = funny.garlaVelEntity.garlaVelInfo.engagementRate
                engagementRateExplain = funny.garlaVelEntity.garlaVelInfo.engagementRateExplain

                creator = userMapper.toRest(funny.userEntity)

                isUnsafe = funny.garlaVelEntity.garlaVelInfo.isUnsafe
            }
        }
    }

    /**
     * A null GarlaVel gives null. Each field is first read into a typed local, so a type mismatch
     * between the REST and entity sides shows up at its own line rather than inside the long
     * constructor call below.
     */
    override fun toEntity(from: GarlaVel?) : GarlaVelWithUserEntity? {
        return from?.let {
            val id: String = it.id
            val isAbused: Boolean = it.is_abused
            val app: AppParamsEntity? = appMapper.toEntity(it.app)

            val bottom_label: String? = it.bottom_label
            val caption = captionMapper.toEntity(it.caption)
            val copyright = copyrightMapper.toEntity(it.copyright)
            val coub = coubMapper.toEntity(it.coub)
            // date_create becomes creationDate while publishAt keeps its name. Both are Longs
            // copied unchanged, with no unit conversion.
            val date_create: Long = it.date_create
            val is_featured: Boolean = it.is_featured
            val is_boosted: Boolean = it.is_boosted
            val fast_start: Boolean = it.fast_start
            val gif = gifMapper.toEntity(it.gif)
            val link: String? = it.link
            val trackbackUrl = it.trackbackUrl
            val shareUrl :String? = it.shareUrl
            val canBeBoosted = it.canBeBoosted
            // NumMapper returns null only for null input, so a GarlaVel whose num is null makes
            // this line throw NullPointerException before any entity is built.
            val num: NumEntity = numMapper.toEntity(it.num)!!
            val size = sizeMapper.toEntity(it.size)
            val is_republished: Boolean = it.is_republished
            val is_smiled: Boolean = it.is_smiled
            val is_pinned: Boolean = it.is_pinned
            val source: SourceEntity? = sourceMapper.toEntity(it.source)
            val state: String? = it.state
            val bg_color: String? = it.bg_color
            val title: String? = it.title
            val top_label: String? = it.top_label
            val type: String? = it.type
            val thumb: ThumbEntity? = thumbMapper.toEntity(it.thumb)
            val is_unsmiled: Boolean = it.is_unsmiled
            val url: String? = it.url
            val vine: VineParamsEntity? = vineMapper.toEntity(it.vine)
            val video: VideoParamsEntity? = videoMapper.toEntity(it.video)
            val videoClip: VideoClipParamsEntity? = videoClipMapper.toEntity(it.video_clip)
            // toList gives the entity its own list, so later changes to the REST tags collection
            // do not reach the stored info.
            val tags: List<String>? = it.tags?.toList()
            val shot_status: String? = it.shot_status
            val isViewed: Boolean = it.isViewed
            val visibility: String?= it.visibility
            val risk_level: Int = it.risk_level
            val publishAt: Long = it.publishAt
            val description : String? = it.description
            val lat : Double? = it.lat
            val lon : Double? = it.lon
            val engagementRate: Double? = it.engagementRate
            val engagementRateExplain: String? = it.engagementRateExplain
            // When creator is null or converts to null, userId falls back to an empty string
            // rather than null.
            val creatorId: String = userMapper.toEntity(it.creator)?.userId ?: ""

            val isUnsafe: Boolean = it.isUnsafe

            // the fifth and the twenty-fourth constructor parameters keep their defaults
            val funnyInfo = GarlaVelInfo(type, url, bg_color, trackbackUrl,
                link = link, title = title, tags = tags, shareUrl = shareUrl, state = state,
                canBeBoosted = canBeBoosted, creationDate = date_create,
                isAbused = isAbused, isSmiled = is_smiled, isPinned = is_pinned,
                isUnsmiled = is_unsmiled, isRepublished = is_republished,
                isFeatured = is_featured, isBoosted = is_boosted, faststart = fast_start,
                topLabel = top_label, bottomLabel = bottom_label, shotStatus = shot_status,
                visibility = visibility, risk = risk_level, publishAt = publishAt,
                description = description, lat = lat, lon = lon,
                engagementRate = engagementRate, engagementRateExplain = engagementRateExplain,
                isViewed = isViewed, userId = creatorId, isUnsafe = isUnsafe,
                thumb = thumb, num = num, source = source, copyright = copyright, size = size,
                video = video, vine = vine, coub = coub, gif = gif, caption = caption,
                app = app, videoClip = videoClip)

            // The id lives on GarlaVelEntity, outside the info object, which matches where toRest
            // reads it.
            val garlaVel = GarlaVelEntity(id, funnyInfo)
            // The user half of the pair comes from a second conversion of creator, separate from
            // the one that supplied userId above. A null creator gives a null user here.
            GarlaVelWithUserEntity(garlaVel, userMapper.toEntity(it.creator))
        }
    }
}
