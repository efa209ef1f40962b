/*
 * Lists the actions offered for a feed item, split into default actions and social share targets.
 * Each carries a title string resource, an icon given as a resource id or a Drawable, and a text
 * style. An entry picks its constructor by the second argument: an int id uses the resource form,
 * and null selects the Drawable form.
 */
package feed.actions;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;

import co.briroto.x.R;

public enum FeedAction {

    //region ================ Default

    COPY(R.string.feed_action_copy_link_to_work, R.drawable.ic_meme_link),
    SAVE(R.string.feed_action_save_work, R.drawable.ic_meme_save),
    /**
     * Has the same title as SAVE and differs only by icon; the no-watermark pair follows the same
     * pattern.
     */
    PREMIUM_SAVE(R.string.feed_action_save_work, R.drawable.ic_meme_save_premium),
    NO_WATERMARK_SAVE(R.string.feed_action_save_work_without_watermark, R.drawable.ic_meme_save_wo_watermark),
    NO_WATERMARK_PREMIUM_SAVE(R.string.feed_action_save_work_without_watermark, R.drawable.ic_meme_save_wo_watermark_premium),
    REPUBLISH(R.string.feed_action_republish, R.drawable.ic_meme_republish),
    REPUBLISHED(R.string.feed_action_republish_cancel, R.drawable.ic_meme_republished),
    SUMMARY(R.string.feed_action_show_summary, R.drawable.ic_meme_summary),
    DELETE(R.string.feed_action_remove_work, R.drawable.ic_meme_remove),
    REPORT(R.string.feed_action_abuse_work, R.drawable.ic_meme_report),
    BLOCK_USER(R.string.feed_action_block_user, R.drawable.ic_meme_block_user),
    PIN(R.string.profile_pins_pin, 2131232533),
    UNPIN(R.string.profile_pins_unpin, 2131232534),
    BAN(R.string.feed_community_mod_share_menu_ban_btn, R.drawable.ban_menu),
    BOOST(R.string.boost_meme, 2131231282),
    MAKE_A_MEME(R.string.feed_action_share_make_meme, R.drawable.ic_meme_create),
    REMOVE_ADS(R.string.feed_action_remove_ads, R.drawable.ic_meme_remove_ads),

    //endregion

    //region ================ Social

    FACEBOOK(R.string.social_nets_facebook, 2131230964),
    TWITTER(R.string.social_nets_twitter, 2131230967),
    FACEBOOK_MESSENGER(R.string.social_nets_facebook_messenger, 2131232811),
    WHATSAPP(R.string.feed_action_share_via_whatsapp, 2131232812),
    /**
     * A null icon resolves to the Drawable constructor, leaving iconRes at 0 and icon null, so the
     * action has no icon of either kind.
     */
    INSTAGRAM(R.string.social_net_instagram, null),
    INSTA_STORIES(R.string.social_net_instagram_stories, R.drawable.ic_instagram_stories),
    VK(R.string.social_nets_vkontakte, null),
    ODNOKLASSNIKI(R.string.social_nets_odnoklassniki, null),
    LINKED_IN(R.string.social_net_linkedin, null),
    SNAPCHAT(R.string.social_net_snapchat, R.drawable.ic_snapchat),
    SMS(R.string.feed_action_share_via_sms, 2131230966),
    EMAIL(R.string.feed_action_share_via_email, 2131230965),
    INTENT_SEND(R.string.feed_action_more, R.drawable.ic_meme_more),
    CHAT(R.string.profile_settings_notifications_chat_header, R.drawable.ic_meme_chat);

    /**
     * Both two-argument constructors apply the bottom-sheet text appearance as the default style.
     */
    FeedAction(int titleRes, Drawable icon) {
        this(titleRes, icon, R.style.TextAppearance_Main_BottomSheet);
    }

    FeedAction(int titleRes, int iconRes) {
        this(titleRes, iconRes, R.style.TextAppearance_Main_BottomSheet);
    }

    /**
     * Each constructor sets only one of icon and iconRes; the other keeps its default, null or 0.
     */
    FeedAction(int titleRes, Drawable icon, @StyleRes int styleRes) {
        this.titleRes = titleRes;
        this.icon = icon;
        this.styleRes = styleRes;
    }

    FeedAction(int titleRes, int iconRes, @StyleRes int styleRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.styleRes = styleRes;
    }

    //endregion

    @StringRes
    public int titleRes;
    /**
     * iconRes and icon, like titleRes, are public and mutable. Enum constants are shared, so a
     * change is seen by every user of that constant.
     */
    @DrawableRes
    public int iconRes;
    @StyleRes
    public final int styleRes;
    public Drawable icon;
}
