package mobi.garlavel.data.entity_new

import androidx.room.Embedded
import androidx.room.TypeConverters
import stringlists.StringListConverter

/**
 * Everything a cached post holds besides its id. The creator is kept only as [userId]; the
 * profile itself is stored once per user and paired on reading ([GarlaVelWithUserEntity]).
 */
@TypeConverters(StringListConverter::class)
data class GarlaVelInfo(
    val type: String?,
    val url: String?,
    val placeholderColor: String?,
    val trackbackUrl: String?,
    val issueAt: Long = 0,
    val link: String? = null,
    val title: String? = null,
    val tags: List<String>? = null,
    val shareUrl: String? = null,
    val state: String? = null,
    val canBeBoosted: Boolean = false,
    val creationDate: Long = 0,
    val isAbused: Boolean = false,
    val isSmiled: Boolean = false,
    val isPinned: Boolean = false,
    val isUnsmiled: Boolean = false,
    val isRepublished: Boolean = false,
    val isFeatured: Boolean = false,
    val isBoosted: Boolean = false,
    val faststart: Boolean = false,
    val topLabel: String? = null,
    val bottomLabel: String? = null,
    val shotStatus: String? = null,
    val isHotShare: Boolean = false,
    val visibility: String? = null,
    val risk: Int = 0,
    val publishAt: Long = 0,
    val description: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val engagementRate: Double? = null,
    val engagementRateExplain: String? = null,
    val isViewed: Boolean = false,
    val userId: String = "",
    val isUnsafe: Boolean = false,
    @Embedded(prefix = "thumb") val thumb: ThumbEntity? = null,
    @Embedded(prefix = "num") val num: NumEntity = NumEntity(),
    @Embedded(prefix = "source") val source: SourceEntity? = null,
    @Embedded(prefix = "copyright") val copyright: CopyrightEntity? = null,
    @Embedded(prefix = "size") val size: ContentSizeEntity? = null,
    @Embedded(prefix = "video") val video: VideoParamsEntity? = null,
    @Embedded(prefix = "vine") val vine: VineParamsEntity? = null,
    @Embedded(prefix = "coub") val coub: CoubParamsEntity? = null,
    @Embedded(prefix = "gif") val gif: GifParamsEntity? = null,
    @Embedded(prefix = "caption") val caption: CaptionParamsEntity? = null,
    @Embedded(prefix = "app") val app: AppParamsEntity? = null,
    @Embedded(prefix = "videoClip") val videoClip: VideoClipParamsEntity? = null,
)
