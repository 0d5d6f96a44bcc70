package com.google.firebase.firebase_common;

public final class R {
    public static final class attr {
        public static final int font = 2130903058;
        public static final int fontProviderAuthority = 2130903059;
        public static final int fontProviderCerts = 2130903060;
        public static final int fontProviderFetchStrategy = 2130903061;
        public static final int fontProviderFetchTimeout = 2130903062;
        public static final int fontProviderPackage = 2130903063;
        public static final int fontProviderQuery = 2130903064;
        public static final int fontStyle = 2130903065;
        public static final int fontWeight = 2130903066;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034203;
        public static final int notification_icon_bg_color = 2131034204;
        public static final int notification_material_background_media_default_color = 2131034205;
        public static final int primary_text_default_material_dark = 2131034206;
        public static final int ripple_material_light = 2131034207;
        public static final int secondary_text_default_material_dark = 2131034208;
        public static final int secondary_text_default_material_light = 2131034209;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099682;
        public static final int compat_button_inset_vertical_material = 2131099683;
        public static final int compat_button_padding_horizontal_material = 2131099684;
        public static final int compat_button_padding_vertical_material = 2131099685;
        public static final int compat_control_corner_material = 2131099686;
        public static final int notification_action_icon_size = 2131099694;
        public static final int notification_action_text_size = 2131099695;
        public static final int notification_big_circle_margin = 2131099696;
        public static final int notification_content_margin_start = 2131099697;
        public static final int notification_large_icon_height = 2131099698;
        public static final int notification_large_icon_width = 2131099699;
        public static final int notification_main_column_padding_top = 2131099700;
        public static final int notification_media_narrow_margin = 2131099701;
        public static final int notification_right_icon_size = 2131099702;
        public static final int notification_right_side_padding_top = 2131099703;
        public static final int notification_small_icon_background_padding = 2131099704;
        public static final int notification_small_icon_size_as_large = 2131099705;
        public static final int notification_subtext_size = 2131099706;
        public static final int notification_top_pad = 2131099707;
        public static final int notification_top_pad_large_text = 2131099708;
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165374;
        public static final int notification_bg = 2131165376;
        public static final int notification_bg_low = 2131165377;
        public static final int notification_bg_low_normal = 2131165378;
        public static final int notification_bg_low_pressed = 2131165379;
        public static final int notification_bg_normal = 2131165380;
        public static final int notification_bg_normal_pressed = 2131165381;
        public static final int notification_icon_background = 2131165382;
        public static final int notification_template_icon_bg = 2131165384;
        public static final int notification_template_icon_low_bg = 2131165385;
        public static final int notification_tile_bg = 2131165386;
        public static final int notify_panel_notification_icon_bg = 2131165388;
    }

    public static final class id {
        public static final int action0 = 2131230724;
        public static final int action_container = 2131230725;
        public static final int action_divider = 2131230726;
        public static final int action_image = 2131230727;
        public static final int action_text = 2131230729;
        public static final int actions = 2131230730;
        public static final int async = 2131230765;
        public static final int blocking = 2131230770;
        public static final int cancel_action = 2131230787;
        public static final int chronometer = 2131230804;
        public static final int end_padder = 2131230866;
        public static final int forever = 2131230894;
        public static final int icon = 2131230911;
        public static final int icon_group = 2131230912;
        public static final int info = 2131230916;
        public static final int italic = 2131230918;
        public static final int line1 = 2131230940;
        public static final int line3 = 2131230941;
        public static final int media_actions = 2131230969;
        public static final int normal = 2131230988;
        public static final int notification_background = 2131230991;
        public static final int notification_main_column = 2131231001;
        public static final int notification_main_column_container = 2131231002;
        public static final int right_icon = 2131231093;
        public static final int right_side = 2131231094;
        public static final int status_bar_latest_event_content = 2131231148;
        public static final int text = 2131231158;
        public static final int text2 = 2131231159;
        public static final int time = 2131231169;
        public static final int title = 2131231171;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296256;
        public static final int google_play_services_version = 2131296257;
        public static final int status_bar_notification_info_maxnum = 2131296258;
    }

    public static final class layout {
        public static final int notification_action = 2131361868;
        public static final int notification_action_tombstone = 2131361869;
        public static final int notification_media_action = 2131361870;
        public static final int notification_media_cancel_action = 2131361871;
        public static final int notification_template_big_media = 2131361873;
        public static final int notification_template_big_media_custom = 2131361874;
        public static final int notification_template_big_media_narrow = 2131361875;
        public static final int notification_template_big_media_narrow_custom = 2131361876;
        public static final int notification_template_custom_big = 2131361877;
        public static final int notification_template_icon_group = 2131361878;
        public static final int notification_template_lines_media = 2131361879;
        public static final int notification_template_media = 2131361880;
        public static final int notification_template_media_custom = 2131361881;
        public static final int notification_template_part_chronometer = 2131361882;
        public static final int notification_template_part_time = 2131361883;
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131492944;
        public static final int status_bar_notification_info_overflow = 2131493009;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131558424;
        public static final int TextAppearance_Compat_Notification_Info = 2131558425;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131558426;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131558427;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558428;
        public static final int TextAppearance_Compat_Notification_Media = 2131558429;
        public static final int TextAppearance_Compat_Notification_Time = 2131558430;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131558431;
        public static final int TextAppearance_Compat_Notification_Title = 2131558432;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131558433;
        public static final int Widget_Compat_NotificationActionContainer = 2131558435;
        public static final int Widget_Compat_NotificationActionText = 2131558436;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064};
        public static final int FontFamilyFont_font = 0;
        public static final int[] FontFamilyFont = {2130903058, 2130903065, 2130903066};
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
