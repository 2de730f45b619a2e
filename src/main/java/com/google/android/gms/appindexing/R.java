package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772121;
        public static final int circleCrop = 2130772091;
        public static final int colorScheme = 2130772122;
        public static final int imageAspectRatio = 2130772090;
        public static final int imageAspectRatioAdjust = 2130772089;
        public static final int scopeUris = 2130772123;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131755164;
        public static final int common_google_signin_btn_text_dark = 2131755471;
        public static final int common_google_signin_btn_text_dark_default = 2131755165;
        public static final int common_google_signin_btn_text_dark_disabled = 2131755166;
        public static final int common_google_signin_btn_text_dark_focused = 2131755167;
        public static final int common_google_signin_btn_text_dark_pressed = 2131755168;
        public static final int common_google_signin_btn_text_light = 2131755472;
        public static final int common_google_signin_btn_text_light_default = 2131755169;
        public static final int common_google_signin_btn_text_light_disabled = 2131755170;
        public static final int common_google_signin_btn_text_light_focused = 2131755171;
        public static final int common_google_signin_btn_text_light_pressed = 2131755172;
        public static final int common_plus_signin_btn_text_dark = 2131755473;
        public static final int common_plus_signin_btn_text_dark_default = 2131755173;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131755174;
        public static final int common_plus_signin_btn_text_dark_focused = 2131755175;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131755176;
        public static final int common_plus_signin_btn_text_light = 2131755474;
        public static final int common_plus_signin_btn_text_light_default = 2131755177;
        public static final int common_plus_signin_btn_text_light_disabled = 2131755178;
        public static final int common_plus_signin_btn_text_light_focused = 2131755179;
        public static final int common_plus_signin_btn_text_light_pressed = 2131755180;
    }

    public static final class dimen {
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837746;
        public static final int common_google_signin_btn_icon_dark = 2130837747;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837748;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837749;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837750;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837751;
        public static final int common_google_signin_btn_icon_light = 2130837752;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837753;
        public static final int common_google_signin_btn_icon_light_focused = 2130837754;
        public static final int common_google_signin_btn_icon_light_normal = 2130837755;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837756;
        public static final int common_google_signin_btn_text_dark = 2130837757;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837758;
        public static final int common_google_signin_btn_text_dark_focused = 2130837759;
        public static final int common_google_signin_btn_text_dark_normal = 2130837760;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837761;
        public static final int common_google_signin_btn_text_light = 2130837762;
        public static final int common_google_signin_btn_text_light_disabled = 2130837763;
        public static final int common_google_signin_btn_text_light_focused = 2130837764;
        public static final int common_google_signin_btn_text_light_normal = 2130837765;
        public static final int common_google_signin_btn_text_light_pressed = 2130837766;
        public static final int common_ic_googleplayservices = 2130837767;
        public static final int common_plus_signin_btn_icon_dark = 2130837769;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837770;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837771;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837772;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837773;
        public static final int common_plus_signin_btn_icon_light = 2130837774;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837775;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837776;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837777;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837778;
        public static final int common_plus_signin_btn_text_dark = 2130837779;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837780;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837781;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837782;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837783;
        public static final int common_plus_signin_btn_text_light = 2130837784;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837785;
        public static final int common_plus_signin_btn_text_light_focused = 2130837786;
        public static final int common_plus_signin_btn_text_light_normal = 2130837787;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837788;
    }

    public static final class id {
        public static final int adjust_height = 2131820594;
        public static final int adjust_width = 2131820595;
        public static final int auto = 2131820607;
        public static final int dark = 2131820608;
        public static final int icon_only = 2131820604;
        public static final int light = 2131820609;
        public static final int match_parent = 2131820602;
        public static final int none = 2131820577;
        public static final int normal = 2131820573;
        public static final int standard = 2131820605;
        public static final int test = 2131820835;
        public static final int wide = 2131820606;
        public static final int wrap_content = 2131820603;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131623942;
    }

    public static final class layout {
    }

    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131298032;
        public static final int auth_google_play_services_client_google_display_name = 2131298033;
        public static final int common_google_play_services_api_unavailable_text = 2131296292;
        public static final int common_google_play_services_enable_button = 2131296293;
        public static final int common_google_play_services_enable_text = 2131296294;
        public static final int common_google_play_services_enable_title = 2131296295;
        public static final int common_google_play_services_install_button = 2131296296;
        public static final int common_google_play_services_install_text_phone = 2131296297;
        public static final int common_google_play_services_install_text_tablet = 2131296298;
        public static final int common_google_play_services_install_title = 2131296299;
        public static final int common_google_play_services_invalid_account_text = 2131296300;
        public static final int common_google_play_services_invalid_account_title = 2131296301;
        public static final int common_google_play_services_network_error_text = 2131296302;
        public static final int common_google_play_services_network_error_title = 2131296303;
        public static final int common_google_play_services_notification_ticker = 2131296304;
        public static final int common_google_play_services_restricted_profile_text = 2131296305;
        public static final int common_google_play_services_restricted_profile_title = 2131296306;
        public static final int common_google_play_services_sign_in_failed_text = 2131296307;
        public static final int common_google_play_services_sign_in_failed_title = 2131296308;
        public static final int common_google_play_services_unknown_issue = 2131296309;
        public static final int common_google_play_services_unsupported_text = 2131296310;
        public static final int common_google_play_services_unsupported_title = 2131296311;
        public static final int common_google_play_services_update_button = 2131296312;
        public static final int common_google_play_services_update_text = 2131296313;
        public static final int common_google_play_services_update_title = 2131296314;
        public static final int common_google_play_services_updating_text = 2131296315;
        public static final int common_google_play_services_updating_title = 2131296316;
        public static final int common_google_play_services_wear_update_text = 2131296317;
        public static final int common_open_on_phone = 2131296318;
        public static final int common_signin_button_text = 2131296319;
        public static final int common_signin_button_text_long = 2131296320;
    }

    public static final class style {
    }

    public static final class styleable {
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] LoadingImageView = new int[]{com.google.android.gms.appindexing.R.attr.imageAspectRatioAdjust, com.google.android.gms.appindexing.R.attr.imageAspectRatio, com.google.android.gms.appindexing.R.attr.circleCrop};
        public static final int[] SignInButton = new int[]{com.google.android.gms.appindexing.R.attr.buttonSize, com.google.android.gms.appindexing.R.attr.colorScheme, com.google.android.gms.appindexing.R.attr.scopeUris};
    }

    public static final class raw {
    }
}
