/*
 * Holds references to the standard views of an inflated native ad layout, each looked up by the
 * resource id that a NativeResourcesModelBuilder supplies. Subclasses call fillFromResources from
 * their factories and then add their own container view. Until that call every view field is null,
 * and any id absent from the layout also leaves its field null.
 */
package co.`milavia`.bricks.ads.miteza.nativead.holders

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ads.bidding9.NativeResourcesModelBuilder

abstract class BaseNativeViewHolder {
    var mainView: View? = null
    var titleView: TextView? = null
    var textView: TextView? = null
    var callToActionView: Button? = null
    var iconImageView: ImageView? = null
    var privacyInformationIconImageView: ImageView? = null

    var headerView: TextView? = null

    var subtitleView: TextView? = null

    var ratingTextView: TextView? = null

    var headerIconView: ImageView? = null

    var reportIconView: ImageView? = null

    var nativeRootView: View? = null

    var topControlView: View? = null
    /**
     * Copied from the builder in fillFromResources, and only this class can change it.
     */
    var isNeedCustomStubVastState = false
        private set

    /**
     * Each MREC holder's override calls this first, so the shared fields are set before it looks
     * up its own container view.
     */
    protected open fun fillFromResources(view: View, builder: NativeResourcesModelBuilder) {
        mainView = view
        headerView = view.findViewById(builder.headerId)

        nativeRootView = view.findViewById(builder.nativeRootId)
        privacyInformationIconImageView = view.findViewById(builder.privacyInformationIconImageId)
        iconImageView = view.findViewById(builder.iconImageId)

        titleView = view.findViewById(builder.titleId)
        subtitleView = view.findViewById(builder.subtitleId)
        textView = view.findViewById(builder.textId)
        ratingTextView = view.findViewById(builder.ratingTextId)
        callToActionView = view.findViewById(builder.callToActionId)
        headerIconView = view.findViewById(builder.headerIconViewId)
        reportIconView = view.findViewById(builder.reportIconViewId)
        topControlView = view.findViewById(builder.topControlId)
        isNeedCustomStubVastState = builder.isNeedCustomStubVastState
    }
}
