/*
 * Holds the key strings for A/B experiments. Most are compile-time constants used exactly as
 * written. The rest are ordinary vals built once, when the object initialises, by putting the
 * interactor's experiment prefix in front of a fixed suffix, so those keys vary with that prefix.
 * Changing any string changes the key callers pass on.
 */
package mobi.garlavel.app.ab

import ads3.InteractorLocator

object ABExperimentNames{
    /**
     * Computed once, on first access to a non-const member, since const vals are inlined and never
     * initialise the object; if getInteractor or experimentPrefix throws here, the object fails to
     * initialise and every prefixed key becomes unusable.
     */
    private val prefix = InteractorLocator.getInteractor().experimentPrefix()

    /**
     * Unprefixed const keys are copied into calling code at compile time, so edits take effect
     * only where callers are recompiled.
     */
    const val AD_IMPRESSION_META_SDK = "ad_impression_meta_sdk_android"
    const val EXTRA_FETCH_THREADS = "01_11_23_extra_fetch_threads"
    const val EXPERIMENT_CANARY = "2022_12_27_experiment_canary"
    const val TERMINATION_HANDLING_V3 = "03_09_2023_termination_handling_v3"
    const val WEB_GAMES = "2024_07_03_web_games"
    const val GUESTS_SCREEN_DELETE = "2024_08_05_guests_screen_delete"
    const val ONBOARDING_PUSH_REQUEST_AFTER_INTERSTITIAL =
        "2025_03_17_onboarding_push_request_after_interstitial_android"

    /**
     * Example: with a prefix of "test_", this becomes "test_2025_08_03_deeplink_pe_android_v2";
     * the inner ${"..."} simply inserts the literal after the prefix.
     */
    val DEEPLINK_PROJECT_ELEMENT = "$prefix${"2025_08_03_deeplink_pe_android_v2"}"

    val NOTIFICATIONS_SCREEN = "$prefix${"2024_07_17_notifications_screen_android"}"

    val PAID_SUBSCRIPTION = "$prefix${"2025_05_21_paid_subscription_android_v2"}"

    /**
     * Each prefixed key follows the same pattern: the prefix read at initialisation, then the
     * literal, with nothing in between.
     */
    val PAID_SUBSCRIPTION_ENTRY_POINTS =
        "$prefix${"2024_10_14_paid_subscription_entry_points_android_v2"}"

    val LIMITED_TIME_OFFER =
        "$prefix${"2025_02_14_paid_subs_limited_time_offer_android"}"

    val EXPLANATION_ON_INT_DOWNLOADING =
        "$prefix${"2025_03_24_explanation_on_int_downloading_android"}"

    val CROSS_PROMOTION_TOP_BANNER =
        "$prefix${"2025_08_28_crosspromotion_top_banner_android"}"

    val CROSS_PROMOTION_INTERSTITIAL =
        "$prefix${"2025_08_28_crosspromotion_Interstitial_android"}"

    val CROSS_PROMOTION_FOOTER =
        "$prefix${"2025_08_28_crosspromotion_sticky_footer_android"}"

    /**
     * From here to the end every key is a const with no prefix, used verbatim like those at the
     * top.
     */
    const val OFFER_FEED = "2024_03_28_offer_feed"
    const val ANTISPAM_CHATS = "2024_04_11_chat_antispam"
    const val AP = "2023_07_25_featured_android"
    const val BOOST_POST_UPSELL = "2024_07_29_boost_post_upsell_android"
    const val DISABLE_EMAIL_SIGN_UP_ANDROID = "2024_09_06_disable_email_sign_up_android"
    const val INAPP_BOOST_MEME_2 = "2019_06_20_inapp_boost_meme_2"
    const val ROAS = "2024_07_03_roas_android"
    const val TAGS_IN_NEW_STUDIO = "2024_05_24_tags_in_new_studio_android"

    const val CHAT_PRIVACY_SETTINGS = "2024_08_19_chat_privacy_settings"
    const val NEW_FEED_NAME = "2024_05_31_new_feeds_name"
    const val DEEPLINK_IN_FEATURED = "2021_07_15_deeplink_in_featured_2"
    const val DYNAMIC_ICON_CHANGE = "2024_05_07_dynamic_icon_change"
    const val DYNAMIC_ICON_CHANGE_ABPV = "2024_15_10_dynamic_icon_change_abpv"
    const val NEW_CHATS = "2024_04_02_android_new_chats"
    const val NEW_MENU = "2024_05_16_new_menu_with_channels_android"
    const val NEW_TOS = "2022_05_26_new_tos_android"
    const val POLL_POPUP = "2022_06_06_poll_popup"
    const val SHUFFLE_CHANNEL = "12_06_24_shuffle_channel"
    const val SMOOTH_SCROLLING = "2025_07_04_smooth_scrolling_android"
    const val TERMS_OF_SERVICE_ONBOARDING = "07_02_2022_onboarding_tems_of_use_android"

    const val ASK_TO_SMILE_PERIODICITY = "2020_08_12_ask_to_smile_2"
    const val BLOCKED_AGE_REQUEST = "2024_12_12_blocked_age_request_android"
    const val EXOPLAYER_GLIDE_CACHE = "2024_14_03_exoplayer_glide_cache"
    const val FIXED_POSITION_CONTENT = "2024_08_29_fixed_position_content_android"
    const val HAPTIC_LIKES_SUBS = "2024_04_04_taptic_likes_subs_android"
    const val NEW_COUNTER_ANDROID = "2024_08_22_new_counter_android"
    const val RESTART_AFTER_BACKGROUND = "2022_06_10_restart_after_background"
    const val SCROLL_VIDEO_TIMECODE = "2024_06_26_scroll_video_timecode_android"
    const val SHOW_TAGS_IN_FEED = "2024_05_24_show_tags_in_feeds_android"
    const val TRENDING_COMMENTS = "2020_10_29_trending_comments"
    const val MENU_BADGE = "2020_12_01_menu_badge"
    const val SCALE_TAGS_ON_VIDEO = "2024_09_26_scale_tags_on_video_android"
    const val CONTENT_EVENTS_IN_REALTIME = "2024_01_16_content_events_in_realtime_android"

    const val ADD_MEME_FROM_SHARING = "2021_03_01_add_meme_from_sharing"
    const val COLLECTIVE_FOR_UNLOGGED = "2020_06_29_collective_for_unlogged"
    const val SHARING_NO_INSTAGRAM = "2021_04_30_sharing_no_ig"

    const val DISABLE_SHORTCUT = "2022_07_21_disable_shortcut_2"
    const val SURVEY = "2024_01_23_pe_survey_webview"
    const val STORE_REVIEWS = "2021_01_15_store_reviews"
    const val SWAP_LOGIN_SCREENS = "2021_02_16_swap_login_screens"

    const val OPEN_CHATS = "2024_04_02_chat_open_chats"
}
