package net.pubnative.lite.sdk.viewability;

public final class R {
  private R() {}

  public static final class attr {
    public static final int alpha = 2130968637;

    public static final int font = 2130969220;

    public static final int fontProviderAuthority = 2130969222;

    public static final int fontProviderCerts = 2130969223;

    public static final int fontProviderFetchStrategy = 2130969225;

    public static final int fontProviderFetchTimeout = 2130969226;

    public static final int fontProviderPackage = 2130969227;

    public static final int fontProviderQuery = 2130969228;

    public static final int fontStyle = 2130969230;

    public static final int fontVariationSettings = 2130969231;

    public static final int fontWeight = 2130969232;

    public static final int ttcIndex = 2130970240;

    private attr() {}
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131100886;

    public static final int notification_icon_bg_color = 2131100889;

    public static final int ripple_material_light = 2131100961;

    public static final int secondary_text_default_material_light = 2131100974;

    private color() {}
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165344;

    public static final int compat_button_inset_vertical_material = 2131165345;

    public static final int compat_button_padding_horizontal_material = 2131165346;

    public static final int compat_button_padding_vertical_material = 2131165347;

    public static final int compat_control_corner_material = 2131165348;

    public static final int compat_notification_large_icon_max_height = 2131165349;

    public static final int compat_notification_large_icon_max_width = 2131165350;

    public static final int notification_action_icon_size = 2131166447;

    public static final int notification_action_text_size = 2131166448;

    public static final int notification_big_circle_margin = 2131166449;

    public static final int notification_content_margin_start = 2131166454;

    public static final int notification_large_icon_height = 2131166464;

    public static final int notification_large_icon_width = 2131166465;

    public static final int notification_main_column_padding_top = 2131166466;

    public static final int notification_media_narrow_margin = 2131166467;

    public static final int notification_right_icon_size = 2131166468;

    public static final int notification_right_side_padding_top = 2131166469;

    public static final int notification_small_icon_background_padding = 2131166470;

    public static final int notification_small_icon_size_as_large = 2131166471;

    public static final int notification_subtext_size = 2131166472;

    public static final int notification_top_pad = 2131166474;

    public static final int notification_top_pad_large_text = 2131166475;

    private dimen() {}
  }

  public static final class drawable {
    public static final int notification_action_background = 2131232712;

    public static final int notification_bg = 2131232716;

    public static final int notification_bg_low = 2131232717;

    public static final int notification_bg_low_normal = 2131232718;

    public static final int notification_bg_low_pressed = 2131232719;

    public static final int notification_bg_normal = 2131232720;

    public static final int notification_bg_normal_pressed = 2131232721;

    public static final int notification_icon_background = 2131232725;

    public static final int notification_template_icon_bg = 2131232728;

    public static final int notification_template_icon_low_bg = 2131232729;

    public static final int notification_tile_bg = 2131232730;

    public static final int notify_panel_notification_icon_bg = 2131232732;

    private drawable() {}
  }

  public static final class id {
    public static final int accessibility_action_clickable_span = 2131361815;

    public static final int accessibility_custom_action_0 = 2131361816;

    public static final int accessibility_custom_action_1 = 2131361817;

    public static final int accessibility_custom_action_10 = 2131361818;

    public static final int accessibility_custom_action_11 = 2131361819;

    public static final int accessibility_custom_action_12 = 2131361820;

    public static final int accessibility_custom_action_13 = 2131361821;

    public static final int accessibility_custom_action_14 = 2131361822;

    public static final int accessibility_custom_action_15 = 2131361823;

    public static final int accessibility_custom_action_16 = 2131361824;

    public static final int accessibility_custom_action_17 = 2131361825;

    public static final int accessibility_custom_action_18 = 2131361826;

    public static final int accessibility_custom_action_19 = 2131361827;

    public static final int accessibility_custom_action_2 = 2131361828;

    public static final int accessibility_custom_action_20 = 2131361829;

    public static final int accessibility_custom_action_21 = 2131361830;

    public static final int accessibility_custom_action_22 = 2131361831;

    public static final int accessibility_custom_action_23 = 2131361832;

    public static final int accessibility_custom_action_24 = 2131361833;

    public static final int accessibility_custom_action_25 = 2131361834;

    public static final int accessibility_custom_action_26 = 2131361835;

    public static final int accessibility_custom_action_27 = 2131361836;

    public static final int accessibility_custom_action_28 = 2131361837;

    public static final int accessibility_custom_action_29 = 2131361838;

    public static final int accessibility_custom_action_3 = 2131361839;

    public static final int accessibility_custom_action_30 = 2131361840;

    public static final int accessibility_custom_action_31 = 2131361841;

    public static final int accessibility_custom_action_4 = 2131361842;

    public static final int accessibility_custom_action_5 = 2131361843;

    public static final int accessibility_custom_action_6 = 2131361844;

    public static final int accessibility_custom_action_7 = 2131361845;

    public static final int accessibility_custom_action_8 = 2131361846;

    public static final int accessibility_custom_action_9 = 2131361847;

    public static final int action_container = 2131361860;

    public static final int action_divider = 2131361862;

    public static final int action_image = 2131361863;

