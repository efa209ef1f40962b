/*
 * Holds the resource ids, texts, colours, style ids and flags that describe one native ad layout,
 * filled through a fluent builder and read back through plain getters. Each withX call writes one
 * property of this same instance and returns it, so a chain such as withLayout(a).withTitleId(b)
 * configures one object. The few setX methods write fields the same way but return nothing.
 * build() hands out a data-class copy of the current values, so later scalar changes to the
 * builder do not reach an earlier result. The extras map is the one piece of state that the
 * builder and every built copy share, because copy() passes the same HashMap reference.
 */
package ads.bidding9

import co.briroto.x.R
import java.util.HashMap

/**
 * Every constructor property is a var with a default, so the builder can be created with no
 * arguments and filled field by field. Unset ids, colours and style ids stay 0, unset texts stay
 * empty, and flags stay false. Many getters carry a JvmName ending in Value because an explicit
 * getX() or isX() with the same JVM signature is declared below. Removing such an annotation, or
 * adding a matching function for a property that lacks one, makes the class fail to compile with a
 * platform declaration clash. The generated equals and hashCode compare all of these properties,
 * extras included.
 */
data class NativeResourcesModelBuilder(
        @get:JvmName("getLayoutValue") @set:JvmName("setLayoutValue") var layout: Int = 0,
        @get:JvmName("getTitleIdValue") var titleId: Int = 0,
        @get:JvmName("getTextIdValue") var textId: Int = 0,
        @get:JvmName("getCallToActionIdValue") var callToActionId: Int = 0,
        @get:JvmName("getMainImageIdValue") @set:JvmName("setMainImageIdValue") var mainImageId: Int = 0,
        @get:JvmName("getIconImageIdValue") var iconImageId: Int = 0,
        @get:JvmName("getPrivacyInformationIconImageIdValue") var privacyInformationIconImageId: Int = 0,
        @get:JvmName("getExtrasValue") var extras: HashMap<String, Int> = HashMap(),
        @get:JvmName("getNativeRootIdValue") var nativeRootId: Int = 0,
        @get:JvmName("getNativeAdLayoutIdValue") var nativeAdLayoutId: Int = 0,
        @get:JvmName("getHeaderIdValue") var headerId: Int = 0,
        @get:JvmName("getSubtitleIdValue") var subtitleId: Int = 0,
        @get:JvmName("getRatingTextIdValue") var ratingTextId: Int = 0,
        @get:JvmName("getHeaderIconViewIdValue") var headerIconViewId: Int = 0,
        @get:JvmName("getReportIconViewIdValue") @set:JvmName("setReportIconViewIdValue") var reportIconViewId: Int = 0,
        @get:JvmName("getTopControlIdValue") var topControlId: Int = 0,
        @get:JvmName("getHeaderTextValue") var headerText: String = "",
        @get:JvmName("getTitleDefaultTextValue") var titleDefaultText: String = "",
        @get:JvmName("getSubtitleTextValue") var subtitleText: String = "",
        @get:JvmName("getAdLayoutBackgroundColorValue") var adLayoutBackgroundColor: Int = 0,
        @get:JvmName("getBackgroundColorValue") var backgroundColor: Int = 0,
        @get:JvmName("getTopControlBackgroundColorValue") var topControlBackgroundColor: Int = 0,
        @get:JvmName("getDefaultIconImageDrawableIdValue") var defaultIconImageDrawableId: Int = 0,
        @get:JvmName("getHeaderIconImageDrawableIdValue") var headerIconImageDrawableId: Int = 0,
        @get:JvmName("getCallToActionDrawableIdValue") @set:JvmName("setCallToActionDrawableIdValue") var callToActionDrawableId: Int = 0,
        @get:JvmName("getReportIconDrawableResValue") var reportIconDrawableRes: Int = 0,
        @get:JvmName("getHeaderStyleIdValue") var headerStyleId: Int = 0,
        @get:JvmName("getTitleStyleIdValue") var titleStyleId: Int = 0,
        @get:JvmName("getSubtitleStyleIdValue") var subtitleStyleId: Int = 0,
        @get:JvmName("getTextStyleIdValue") var textStyleId: Int = 0,
        @get:JvmName("getRatingTextStyleIdValue") var ratingTextStyleId: Int = 0,
        @get:JvmName("getCallToActionStyleIdValue") var callToActionStyleId: Int = 0,
        @get:JvmName("getIconCornerRadiusValue") var iconCornerRadius: Float = 0.0f,
        @get:JvmName("getAdLayoutVerticalPaddingPxValue") var adLayoutVerticalPaddingPx: Int = 0,
        @get:JvmName("getIsDoubleNativeRendererValue") var isDoubleNativeRenderer: Boolean = false,
        @get:JvmName("getIsDoubleSubtitleEnabledValue") var isDoubleSubtitleEnabled: Boolean = false,
        @get:JvmName("getIsMaxNativeViewFixEnabledValue") var isMaxNativeViewFixEnabled: Boolean = false,
        @get:JvmName("getCallToActionDefaultTextValue") var callToActionDefaultText: String = "",
        @get:JvmName("getOverlayCtaTextValue") var overlayCtaText: String = "",
        @get:JvmName("getOverlayHintTextValue") var overlayHintText: String = "",
        @get:JvmName("getOverlayGroupIdValue") var overlayGroupId: Int = 0,
        @get:JvmName("getOverlayBackgroundIdValue") var overlayBackgroundId: Int = 0,
        @get:JvmName("getOverlayCtaIdValue") var overlayCtaId: Int = 0,
        @get:JvmName("getOverlayHintIdValue") var overlayHintId: Int = 0,
        @get:JvmName("getOverlayBackgroundColorIdValue") var overlayBackgroundColorId: Int = 0,
        @get:JvmName("getOverlayCtaStyleIdValue") var overlayCtaStyleId: Int = 0,
        @get:JvmName("getOverlayHintStyleIdValue") var overlayHintStyleId: Int = 0,
        @get:JvmName("getOverlayCtaDrawableIdValue") var overlayCtaDrawableId: Int = 0,
        @get:JvmName("getOverlayHintDrawableIdValue") var overlayHintDrawableId: Int = 0,
        @get:JvmName("getIsHintDrawableOnTopValue") var isHintDrawableOnTop: Boolean = false,
        @get:JvmName("getIsKeepCallToActionValue") var isKeepCallToAction: Boolean = false,
        @get:JvmName("getIsNeedCustomStubVastStateValue") var isNeedCustomStubVastState: Boolean = false
) : Builder<NativeResourcesModelBuilder> {

    /** The title an ad that brings none shows (the AppLovin renderer's fallback, as AdMob's "no title"). */
    val adMobNoTitleStringID: Int
        get() = R.string.nativead_title

    // Java callers see the property getter as getIconImageIdValue, so this function is what
    // provides the plain getIconImageId name. Both return the same field.
    fun getIconImageId(): Int {
        return iconImageId

    }

    // Returns a new instance with every property copied, except that extras still points at the
    // same HashMap. Example: after b.withLayout(5), a = b.build(), then b.withLayout(7),
    // a.getLayout() is still 5. By contrast, a later b.putExtra("k", 1) makes a.getExtras()["k"]
    // equal to 1 as well. The builder stays usable after build(), so one builder can produce
    // several results.
    override fun build(): NativeResourcesModelBuilder {
        return copy()
    }

    // Unlike the withX methods, the four setX methods return Unit, so they cannot be chained. Each
    // writes the same field as its matching withX call.
    fun setReportIconViewId(y: Int) {
        this.reportIconViewId = y
    }

    fun setCallToActionDrawableId(y: Int) {
        this.callToActionDrawableId = y
    }

    fun setMainImageId(id: Int) {
        this.mainImageId = id
    }

    fun setLayout(z: Int) {
        this.layout = z
    }

    fun getTextStyleId(): Int {
        return this.textStyleId

    }

    fun getTitleDefaultText(): String {
        return this.titleDefaultText
    }

    fun getCallToActionId(): Int {
        return this.callToActionId
    }

    // Every withX method has this shape: assign the field, then return this rather than a new
    // builder. The object at the start of a chain is therefore the one being changed, and no
    // intermediate instances are created.
    fun withTopControlBackgroundColor(topControlBackgroundColor: Int): NativeResourcesModelBuilder {
        this.topControlBackgroundColor = topControlBackgroundColor
        return this
    }

    fun withTextId(textId: Int): NativeResourcesModelBuilder {
        this.textId = textId
        return this
    }

    // Kotlin code can read builder.layout or call this function; both reach the same field.
    fun getLayout(): Int {
        return layout
    }

    fun getOverlayHintId(): Int {
        return this.overlayHintId
    }

    fun withOverlayCtaId(overlayCtaId: Int): NativeResourcesModelBuilder {
        this.overlayCtaId = overlayCtaId
        return this
    }

    fun getPrivacyInformationIconImageId(): Int {
        return this.privacyInformationIconImageId
    }

    fun withAdLayoutBackgroundColor(adLayoutBackgroundColor: Int): NativeResourcesModelBuilder {
        this.adLayoutBackgroundColor = adLayoutBackgroundColor
        return this
    }

    fun getAdLayoutVerticalPaddingPx(): Int {
        return this.adLayoutVerticalPaddingPx
    }

    // The parameter is a non-null String, so a Java caller passing null gets a
    // NullPointerException from Kotlin's parameter check before the field is touched. The same
    // holds for every String-taking withX method.
    fun withSubtitleText(subtitleText: String): NativeResourcesModelBuilder {
        this.subtitleText = subtitleText
        return this
    }

    fun getReportIconViewId(): Int {
        return reportIconViewId
    }

    fun getReportIconDrawableRes(): Int {
        return reportIconDrawableRes
    }

    fun getHeaderStyleId(): Int {
        return headerStyleId
    }

    fun getRatingTextStyleId(): Int {
        return ratingTextStyleId

    }

    fun getHeaderIconViewId(): Int {
        return headerIconViewId
    }

    // Writes the same field as setLayout. The value is not checked, so any Int, including 0, is
    // stored as given.
    fun withLayout(layoutId: Int): NativeResourcesModelBuilder {
        this.layout = layoutId
        return this
    }

    fun getOverlayBackgroundId(): Int {
        return this.overlayBackgroundId
    }

    fun withOverlayGroupId(overlayGroupId: Int): NativeResourcesModelBuilder {
        this.overlayGroupId = overlayGroupId
        return this
    }

    fun getTitleStyleId(): Int {
        return titleStyleId
    }

    fun withTitleStyleId(titleStyleId: Int): NativeResourcesModelBuilder {
        this.titleStyleId = titleStyleId
        return this
    }

    // Only stores the flag. No other field is adjusted when it is turned on, so any related ids
    // must be set by their own calls.
    fun withDoubleNativeRenderer(isDoubleNativeRenderer: Boolean): NativeResourcesModelBuilder {
        this.isDoubleNativeRenderer = isDoubleNativeRenderer
        return this
    }

    fun withMaxNativeViewFixEnabled(isMaxNativeViewFixEnabled: Boolean): NativeResourcesModelBuilder {
        this.isMaxNativeViewFixEnabled = isMaxNativeViewFixEnabled
        return this
    }

    // Returns headerIconImageDrawableId despite the Placeholder suffix. No
    // getHeaderIconImageDrawableId function exists, and the property's own JVM getter is
    // getHeaderIconImageDrawableIdValue.
    fun getHeaderIconImageDrawableIdPlaceholder(): Int {
        return this.headerIconImageDrawableId
    }

    fun withHeaderIconViewId(headerIconViewId: Int): NativeResourcesModelBuilder {
        this.headerIconViewId = headerIconViewId
        return this
    }

    fun getMainImageId(): Int {
        return this.mainImageId
    }

    fun getOverlayHintDrawableId(): Int {
        return this.overlayHintDrawableId
    }

    fun withPrivacyInformationIconImageId(privacyInformationIconImageId: Int): NativeResourcesModelBuilder {
        this.privacyInformationIconImageId = privacyInformationIconImageId
        return this
    }

    fun getBackgroundColor(): Int {
        return this.backgroundColor
    }

    fun withHintDrawableOnTop(isHintDrawableOnTop: Boolean): NativeResourcesModelBuilder {
        this.isHintDrawableOnTop = isHintDrawableOnTop
        return this
    }

    fun getOverlayGroupId(): Int {
        return this.overlayGroupId
    }

    fun getTitleId(): Int {
        return this.titleId
    }

    // Reads the flag written by withMaxNativeViewFixEnabled, which is false unless that call was
    // made.
    fun isMaxNativeViewFixEnabled(): Boolean {
        return this.isMaxNativeViewFixEnabled
    }

    fun withOverlayHintStyleId(overlayHintStyleId: Int): NativeResourcesModelBuilder {
        this.overlayHintStyleId = overlayHintStyleId
        return this
    }

    fun withCallToActionId(callToActionId: Int): NativeResourcesModelBuilder {
        this.callToActionId = callToActionId
        return this
    }

    fun isNeedCustomStubVastState(): Boolean {
        return this.isNeedCustomStubVastState
    }

    fun withOverlayCtaStyleId(overlayCtaStyleId: Int): NativeResourcesModelBuilder {
        this.overlayCtaStyleId = overlayCtaStyleId
        return this
    }

    fun getTextId(): Int {
        return textId
    }

    fun withSubtitleId(subtitleId: Int): NativeResourcesModelBuilder {
        this.subtitleId = subtitleId
        return this
    }

    fun withOverlayHintDrawableId(overlayHintDrawableId: Int): NativeResourcesModelBuilder {
        this.overlayHintDrawableId = overlayHintDrawableId
        return this
    }

    fun getSubtitleId(): Int {
        return this.subtitleId
    }

    fun getHeaderId(): Int {
        return this.headerId
    }

    // The text is stored as given, with no trimming or fallback. An empty string and a value never
    // set read back identically through getTitleDefaultText.
    fun withTitleDefaultText(titleDefaultText: String): NativeResourcesModelBuilder {
        this.titleDefaultText = titleDefaultText
        return this
    }

    fun getOverlayCtaText(): String {
        return this.overlayCtaText
    }

    // backgroundColor, adLayoutBackgroundColor and topControlBackgroundColor are three independent
    // fields. Setting one never fills in another, so each must be set separately or stays 0.
    fun withBackgroundColor(backgroundColor: Int): NativeResourcesModelBuilder {
        this.backgroundColor = backgroundColor
        return this
    }

    fun getCallToActionDrawableId(): Int {
        return callToActionDrawableId
    }

    // Third writer of callToActionDrawableId alongside setCallToActionDrawableId and the property
    // setter; all three overwrite the single stored value.
    fun withCallToActionDrawableId(callToActionDrawableId: Int): NativeResourcesModelBuilder {
        this.callToActionDrawableId = callToActionDrawableId
        return this
    }

    fun getDefaultIconImageDrawableId(): Int {
        return this.defaultIconImageDrawableId
    }

    fun isDoubleNativeRenderer(): Boolean {
        return this.isDoubleNativeRenderer
    }

    fun withIconCornerRadius(iconCornerRadius: Float): NativeResourcesModelBuilder {
        this.iconCornerRadius = iconCornerRadius
        return this
    }

    fun withSubtitleStyleId(subtitleStyleId: Int): NativeResourcesModelBuilder {
        this.subtitleStyleId = subtitleStyleId
        return this
    }

    fun getTopControlId(): Int {
        return topControlId
    }

    fun withReportIconViewId(reportIconViewId: Int): NativeResourcesModelBuilder {
        this.reportIconViewId = reportIconViewId
        return this
    }

    fun withHeaderIconImageDrawableId(headerIconImageDrawableId: Int): NativeResourcesModelBuilder {
        this.headerIconImageDrawableId = headerIconImageDrawableId
        return this
    }

    // Writes through HashMap.put, so a repeated key replaces the earlier id: putExtra("k",
    // 1).putExtra("k", 2) leaves one entry whose value is 2. The map is shared with the results of
    // earlier build() calls, so adding an extra after building also changes those results.
    fun putExtra(key: String, resourceId: Int): NativeResourcesModelBuilder {
        extras.put(key, resourceId)
        return this
    }

    fun withOverlayBackgroundColorId(overlayBackgroundColorId: Int): NativeResourcesModelBuilder {
        this.overlayBackgroundColorId = overlayBackgroundColorId
        return this
    }

    fun getAdLayoutBackgroundColor(): Int {
        return this.adLayoutBackgroundColor
    }

    fun withCallToActionDefaultText(callToActionDefaultText: String): NativeResourcesModelBuilder {
        this.callToActionDefaultText = callToActionDefaultText
        return this
    }

    fun getOverlayCtaDrawableId(): Int {
        return this.overlayCtaDrawableId
    }

    fun withOverlayHintText(overlayHintText: String): NativeResourcesModelBuilder {
        this.overlayHintText = overlayHintText
        return this
    }

    fun withHeaderText(headerText: String): NativeResourcesModelBuilder {
        this.headerText = headerText
        return this
    }

    fun getSubtitleText(): String {
        return subtitleText
    }

    fun withOverlayCtaDrawableId(overlayCtaDrawableId: Int): NativeResourcesModelBuilder {
        this.overlayCtaDrawableId = overlayCtaDrawableId
        return this
    }

    fun withRatingTextStyleId(ratingTextStyleId: Int): NativeResourcesModelBuilder {
        this.ratingTextStyleId = ratingTextStyleId
        return this
    }

    fun getOverlayHintStyleId(): Int {
        return this.overlayHintStyleId
    }

    fun getCallToActionStyleId(): Int {
        return this.callToActionStyleId
    }

    fun getHeaderText(): String {
        return headerText
    }

    // Returns the live map, not a copy. A caller that puts or removes entries through it changes
    // this builder and every instance built from it.
    fun getExtras(): HashMap<String, Int> {
        return this.extras
    }

    fun withOverlayCtaText(overlayCtaText: String): NativeResourcesModelBuilder {
        this.overlayCtaText = overlayCtaText
        return this
    }

    fun getOverlayCtaId(): Int {
        return this.overlayCtaId
    }

    fun getNativeAdLayoutId(): Int {
        return nativeAdLayoutId
    }

    // Reads the flag written by withHintDrawableOnTop; false when that call was never made.
    fun isHintDrawableOnTop(): Boolean {
        return this.isHintDrawableOnTop
    }

    fun withNativeAdLayoutId(nativeAdLayoutId: Int): NativeResourcesModelBuilder {
        this.nativeAdLayoutId = nativeAdLayoutId
        return this
    }

    fun getCallToActionDefaultText(): String {
        return this.callToActionDefaultText
    }

    fun getNativeRootId(): Int {
        return nativeRootId
    }

    fun isKeepCallToAction(): Boolean {
        return this.isKeepCallToAction
    }

    // Sets the flag read by isNeedCustomStubVastState. Like every scalar withX call, it reaches
    // only the copies built after it.
    fun withNeedCustomStubVastState(isNeedCustomStubVastState: Boolean): NativeResourcesModelBuilder {
        this.isNeedCustomStubVastState = isNeedCustomStubVastState
        return this
    }

    fun withTitleId(titleId: Int): NativeResourcesModelBuilder {
        this.titleId = titleId
        return this
    }

    fun getIconCornerRadius(): Float {
        return this.iconCornerRadius
    }

    fun getTopControlBackgroundColor(): Int {
        return this.topControlBackgroundColor
    }

    fun getOverlayBackgroundColorId(): Int {
        return this.overlayBackgroundColorId
    }

    // Reads isDoubleSubtitleEnabled, written only by withDoubleSubtitleEnabled or the constructor
    // argument.
    fun isDoubleSubtitleEnabled(): Boolean {
        return this.isDoubleSubtitleEnabled
    }

    fun withNativeRootId(nativeRootId: Int): NativeResourcesModelBuilder {
        this.nativeRootId = nativeRootId
        return this
    }

    fun withDoubleSubtitleEnabled(isDoubleSubtitleEnabled: Boolean): NativeResourcesModelBuilder {
        this.isDoubleSubtitleEnabled = isDoubleSubtitleEnabled
        return this
    }

    fun withDefaultIconImageDrawableId(defaultIconImageDrawableId: Int): NativeResourcesModelBuilder {
        this.defaultIconImageDrawableId = defaultIconImageDrawableId
        return this
    }

    fun withIconImageId(iconImageId: Int): NativeResourcesModelBuilder {
        this.iconImageId = iconImageId
        return this
    }

    fun withOverlayHintId(overlayHintId: Int): NativeResourcesModelBuilder {
        this.overlayHintId = overlayHintId
        return this
    }

    fun getOverlayCtaStyleId(): Int {
        return this.overlayCtaStyleId
    }

    fun withOverlayBackgroundId(overlayBackgroundId: Int): NativeResourcesModelBuilder {
        this.overlayBackgroundId = overlayBackgroundId
        return this
    }

    fun withHeaderStyleId(headerStyleId: Int): NativeResourcesModelBuilder {
        this.headerStyleId = headerStyleId
        return this
    }

    fun withCallToActionStyleId(callToActionStyleId: Int): NativeResourcesModelBuilder {
        this.callToActionStyleId = callToActionStyleId
        return this
    }

    fun withReportIconDrawableRes(reportIconDrawableRes: Int): NativeResourcesModelBuilder {
        this.reportIconDrawableRes = reportIconDrawableRes
        return this
    }

    fun withHeaderId(headerId: Int): NativeResourcesModelBuilder {
        this.headerId = headerId
        return this
    }

    fun withTextStyleId(textStyleId: Int): NativeResourcesModelBuilder {
        this.textStyleId = textStyleId
        return this
    }

    fun getSubtitleStyleId(): Int {
        return this.subtitleStyleId
    }

    fun getOverlayHintText(): String {
        return this.overlayHintText
    }

    fun withTopControlId(topControlId: Int): NativeResourcesModelBuilder {
        this.topControlId = topControlId
        return this
    }

    // Sets the flag read by isKeepCallToAction. Nothing in this class changes callToActionId or
    // its text based on it.
    fun withKeepCallToAction(isKeepCallToAction: Boolean): NativeResourcesModelBuilder {
        this.isKeepCallToAction = isKeepCallToAction
        return this
    }

    /**
     * The VAST player's container, kept in extras under the key VastNativeViewHolder looks it up
     * by (the one NativeAdBuilder fills for the fullscreen VAST layouts).
     */
    fun withVastAdContainerId(vastAdContainerId: Int): NativeResourcesModelBuilder =
        putExtra("PrebidVastSdkHolder.vast_container_id", vastAdContainerId)

    /** The in-house VAST looks' video icon drawable, kept in extras beside the VAST container. */
    fun withVideoIconId(videoIconId: Int): NativeResourcesModelBuilder = putExtra("VIDEO_ICON_ID", videoIconId)

    // Stores the rating-text view id. Its style is kept separately in ratingTextStyleId and set
    // with withRatingTextStyleId.
    fun withRatingTextId(ratingTextId: Int): NativeResourcesModelBuilder {
        this.ratingTextId = ratingTextId
        return this
    }

    // Returns the id from withRatingTextId or the constructor, or 0 when neither set it.
    fun getRatingTextId(): Int {
        return this.ratingTextId
    }

}