    public static final int action_text = 2131361870;

    public static final int actions = 2131361872;

    public static final int async = 2131361994;

    public static final int blocking = 2131362139;

    public static final int chronometer = 2131362305;

    public static final int dialog_button = 2131362576;

    public static final int forever = 2131362885;

    public static final int icon = 2131363028;

    public static final int icon_group = 2131363032;

    public static final int info = 2131363084;

    public static final int italic = 2131363314;

    public static final int line1 = 2131363508;

    public static final int line3 = 2131363509;

    public static final int normal = 2131363931;

    public static final int notification_background = 2131363946;

    public static final int notification_main_column = 2131363950;

    public static final int notification_main_column_container = 2131363951;

    public static final int right_icon = 2131364197;

    public static final int right_side = 2131364199;

    public static final int tag_accessibility_actions = 2131364495;

    public static final int tag_accessibility_clickable_spans = 2131364496;

    public static final int tag_accessibility_heading = 2131364497;

    public static final int tag_accessibility_pane_title = 2131364498;

    public static final int tag_screen_reader_focusable = 2131364503;

    public static final int tag_transition_group = 2131364506;

    public static final int tag_unhandled_key_event_manager = 2131364507;

    public static final int tag_unhandled_key_listeners = 2131364508;

    public static final int text = 2131364521;

    public static final int text2 = 2131364522;

    public static final int time = 2131364585;

    public static final int title = 2131364593;

    private id() {}
  }

  public static final class integer {
    public static final int status_bar_notification_info_maxnum = 2131427425;

    private integer() {}
  }

  public static final class layout {
    public static final int custom_dialog = 2131558701;

    public static final int notification_action = 2131559387;

    public static final int notification_action_tombstone = 2131559388;

    public static final int notification_template_custom_big = 2131559396;

    public static final int notification_template_icon_group = 2131559399;

    public static final int notification_template_part_chronometer = 2131559403;

    public static final int notification_template_part_time = 2131559404;

    private layout() {}
  }

  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131955336;

    private string() {}
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2132017896;

    public static final int TextAppearance_Compat_Notification_Info = 2132017897;

    public static final int TextAppearance_Compat_Notification_Line2 = 2132017899;

    public static final int TextAppearance_Compat_Notification_Time = 2132017902;

    public static final int TextAppearance_Compat_Notification_Title = 2132017904;

    public static final int Widget_Compat_NotificationActionContainer = 2132018347;

    public static final int Widget_Compat_NotificationActionText = 2132018348;

    private style() {}
  }

  public static final class styleable {
    public static final int[] ColorStateListItem = new int[] {
      16843173, 16843551, 16844359, 2130968637, 2130969371
    };

    public static final int ColorStateListItem_alpha = 3;

    public static final int ColorStateListItem_android_alpha = 1;

    public static final int ColorStateListItem_android_color = 0;

    public static final int ColorStateListItem_android_lStar = 2;

    public static final int ColorStateListItem_lStar = 4;

    public static final int[] FontFamily = new int[] {
      2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969229
    };

    public static final int[] FontFamilyFont = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969220, 2130969230, 2130969231, 2130969232, 2130970240
    };

    public static final int FontFamilyFont_android_font = 0;

    public static final int FontFamilyFont_android_fontStyle = 2;

    public static final int FontFamilyFont_android_fontVariationSettings = 4;

    public static final int FontFamilyFont_android_fontWeight = 1;

    public static final int FontFamilyFont_android_ttcIndex = 3;

    public static final int FontFamilyFont_font = 5;

    public static final int FontFamilyFont_fontStyle = 6;

    public static final int FontFamilyFont_fontVariationSettings = 7;

    public static final int FontFamilyFont_fontWeight = 8;

    public static final int FontFamilyFont_ttcIndex = 9;

    public static final int FontFamily_fontProviderAuthority = 0;

    public static final int FontFamily_fontProviderCerts = 1;

    public static final int FontFamily_fontProviderFallbackQuery = 2;

    public static final int FontFamily_fontProviderFetchStrategy = 3;

    public static final int FontFamily_fontProviderFetchTimeout = 4;

    public static final int FontFamily_fontProviderPackage = 5;

    public static final int FontFamily_fontProviderQuery = 6;

    public static final int FontFamily_fontProviderSystemFontFamily = 7;

    public static final int[] GradientColor = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
    };

    public static final int[] GradientColorItem = new int[] {
      16843173, 16844052
    };

    public static final int GradientColorItem_android_color = 0;

    public static final int GradientColorItem_android_offset = 1;

    public static final int GradientColor_android_centerColor = 7;

    public static final int GradientColor_android_centerX = 3;

    public static final int GradientColor_android_centerY = 4;

    public static final int GradientColor_android_endColor = 1;

    public static final int GradientColor_android_endX = 10;

    public static final int GradientColor_android_endY = 11;

    public static final int GradientColor_android_gradientRadius = 5;

    public static final int GradientColor_android_startColor = 0;

    public static final int GradientColor_android_startX = 8;

    public static final int GradientColor_android_startY = 9;

    public static final int GradientColor_android_tileMode = 6;

    public static final int GradientColor_android_type = 2;

    private styleable() {}
  }
}
