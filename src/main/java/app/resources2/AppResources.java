/*
 * Holds named integer constants, grouped by kind into nested classes, so other code can refer to
 * an entry by name instead of by its raw number. Each nested class is only a namespace of public
 * static int fields, with no methods and no instance state. Styleable is the one class that links
 * the others: its static initializer builds int arrays whose elements repeat values declared in
 * Attr, and its index fields give the position of each such value inside its array. The same field
 * name can appear in several nested classes with different numbers, so the class a caller names
 * decides which value it gets.
 */
package app.resources2;

/**
 * Declared final, so it cannot be extended, and every member is static, so nothing here needs an
 * instance. Callers always qualify a field through its nested class, for example
 * AppResources.Str.bdp_mobo_pay, and that class name is what separates entries that share a field
 * name.
 */
public final class AppResources {
  /**
   * Its 60 fields use every value from 2130771968 to 2130772027 exactly once, and each value also
   * appears in exactly one Styleable array. Fields are listed by name, not by value: adUnitId
   * (2130771970) comes before ambientEnabled (2130771993), which comes before appTheme
   * (2130771994). Because these fields are not final, Java does not treat them as constant
   * expressions, so they cannot serve as switch case labels, and reassigning one leaves the
   * literal copies in Styleable unchanged.
   */
  public static final class Attr {
    /**
     * Occupies slot 0 of Styleable.AdsAttrs. Styleable.AdsAttrs_adSize is 0, so AdsAttrs[0] yields
     * 2130771968, the same number as this field.
     */
    public static int adSize = 2130771968;
    public static int adSizes = 2130771969;
    /**
     * Third and last element of Styleable.AdsAttrs. AdsAttrs_adUnitId is written as 0x00000002,
     * which is 2, and AdsAttrs[2] is 2130771970.
     */
    public static int adUnitId = 2130771970;
    /**
     * Last element of Styleable.MapAttrs. MapAttrs_ambientEnabled is 16, and MapAttrs[16] is
     * 2130771993, the highest of the 17 map values, even though the name puts this field near the
     * top of the list.
     */
    public static int ambientEnabled = 2130771993;
    /**
     * First element of Styleable.WalletFragmentOptions, reached through
     * WalletFragmentOptions_appTheme = 0. The array's four values run from 2130771994 to
     * 2130771997 in the order appTheme, environment, fragmentStyle, fragmentMode.
     */
    public static int appTheme = 2130771994;
    /**
     * Slot 0 of Styleable.SignInButton. Its value 2130771971 sits directly after adUnitId and
     * directly before colorScheme, so the SignInButton values follow the AdsAttrs values with no
     * gap.
     */
    public static int buttonSize = 2130771971;
    /**
     * Slot 3 of Styleable.WalletFragmentStyle. It is declared first of the four buyButton fields
     * because of its name, but buyButtonHeight, the lowest value at 2130771998, holds slot 0.
     * Trace: WalletFragmentStyle_buyButtonAppearance is 3, and WalletFragmentStyle[3] is
     * 2130772001.
     */
    public static int buyButtonAppearance = 2130772001;
    /**
     * Slot 0 of Styleable.WalletFragmentStyle, the lowest of that array's 11 consecutive values,
     * 2130771998 through 2130772008.
     */
    public static int buyButtonHeight = 2130771998;
    public static int buyButtonText = 2130772000;
    public static int buyButtonWidth = 2130771999;
    /**
     * Slot 1 of Styleable.MapAttrs. The camera fields take slots 1 to 5 in the order bearing,
     * target latitude, target longitude, tilt, zoom, matching their values 2130771978 to
     * 2130771982.
     */
    public static int cameraBearing = 2130771978;
    public static int cameraTargetLat = 2130771979;
    public static int cameraTargetLng = 2130771980;
    public static int cameraTilt = 2130771981;
    public static int cameraZoom = 2130771982;
    /**
     * Slot 2 of Styleable.LoadingImageView. The three slots run in the reverse of this file's name
     * order: imageAspectRatioAdjust is 0, imageAspectRatio is 1, and circleCrop is 2, with values
     * 2130771974, 2130771975 and 2130771976.
     */
    public static int circleCrop = 2130771976;
    public static int colorScheme = 2130771972;
    /**
     * Slot 0 of Styleable.com_facebook_login_view. The four login-view values 2130772022 to
     * 2130772025 are consecutive and take slots 0 to 3 in the order confirm_logout,
     * fetch_user_info, login_text, logout_text.
     */
    public static int confirm_logout = 2130772022;
    /**
     * Slot 6, the last, of Styleable.com_facebook_picker_fragment. That array holds the seven
     * values 2130772010 to 2130772016, and this one is the highest even though its name sorts
     * first among the picker fields.
     */
    public static int done_button_background = 2130772016;
    public static int done_button_text = 2130772014;
    /**
     * Slot 1 of Styleable.WalletFragmentOptions, through WalletFragmentOptions_environment = 1.
     */
    public static int environment = 2130771995;
    /**
     * Slot 1 of Styleable.com_facebook_picker_fragment. WalletFragmentStyle and this array share
     * no values, so an index constant only has meaning with the array its name starts with.
     */
    public static int extra_fields = 2130772011;
    public static int fetch_user_info = 2130772023;
    /**
     * Slot 3 of Styleable.WalletFragmentOptions, while fragmentStyle on the next line is slot 2.
     * Their values, 2130771997 for this field and 2130771996 for fragmentStyle, explain the order:
     * slots follow value, not name.
     */
    public static int fragmentMode = 2130771997;
    public static int fragmentStyle = 2130771996;
    /**
     * Slot 1 of Styleable.LoadingImageView. Its neighbour imageAspectRatioAdjust is one lower in
     * value and holds slot 0, even though its longer name sorts after this one.
     */
    public static int imageAspectRatio = 2130771975;
    public static int imageAspectRatioAdjust = 2130771974;
    /**
     * Slot 1 of Styleable.com_facebook_profile_picture_view. preset_size, declared later by name,
     * holds slot 0 because its value 2130772026 is one lower than this field's 2130772027.
     */
    public static int is_cropped = 2130772027;
    /**
     * Slot 6 of Styleable.MapAttrs, directly after the five camera fields and before the ui
     * fields, which start at slot 7.
     */
    public static int liteMode = 2130771983;
    public static int login_text = 2130772024;
    public static int logout_text = 2130772025;
    /**
     * Slot 0 of Styleable.MapAttrs. It has the lowest map value, 2130771977, so MapAttrs_mapType
     * is 0 even though many map fields sort before it by name.
     */
    public static int mapType = 2130771977;
    /**
     * Slot 6 of Styleable.WalletFragmentStyle. The seven maskedWalletDetails fields fill slots 4
     * to 10, and their order by value differs from their order by name. Background (2130772004)
     * comes after HeaderTextAppearance (2130772003) and before ButtonTextAppearance (2130772005).
     */
    public static int maskedWalletDetailsBackground = 2130772004;
    public static int maskedWalletDetailsButtonBackground = 2130772006;
    public static int maskedWalletDetailsButtonTextAppearance = 2130772005;
    public static int maskedWalletDetailsHeaderTextAppearance = 2130772003;
    public static int maskedWalletDetailsLogoImageType = 2130772008;
    public static int maskedWalletDetailsLogoTextColor = 2130772007;
    public static int maskedWalletDetailsTextAppearance = 2130772002;
    /**
     * The only element of Styleable.com_facebook_friend_picker_fragment, so its index constant is
     * 0 and the array length is 1.
     */
    public static int multi_select = 2130772017;
    public static int preset_size = 2130772026;
    /**
     * Slot 0 of Styleable.com_facebook_place_picker_fragment. The four place-picker values
     * 2130772018 to 2130772021 map to slots 0 to 3 in the order radius_in_meters, results_limit,
     * search_text, show_search_box.
     */
    public static int radius_in_meters = 2130772018;
    public static int results_limit = 2130772019;
    /**
     * Slot 2, the last, of Styleable.SignInButton. It pairs with SignInButton_scopeUris = 2.
     */
    public static int scopeUris = 2130771973;
    public static int search_text = 2130772020;
    public static int show_pictures = 2130772010;
    public static int show_search_box = 2130772021;
    public static int show_title_bar = 2130772012;
    public static int title_bar_background = 2130772015;
    public static int title_text = 2130772013;
    /**
     * Slot 7 of Styleable.MapAttrs, the first of the ui fields. uiRotateGestures through
     * uiZoomGestures follow in slots 8 to 12.
     */
    public static int uiCompass = 2130771984;
    /**
     * Slot 15 of Styleable.MapAttrs. Its value 2130771992 lies above zOrderOnTop (2130771991, slot
     * 14), so it is placed after useViewLifecycle and zOrderOnTop rather than beside the other ui
     * fields.
     */
    public static int uiMapToolbar = 2130771992;
    public static int uiRotateGestures = 2130771985;
    public static int uiScrollGestures = 2130771986;
    public static int uiTiltGestures = 2130771987;
    public static int uiZoomControls = 2130771988;
    public static int uiZoomGestures = 2130771989;
    /**
     * Slot 13 of Styleable.MapAttrs. MapAttrs_useViewLifecycle is written as 0x0000000d, which is
     * 13.
     */
    public static int useViewLifecycle = 2130771990;
    /**
     * The only element of Styleable.CustomWalletTheme. Its value 2130772009 falls between the last
     * WalletFragmentStyle value (2130772008) and the first picker-fragment value (2130772010).
     */
    public static int windowTransitionStyle = 2130772009;
    /**
     * Slot 14 of Styleable.MapAttrs, through MapAttrs_zOrderOnTop = 0x0000000e, which is 14.
     */
    public static int zOrderOnTop = 2130771991;
  }
  
  /**
   * Its 80 fields have values between 2131165184 and 2131165263 and are listed by name, so
   * neighbouring lines need not hold neighbouring numbers. bdp_mobo_white, for example, is last of
   * its group by name, yet at 2131165220 it is lower than every other bdp_mobo value. Several
   * names here also exist in other nested classes with different numbers, so a caller must take
   * the class that matches the kind of entry being looked up.
   */
  public static final class Color2 {
    /**
     * The bdp_mobo_ entries use 2131165220 to 2131165240. Within the group, the plain colour names
     * (white through transparent) take 2131165220 to 2131165228, and the bdp_mobo_color_ names
     * take 2131165229 to 2131165240.
     */
    public static int bdp_mobo_black = 2131165221;
    public static int bdp_mobo_black_normal = 2131165222;
    public static int bdp_mobo_blue = 2131165225;
    public static int bdp_mobo_color_00affa = 2131165231;
    public static int bdp_mobo_color_999999 = 2131165230;
    public static int bdp_mobo_color_bold_color = 2131165232;
    public static int bdp_mobo_color_gray_background = 2131165234;
    public static int bdp_mobo_color_gray_nor = 2131165233;
    public static int bdp_mobo_color_gray_press = 2131165235;
    public static int bdp_mobo_color_login_title = 2131165229;
    public static int bdp_mobo_color_orange = 2131165236;
    public static int bdp_mobo_color_select_country_selected = 2131165238;
    public static int bdp_mobo_color_select_country_unselected = 2131165239;
    public static int bdp_mobo_color_text_hint = 2131165240;
    public static int bdp_mobo_color_tips_background = 2131165237;
    public static int bdp_mobo_gray = 2131165223;
    public static int bdp_mobo_light_gray = 2131165224;
    public static int bdp_mobo_orange = 2131165226;
    public static int bdp_mobo_red = 2131165227;
    public static int bdp_mobo_transparent = 2131165228;
    public static int bdp_mobo_white = 2131165220;
    public static int com_facebook_blue = 2131165243;
    public static int com_facebook_loginview_text_color = 2131165247;
    public static int com_facebook_picker_search_bar_background = 2131165241;
    public static int com_facebook_picker_search_bar_text = 2131165242;
    public static int com_facebook_usersettingsfragment_connected_shadow_color = 2131165245;
    public static int com_facebook_usersettingsfragment_connected_text_color = 2131165244;
    public static int com_facebook_usersettingsfragment_not_connected_text_color = 2131165246;
    public static int common_action_bar_splitter = 2131165192;
    /**
     * Drawable2 has a field with this same name whose value is 2130837766, so the two are not
     * interchangeable. Here the unsuffixed entry is 2131165258, while its four suffixed variants
     * are much lower and ordered default (2131165193), pressed (2131165194), disabled
     * (2131165195), focused (2131165196), which is not the order their names appear in.
     */
    public static int common_google_signin_btn_text_dark = 2131165258;
    public static int common_google_signin_btn_text_dark_default = 2131165193;
    public static int common_google_signin_btn_text_dark_disabled = 2131165195;
    public static int common_google_signin_btn_text_dark_focused = 2131165196;
    public static int common_google_signin_btn_text_dark_pressed = 2131165194;
    public static int common_google_signin_btn_text_light = 2131165259;
    public static int common_google_signin_btn_text_light_default = 2131165197;
    public static int common_google_signin_btn_text_light_disabled = 2131165199;
    public static int common_google_signin_btn_text_light_focused = 2131165200;
    public static int common_google_signin_btn_text_light_pressed = 2131165198;
    /**
     * Same pattern as the signin entries above: the unsuffixed name is high (2131165260), and the
     * variants run default 2131165184, pressed 2131165185, disabled 2131165186, focused
     * 2131165187. Drawable2 declares a field with this name too, with value 2130837787.
     */
    public static int common_plus_signin_btn_text_dark = 2131165260;
    public static int common_plus_signin_btn_text_dark_default = 2131165184;
    public static int common_plus_signin_btn_text_dark_disabled = 2131165186;
    public static int common_plus_signin_btn_text_dark_focused = 2131165187;
    public static int common_plus_signin_btn_text_dark_pressed = 2131165185;
    public static int common_plus_signin_btn_text_light = 2131165261;
    public static int common_plus_signin_btn_text_light_default = 2131165188;
    public static int common_plus_signin_btn_text_light_disabled = 2131165190;
    public static int common_plus_signin_btn_text_light_focused = 2131165191;
    public static int common_plus_signin_btn_text_light_pressed = 2131165189;
    /**
     * The mol_ colours span 2131165248 to 2131165257. mol_gray, the lowest at 2131165248, sits in
     * the middle by name, and mol_gray_1, at 2131165257, is the highest of the group.
     */
    public static int mol_black = 2131165254;
    public static int mol_black_1 = 2131165255;
    public static int mol_gray = 2131165248;
    public static int mol_gray_1 = 2131165257;
    public static int mol_input_txtcolor = 2131165253;
    public static int mol_opertor = 2131165251;
    public static int mol_pink = 2131165252;
    public static int mol_red = 2131165250;
    public static int mol_text_red = 2131165256;
    public static int mol_white = 2131165249;
    /**
     * This name also appears in Dimen (2131296261) and Id (2131231023).
     * AppResources.Color2.place_autocomplete_prediction_primary_text is 2131165203, so code
     * switching between these classes gets three different numbers from one name.
     */
    public static int place_autocomplete_prediction_primary_text = 2131165203;
    public static int place_autocomplete_prediction_primary_text_highlight = 2131165204;
    public static int place_autocomplete_prediction_secondary_text = 2131165205;
    public static int place_autocomplete_search_hint = 2131165202;
    public static int place_autocomplete_search_text = 2131165201;
    public static int place_autocomplete_separator = 2131165206;
    /**
     * The wallet_ entries start at 2131165207 but are not in value order. This field is
     * 2131165212, while the next line, wallet_bright_foreground_holo_dark, is 2131165207, the
     * lowest of the group.
     */
    public static int wallet_bright_foreground_disabled_holo_light = 2131165212;
    public static int wallet_bright_foreground_holo_dark = 2131165207;
    public static int wallet_bright_foreground_holo_light = 2131165213;
    public static int wallet_dim_foreground_disabled_holo_dark = 2131165209;
    public static int wallet_dim_foreground_holo_dark = 2131165208;
    public static int wallet_dim_foreground_inverse_disabled_holo_dark = 2131165211;
    public static int wallet_dim_foreground_inverse_holo_dark = 2131165210;
    public static int wallet_highlighted_text_holo_dark = 2131165217;
    public static int wallet_highlighted_text_holo_light = 2131165216;
    public static int wallet_hint_foreground_holo_dark = 2131165215;
    public static int wallet_hint_foreground_holo_light = 2131165214;
    public static int wallet_holo_blue_light = 2131165218;
    public static int wallet_link_text_light = 2131165219;
    /**
     * This field and the next, at 2131165262 and 2131165263, are the two highest Color2 values and
     * also the last two names, so here the name order and the value order agree.
     */
    public static int wallet_primary_text_holo_light = 2131165262;
    public static int wallet_secondary_text_holo_dark = 2131165263;
  }
  
  /**
   * Its 75 fields have values between 2131296256 and 2131296330. Numbers embedded in a field name,
   * such as the 17 in text_size_17_sp, are part of the name only. The field holds the identifier
   * shown, and its order among the others comes from string sorting, not from that number.
   */
  public static final class Dimen {
    public static int bdp_mobo_account_activity_land_padding = 2131296268;
    public static int bdp_mobo_account_welcome_top = 2131296267;
    public static int bdp_mobo_dialog_width_offset = 2131296266;
    /**
     * The bdp_mobo_ entries use 2131296266 to 2131296284. The three account and dialog entries are
     * lowest (2131296266 to 2131296268), and the two paycenter margin and padding entries are
     * highest (2131296283 and 2131296284).
     */
    public static int bdp_mobo_paycenter_credit_card_choose_margin = 2131296284;
    public static int bdp_mobo_paycenter_input_edit_text_left_padding = 2131296283;
    public static int bdp_mobo_paycenter_text_size_10_sp = 2131296270;
    public static int bdp_mobo_paycenter_text_size_12_sp = 2131296271;
    public static int bdp_mobo_paycenter_text_size_13_sp = 2131296272;
    public static int bdp_mobo_paycenter_text_size_14_sp = 2131296273;
    public static int bdp_mobo_paycenter_text_size_15_sp = 2131296274;
    public static int bdp_mobo_paycenter_text_size_16_sp = 2131296275;
    /**
     * Listed between the 16 and 18 entries by name, but its value 2131296278 is above that of the
     * 18 entry (2131296276). So the paycenter text-size fields cannot be stepped through by adding
     * 1 to a neighbour.
     */
    public static int bdp_mobo_paycenter_text_size_17_sp = 2131296278;
    public static int bdp_mobo_paycenter_text_size_18_sp = 2131296276;
    public static int bdp_mobo_paycenter_text_size_20_sp = 2131296279;
    public static int bdp_mobo_paycenter_text_size_22_sp = 2131296280;
    public static int bdp_mobo_paycenter_text_size_24_sp = 2131296281;
    public static int bdp_mobo_paycenter_text_size_48_sp = 2131296282;
    /**
     * The lowest text-size value, 2131296269, although it is declared after the 48 entry. String
     * order compares "5" with "4" and "8" character by character, which puts this field after
     * text_size_48_sp.
     */
    public static int bdp_mobo_paycenter_text_size_5_sp = 2131296269;
    /**
     * Value 2131296277, which lies between the 18 entry (2131296276) and the 17 entry
     * (2131296278). It is a worked case of the suffix saying nothing about the identifier.
     */
    public static int bdp_mobo_paycenter_text_size_8_sp = 2131296277;
    /**
     * The com_facebook_ dimensions span 2131296285 to 2131296298. The loginview padding values run
     * left 2131296289, right 2131296290, top 2131296291, bottom 2131296292, which differs from the
     * name order on these lines.
     */
    public static int com_facebook_loginview_compound_drawable_padding = 2131296293;
    public static int com_facebook_loginview_padding_bottom = 2131296292;
    public static int com_facebook_loginview_padding_left = 2131296289;
    public static int com_facebook_loginview_padding_right = 2131296290;
    public static int com_facebook_loginview_padding_top = 2131296291;
    public static int com_facebook_loginview_text_size = 2131296294;
    public static int com_facebook_picker_divider_width = 2131296286;
    public static int com_facebook_picker_place_image_size = 2131296285;
    /**
     * The three preset sizes rise in value from small (2131296295) through normal (2131296296) to
     * large (2131296297), but by name large comes first.
     */
    public static int com_facebook_profilepictureview_preset_size_large = 2131296297;
    public static int com_facebook_profilepictureview_preset_size_normal = 2131296296;
    public static int com_facebook_profilepictureview_preset_size_small = 2131296295;
    public static int com_facebook_tooltip_horizontal_padding = 2131296298;
    public static int com_facebook_usersettingsfragment_profile_picture_height = 2131296288;
    public static int com_facebook_usersettingsfragment_profile_picture_width = 2131296287;
    /**
     * The mol_ entries span 2131296299 to 2131296330. activity_horizontal_margin and
     * activity_vertical_margin are the lowest pair, and mol_confirm_botton, two lines down, is the
     * highest.
     */
    public static int mol_activity_horizontal_margin = 2131296299;
    public static int mol_activity_vertical_margin = 2131296300;
    public static int mol_confirm_botton = 2131296330;
    public static int mol_confirm_text = 2131296321;
    public static int mol_dialog_width = 2131296301;
    public static int mol_info_height = 2131296325;
    public static int mol_input_error_height = 2131296307;
    public static int mol_item_small_text = 2131296322;
    public static int mol_item_text = 2131296319;
    public static int mol_item_text2 = 2131296320;
    public static int mol_line_distance = 2131296329;
    public static int mol_line_pad_top = 2131296328;
    public static int mol_line_padding = 2131296315;
    public static int mol_line_padding_small = 2131296316;
    public static int mol_login_pin_height = 2131296305;
    public static int mol_padding_dialog_width = 2131296302;
    public static int mol_pagtogo_info = 2131296324;
    public static int mol_pay_line_height = 2131296313;
    public static int mol_payment_dialog_height = 2131296311;
    public static int mol_payment_minute = 2131296309;
    public static int mol_payment_state = 2131296327;
    public static int mol_paytogo_dialog = 2131296306;
    public static int mol_paytogo_info = 2131296310;
    public static int mol_pb_size = 2131296304;
    public static int mol_pb_wait_height = 2131296303;
    public static int mol_select_itme_height = 2131296308;
    public static int mol_select_wallet_height = 2131296323;
    public static int mol_title_botton_padding = 2131296314;
    public static int mol_title_text = 2131296318;
    public static int mol_title_text_width = 2131296326;
    public static int mol_wallet_select_dialog_height = 2131296312;
    /**
     * Sorted after every mol_ entry because "mold" compares its fourth character, d, against an
     * underscore, and d has the higher code. Its value, 2131296317, sits inside the mol_ range.
     */
    public static int mold_padding = 2131296317;
    /**
     * Lowest Dimen value, 2131296256. The place_autocomplete_ entries occupy 2131296256 to
     * 2131296265 in an order unrelated to their names.
     */
    public static int place_autocomplete_button_padding = 2131296256;
    public static int place_autocomplete_powered_by_google_height = 2131296264;
    public static int place_autocomplete_powered_by_google_start = 2131296265;
    public static int place_autocomplete_prediction_height = 2131296259;
    public static int place_autocomplete_prediction_horizontal_margin = 2131296260;
    /**
     * Shares its name with entries in Color2 and Id. Here it is 2131296261, between
     * prediction_horizontal_margin (2131296260) and prediction_secondary_text (2131296262).
     */
    public static int place_autocomplete_prediction_primary_text = 2131296261;
    public static int place_autocomplete_prediction_secondary_text = 2131296262;
    public static int place_autocomplete_progress_horizontal_margin = 2131296258;
    public static int place_autocomplete_progress_size = 2131296257;
    public static int place_autocomplete_separator_start = 2131296263;
  }
  
  /**
   * Going down the list, each value is one more than the previous, from 2130837504 on the first
   * line to 2130837821 at zz_star_unselect. The one exception is
   * com_facebook_picker_default_separator_color, which holds 2130837822, the highest value, while
   * sitting by name in the middle. A field inserted in this run shifts nothing else, since each
   * number is written out literally.
   */
  public static final class Drawable2 {
    /**
     * bdp_icon_password_show (2130837504) and bdp_mobo_icon_password_show (2130837573) share a
     * suffix but are separate fields with separate values. The same holds for the unshow and
     * text_clear pairs.
     */
    public static int bdp_icon_password_show = 2130837504;
    public static int bdp_icon_password_unshow = 2130837505;
    public static int bdp_icon_text_clear1 = 2130837506;
    public static int bdp_icon_text_clear2 = 2130837507;
    public static int bdp_mobo_account_arrow_bule_back = 2130837508;
    public static int bdp_mobo_account_arrow_gray_back = 2130837509;
    public static int bdp_mobo_account_arrow_right = 2130837510;
    public static int bdp_mobo_account_button_selector = 2130837511;
    public static int bdp_mobo_account_close_bule = 2130837512;
    public static int bdp_mobo_account_edt_bg = 2130837513;
    public static int bdp_mobo_account_email_icon = 2130837514;
    public static int bdp_mobo_account_get_verfic_code_fail_image = 2130837515;
    public static int bdp_mobo_account_get_verfic_code_icon_default = 2130837516;
    public static int bdp_mobo_account_get_verfic_code_icon_pressed = 2130837517;
    public static int bdp_mobo_account_get_verify_code_btn_default = 2130837518;
    public static int bdp_mobo_account_get_verify_code_btn_pressed = 2130837519;
    public static int bdp_mobo_account_get_verify_code_btn_selector = 2130837520;
    public static int bdp_mobo_account_list_del = 2130837521;
    public static int bdp_mobo_account_login_bg = 2130837522;
    public static int bdp_mobo_account_login_facebook_btn = 2130837523;
    public static int bdp_mobo_account_login_facebook_icon = 2130837524;
    public static int bdp_mobo_account_login_mobojoy_btn = 2130837525;
    public static int bdp_mobo_account_login_mobojoy_icon = 2130837526;
    public static int bdp_mobo_account_login_paypal_btn = 2130837527;
    public static int bdp_mobo_account_login_paypal_icon = 2130837528;
    public static int bdp_mobo_account_login_twitter_btn = 2130837529;
    public static int bdp_mobo_account_login_twitter_icon = 2130837530;
    public static int bdp_mobo_account_m_quest_icon = 2130837531;
    /**
     * Id also has a field named bdp_mobo_account_next, with value 2131230775. This one is
     * 2130837532, so the class qualifier decides which is meant.
     */
    public static int bdp_mobo_account_next = 2130837532;
    public static int bdp_mobo_account_password_icon = 2130837533;
    public static int bdp_mobo_account_quest_icon = 2130837534;
    public static int bdp_mobo_account_quick_play_btn_default = 2130837535;
    public static int bdp_mobo_account_quick_play_btn_pressed = 2130837536;
    public static int bdp_mobo_account_quick_play_btn_selector = 2130837537;
    public static int bdp_mobo_account_refresh = 2130837538;
    public static int bdp_mobo_account_tip_icon = 2130837539;
    public static int bdp_mobo_amazing_list_loading_bg = 2130837540;
    public static int bdp_mobo_amazing_loading_progress = 2130837541;
    public static int bdp_mobo_arrow_forward = 2130837542;
    public static int bdp_mobo_bg1 = 2130837543;
    public static int bdp_mobo_bg_gray_round = 2130837544;
    public static int bdp_mobo_bg_orange_round = 2130837545;
    public static int bdp_mobo_bg_pop = 2130837546;
    public static int bdp_mobo_bg_pop_divider = 2130837547;
    public static int bdp_mobo_bg_pop_selected = 2130837548;
    public static int bdp_mobo_bg_welcome = 2130837549;
    public static int bdp_mobo_bg_white_round = 2130837550;
    public static int bdp_mobo_border_bg = 2130837551;
    public static int bdp_mobo_checked = 2130837552;
    public static int bdp_mobo_checked0 = 2130837553;
    public static int bdp_mobo_checked1 = 2130837554;
    public static int bdp_mobo_checked2 = 2130837555;
    public static int bdp_mobo_divider = 2130837556;
    public static int bdp_mobo_down_arrow = 2130837557;
    public static int bdp_mobo_facebook = 2130837558;
    public static int bdp_mobo_facebook_press = 2130837559;
    public static int bdp_mobo_focus_border_bg = 2130837560;
    public static int bdp_mobo_gold_coin = 2130837561;
    public static int bdp_mobo_icon_circle_nor = 2130837562;
    public static int bdp_mobo_icon_circle_selected = 2130837563;
    public static int bdp_mobo_icon_debug = 2130837564;
    public static int bdp_mobo_icon_gold_coin = 2130837565;
    public static int bdp_mobo_icon_gold_coin_50 = 2130837566;
    public static int bdp_mobo_icon_m_order_list_fail = 2130837567;
    public static int bdp_mobo_icon_m_order_list_init = 2130837568;
    public static int bdp_mobo_icon_m_order_list_success = 2130837569;
    public static int bdp_mobo_icon_menu = 2130837570;
    public static int bdp_mobo_icon_new_password = 2130837571;
    public static int bdp_mobo_icon_old_password = 2130837572;
    public static int bdp_mobo_icon_password_show = 2130837573;
    public static int bdp_mobo_icon_password_unshow = 2130837574;
    public static int bdp_mobo_icon_reset_pass = 2130837575;
    public static int bdp_mobo_icon_shopping_cart = 2130837576;
    public static int bdp_mobo_icon_shopping_cart_50 = 2130837577;
    public static int bdp_mobo_icon_text_clear1 = 2130837578;
    public static int bdp_mobo_icon_text_clear2 = 2130837579;
    public static int bdp_mobo_icon_text_clear_selector = 2130837580;
    public static int bdp_mobo_icon_top_up = 2130837581;
    public static int bdp_mobo_icon_top_up_records = 2130837582;
    public static int bdp_mobo_icon_upgrade = 2130837583;
    public static int bdp_mobo_icon_user = 2130837584;
    public static int bdp_mobo_icon_user_50 = 2130837585;
    public static int bdp_mobo_icon_user_account = 2130837586;
    public static int bdp_mobo_icon_welcome = 2130837587;
    public static int bdp_mobo_list_item = 2130837588;
    public static int bdp_mobo_list_item0 = 2130837589;
    public static int bdp_mobo_list_item1 = 2130837590;
    public static int bdp_mobo_list_item_selector = 2130837591;
    public static int bdp_mobo_list_scrollbar = 2130837592;
    public static int bdp_mobo_location_border_bg = 2130837593;
    public static int bdp_mobo_m_stream_empty = 2130837594;
    public static int bdp_mobo_mobojoy_logo = 2130837595;
    public static int bdp_mobo_mobopay = 2130837596;
    public static int bdp_mobo_mobopay_press = 2130837597;
    public static int bdp_mobo_pay_arrow_back = 2130837598;
    public static int bdp_mobo_pay_arrow_drop_icon = 2130837599;
    public static int bdp_mobo_pay_bg = 2130837600;
    public static int bdp_mobo_pay_btn_bule_normal = 2130837601;
    public static int bdp_mobo_pay_btn_bule_press = 2130837602;
    public static int bdp_mobo_pay_btn_bule_selector = 2130837603;
    public static int bdp_mobo_pay_btn_gray = 2130837604;
    public static int bdp_mobo_pay_btn_gray_bg = 2130837605;
    public static int bdp_mobo_pay_close = 2130837606;
    public static int bdp_mobo_pay_dialog_exit_bg_btn_left = 2130837607;
    public static int bdp_mobo_pay_dialog_exit_bg_btn_right = 2130837608;
    public static int bdp_mobo_pay_dialog_exit_bg_content = 2130837609;
    public static int bdp_mobo_pay_dialog_exit_bg_title = 2130837610;
    public static int bdp_mobo_pay_divider = 2130837611;
    public static int bdp_mobo_pay_divider_h = 2130837612;
    public static int bdp_mobo_pay_location_icon = 2130837613;
    public static int bdp_mobo_pay_location_icon_1 = 2130837614;
    public static int bdp_mobo_pay_mimo_del = 2130837615;
    public static int bdp_mobo_pay_mimo_dot = 2130837616;
    public static int bdp_mobo_pay_mimo_logo_telkomsel = 2130837617;
    public static int bdp_mobo_pay_mimo_logo_xl = 2130837618;
    public static int bdp_mobo_pay_paypal_email_icon = 2130837619;
    public static int bdp_mobo_pay_paypal_goods_bg_h = 2130837620;
    public static int bdp_mobo_pay_paypal_goods_bg_v = 2130837621;
    public static int bdp_mobo_pay_paypal_guest_icon = 2130837622;
    public static int bdp_mobo_pay_paypal_main_bg_h = 2130837623;
    public static int bdp_mobo_pay_paypal_main_bg_v = 2130837624;
    public static int bdp_mobo_pay_reminder_bottom_btn = 2130837625;
    public static int bdp_mobo_pay_reminder_left_btn = 2130837626;
    public static int bdp_mobo_pay_reminder_right_btn = 2130837627;
    public static int bdp_mobo_pay_result_faile = 2130837628;
    public static int bdp_mobo_pay_result_success = 2130837629;
    public static int bdp_mobo_pay_title_bg = 2130837630;
    public static int bdp_mobo_pay_upgrade_icon = 2130837631;
    public static int bdp_mobo_pay_username_bg_por = 2130837632;
    public static int bdp_mobo_paycenter_btn_pay_cancel_selector = 2130837633;
    public static int bdp_mobo_paycenter_ic_network_info = 2130837634;
    public static int bdp_mobo_paychannel_default = 2130837635;
    public static int bdp_mobo_paypal_cashu = 2130837636;
    public static int bdp_mobo_paypal_mol = 2130837637;
    public static int bdp_mobo_paypal_mopay = 2130837638;
    public static int bdp_mobo_paypal_paypal = 2130837639;
    public static int bdp_mobo_paypal_skrill = 2130837640;
    public static int bdp_mobo_popup_window_bg = 2130837641;
    public static int bdp_mobo_progress = 2130837642;
    public static int bdp_mobo_progress_horizontal = 2130837643;
    /**
     * The progress_round fields follow string order, so 10, 11 and 12 come right after 1. Values
     * follow the lines, not the suffix: round_1 is 2130837644, round_12 is 2130837647, and round_2
     * is 2130837648. So round_2 has a higher value than round_12.
     */
    public static int bdp_mobo_progress_round_1 = 2130837644;
    public static int bdp_mobo_progress_round_10 = 2130837645;
    public static int bdp_mobo_progress_round_11 = 2130837646;
    public static int bdp_mobo_progress_round_12 = 2130837647;
    public static int bdp_mobo_progress_round_2 = 2130837648;
    public static int bdp_mobo_progress_round_3 = 2130837649;
    public static int bdp_mobo_progress_round_4 = 2130837650;
    public static int bdp_mobo_progress_round_5 = 2130837651;
    public static int bdp_mobo_progress_round_6 = 2130837652;
    public static int bdp_mobo_progress_round_7 = 2130837653;
    public static int bdp_mobo_progress_round_8 = 2130837654;
    public static int bdp_mobo_progress_round_9 = 2130837655;
    public static int bdp_mobo_recharge_amount_background = 2130837656;
    public static int bdp_mobo_recharge_amount_orange_background = 2130837657;
    public static int bdp_mobo_recharge_amount_selected_background = 2130837658;
    public static int bdp_mobo_select_country_selected = 2130837659;
    public static int bdp_mobo_sidebar_bg = 2130837660;
    public static int bdp_mobo_sidebar_dialog_bg = 2130837661;
    public static int bdp_mobo_third_facebook_selector = 2130837662;
    public static int bdp_mobo_third_mobopay_selector = 2130837663;
    public static int bdp_mobo_third_twitter_selector = 2130837664;
    public static int bdp_mobo_tips_background = 2130837665;
    public static int bdp_mobo_twitter = 2130837666;
    public static int bdp_mobo_twitter_press = 2130837667;
    public static int bdp_mobo_up_arrow = 2130837668;
    public static int bdp_mobo_upgrade_baidu = 2130837669;
    public static int bdp_mobo_upgrade_ok = 2130837670;
    public static int bdp_mobo_upgrade_upgrade = 2130837671;
    public static int bdp_mobo_user = 2130837672;
    public static int bdp_mobo_usercenter_bg_bottom = 2130837673;
    public static int bdp_mobo_usercenter_bg_top = 2130837674;
    public static int bdp_mobo_web_bg_bbs_menu = 2130837675;
    public static int bdp_mobo_web_deep_blue_progress_bar = 2130837676;
    public static int bdp_mobo_web_menu_bbs_backward1 = 2130837677;
    public static int bdp_mobo_web_menu_bbs_backward2 = 2130837678;
    public static int bdp_mobo_web_menu_bbs_backward_selector = 2130837679;
    public static int bdp_mobo_web_menu_bbs_cancel1 = 2130837680;
    public static int bdp_mobo_web_menu_bbs_cancel2 = 2130837681;
    public static int bdp_mobo_web_menu_bbs_cancel_selector = 2130837682;
    public static int bdp_mobo_web_menu_bbs_forward1 = 2130837683;
    public static int bdp_mobo_web_menu_bbs_forward2 = 2130837684;
    public static int bdp_mobo_web_menu_bbs_forward_selector = 2130837685;
    public static int bdp_mobo_web_menu_bbs_reload1 = 2130837686;
    public static int bdp_mobo_web_menu_bbs_reload2 = 2130837687;
    public static int bdp_mobo_web_menu_bbs_reload_selector = 2130837688;
    public static int bdp_mobo_web_progress_bar = 2130837689;
    public static int bdp_mobo_web_progressbar = 2130837690;
    public static int bdp_mobo_web_white_progress_bar = 2130837691;
    public static int bdp_web_bg_bbs_menu = 2130837692;
    /**
     * The bluep_ entries run 2130837693 to 2130837708, and bluepay_logo follows at 2130837709. The
     * selector fields come right after the entries that share their stem: btnbg 693, btnbg_hl 694,
     * btnbg_selector 695.
     */
    public static int bluep_btnbg = 2130837693;
    public static int bluep_btnbg_hl = 2130837694;
    public static int bluep_btnbg_selector = 2130837695;
    public static int bluep_icon_one_calltip = 2130837696;
    public static int bluep_icon_true_tip = 2130837697;
    public static int bluep_input_bg = 2130837698;
    public static int bluep_logo_mobifone = 2130837699;
    public static int bluep_logo_onetwocall = 2130837700;
    public static int bluep_logo_truemoney = 2130837701;
    public static int bluep_logo_viettel = 2130837702;
    public static int bluep_logo_vinaphone = 2130837703;
    public static int bluep_payarrow = 2130837704;
    public static int bluep_paylist_arrow_high = 2130837705;
    public static int bluep_paylist_arrow_normal = 2130837706;
    public static int bluep_paylist_arrow_selector = 2130837707;
    public static int bluep_paylist_bg = 2130837708;
    public static int bluepay_logo = 2130837709;
    public static int cast_ic_notification_0 = 2130837710;
    public static int cast_ic_notification_1 = 2130837711;
    public static int cast_ic_notification_2 = 2130837712;
    public static int cast_ic_notification_connecting = 2130837713;
    public static int cast_ic_notification_on = 2130837714;
    public static int com_facebook_button_blue = 2130837715;
    public static int com_facebook_button_blue_focused = 2130837716;
    public static int com_facebook_button_blue_normal = 2130837717;
    public static int com_facebook_button_blue_pressed = 2130837718;
    public static int com_facebook_button_check = 2130837719;
    public static int com_facebook_button_check_off = 2130837720;
    public static int com_facebook_button_check_on = 2130837721;
    public static int com_facebook_button_grey_focused = 2130837722;
    public static int com_facebook_button_grey_normal = 2130837723;
    public static int com_facebook_button_grey_pressed = 2130837724;
    public static int com_facebook_close = 2130837725;
    public static int com_facebook_inverse_icon = 2130837726;
    public static int com_facebook_list_divider = 2130837727;
    public static int com_facebook_list_section_header_background = 2130837728;
    public static int com_facebook_loginbutton_silver = 2130837729;
    public static int com_facebook_logo = 2130837730;
    /**
     * The single break in this class's one-per-line run: 2130837822, one above the last line's
     * 2130837821. The field before it is 2130837730 and the field after it is 2130837731, so the
     * run continues around it.
     */
    public static int com_facebook_picker_default_separator_color = 2130837822;
    public static int com_facebook_picker_item_background = 2130837731;
    public static int com_facebook_picker_list_focused = 2130837732;
    public static int com_facebook_picker_list_longpressed = 2130837733;
    public static int com_facebook_picker_list_pressed = 2130837734;
    public static int com_facebook_picker_list_selector = 2130837735;
    public static int com_facebook_picker_list_selector_background_transition = 2130837736;
    public static int com_facebook_picker_list_selector_disabled = 2130837737;
    public static int com_facebook_picker_magnifier = 2130837738;
    public static int com_facebook_picker_top_button = 2130837739;
    public static int com_facebook_place_default_icon = 2130837740;
    public static int com_facebook_profile_default_icon = 2130837741;
    public static int com_facebook_profile_picture_blank_portrait = 2130837742;
    public static int com_facebook_profile_picture_blank_square = 2130837743;
    public static int com_facebook_tooltip_black_background = 2130837744;
    public static int com_facebook_tooltip_black_bottomnub = 2130837745;
    public static int com_facebook_tooltip_black_topnub = 2130837746;
    public static int com_facebook_tooltip_black_xout = 2130837747;
    public static int com_facebook_tooltip_blue_background = 2130837748;
    public static int com_facebook_tooltip_blue_bottomnub = 2130837749;
    public static int com_facebook_tooltip_blue_topnub = 2130837750;
    public static int com_facebook_tooltip_blue_xout = 2130837751;
    public static int com_facebook_top_background = 2130837752;
    public static int com_facebook_top_button = 2130837753;
    public static int com_facebook_usersettingsfragment_background_gradient = 2130837754;
    public static int common_full_open_on_phone = 2130837755;
    public static int common_google_signin_btn_icon_dark = 2130837756;
    public static int common_google_signin_btn_icon_dark_disabled = 2130837757;
    public static int common_google_signin_btn_icon_dark_focused = 2130837758;
    public static int common_google_signin_btn_icon_dark_normal = 2130837759;
    public static int common_google_signin_btn_icon_dark_pressed = 2130837760;
    public static int common_google_signin_btn_icon_light = 2130837761;
    public static int common_google_signin_btn_icon_light_disabled = 2130837762;
    public static int common_google_signin_btn_icon_light_focused = 2130837763;
    public static int common_google_signin_btn_icon_light_normal = 2130837764;
    public static int common_google_signin_btn_icon_light_pressed = 2130837765;
    /**
     * A field with this name also exists in Color2, where it is 2131165258. Within this class the
     * text_dark group takes 2130837766 to 2130837770 in the order unsuffixed, disabled, focused,
     * normal, pressed.
     */
    public static int common_google_signin_btn_text_dark = 2130837766;
    public static int common_google_signin_btn_text_dark_disabled = 2130837767;
    public static int common_google_signin_btn_text_dark_focused = 2130837768;
    public static int common_google_signin_btn_text_dark_normal = 2130837769;
    public static int common_google_signin_btn_text_dark_pressed = 2130837770;
    public static int common_google_signin_btn_text_light = 2130837771;
    public static int common_google_signin_btn_text_light_disabled = 2130837772;
    public static int common_google_signin_btn_text_light_focused = 2130837773;
    public static int common_google_signin_btn_text_light_normal = 2130837774;
    public static int common_google_signin_btn_text_light_pressed = 2130837775;
    public static int common_ic_googleplayservices = 2130837776;
    public static int common_plus_signin_btn_icon_dark = 2130837777;
    public static int common_plus_signin_btn_icon_dark_disabled = 2130837778;
    public static int common_plus_signin_btn_icon_dark_focused = 2130837779;
    public static int common_plus_signin_btn_icon_dark_normal = 2130837780;
    public static int common_plus_signin_btn_icon_dark_pressed = 2130837781;
    public static int common_plus_signin_btn_icon_light = 2130837782;
    public static int common_plus_signin_btn_icon_light_disabled = 2130837783;
    public static int common_plus_signin_btn_icon_light_focused = 2130837784;
    public static int common_plus_signin_btn_icon_light_normal = 2130837785;
    public static int common_plus_signin_btn_icon_light_pressed = 2130837786;
    public static int common_plus_signin_btn_text_dark = 2130837787;
    public static int common_plus_signin_btn_text_dark_disabled = 2130837788;
    public static int common_plus_signin_btn_text_dark_focused = 2130837789;
    public static int common_plus_signin_btn_text_dark_normal = 2130837790;
    public static int common_plus_signin_btn_text_dark_pressed = 2130837791;
    public static int common_plus_signin_btn_text_light = 2130837792;
    public static int common_plus_signin_btn_text_light_disabled = 2130837793;
    public static int common_plus_signin_btn_text_light_focused = 2130837794;
    public static int common_plus_signin_btn_text_light_normal = 2130837795;
    public static int common_plus_signin_btn_text_light_pressed = 2130837796;
    /**
     * The four ic_plusone fields take 2130837797 to 2130837800 in name order: medium, small,
     * standard, tall.
     */
    public static int ic_plusone_medium_off_client = 2130837797;
    public static int ic_plusone_small_off_client = 2130837798;
    public static int ic_plusone_standard_off_client = 2130837799;
    public static int ic_plusone_tall_off_client = 2130837800;
    public static int mol_btn_back = 2130837801;
    public static int mol_btn_back_onclick = 2130837802;
    public static int mol_btn_bg = 2130837803;
    public static int mol_btn_unable = 2130837804;
    public static int mol_click_back = 2130837805;
    public static int mol_edit_bg = 2130837806;
    /**
     * Id declares mol_folder as well, with value 2131230997. This drawable entry is 2130837807,
     * directly after mol_edit_bg.
     */
    public static int mol_folder = 2130837807;
    public static int mol_go = 2130837808;
    public static int mol_input_text_clear = 2130837809;
    public static int mol_logo = 2130837810;
    public static int mol_p2g = 2130837811;
    public static int mol_unfolder = 2130837812;
    public static int places_ic_clear = 2130837813;
    public static int places_ic_search = 2130837814;
    public static int powered_by_google_dark = 2130837815;
    public static int powered_by_google_light = 2130837816;
    /**
     * The zz_ fields take the last five values of the run, 2130837817 to 2130837821, in the order
     * the names appear.
     */
    public static int zz_download_notify = 2130837817;
    public static int zz_notify_bg = 2130837818;
    public static int zz_shortcut_default = 2130837819;
    public static int zz_star_select = 2130837820;
    public static int zz_star_unselect = 2130837821;
  }
  
  /**
   * Its 326 fields have values between 2131230720 and 2131231045, listed by name with capitalised
   * names first, because uppercase letters sort before lowercase ones. So the Bluep_ entries
   * precede adjust_height even though their values are among the higher ones. Names that repeat in
   * Drawable2, Layout2, Color2 or Dimen carry different values here.
   */
  public static final class Id {
    /**
     * The Bluep_ fields and the lowercase payTip, paybyNo and paybyYes fields are separate
     * entries. Bluep_paybyNo is 2131230944 while paybyNo is 2131230937, so changing the case of a
     * name changes the value referenced.
     */
    public static int Bluep_payCardNoTip = 2131230931;
    public static int Bluep_payList = 2131230942;
    public static int Bluep_paySerialNoEdit = 2131230934;
    public static int Bluep_paySerialNoTip = 2131230933;
    public static int Bluep_payTip = 2131230941;
    public static int Bluep_paybyNo = 2131230944;
    public static int Bluep_paybyYes = 2131230943;
    public static int adjust_height = 2131230727;
    public static int adjust_width = 2131230728;
    public static int alsv_m_order = 2131230918;
    public static int android_pay = 2131230760;
    public static int android_pay_dark = 2131230751;
    public static int android_pay_light = 2131230752;
    public static int android_pay_light_with_border = 2131230753;
    /**
     * auto is 2131230724, dark is 2131230725 and light is 2131230726, three consecutive values,
     * while their names are far apart in the list.
     */
    public static int auto = 2131230724;
    public static int bdp_mobo_account_next = 2131230775;
    /**
     * Layout2 has its own bdp_mobo_blank (2130903053). The value here, 2131230810, sits between
     * bdp_mobo_content (2131230809) and bdp_mobo_error (2131230811).
     */
    public static int bdp_mobo_blank = 2131230810;
    public static int bdp_mobo_content = 2131230809;
    public static int bdp_mobo_content_frame = 2131230807;
    public static int bdp_mobo_error = 2131230811;
    public static int bdp_mobo_pay_currency_not_support = 2131230817;
    public static int bdp_mobo_progressbar = 2131230785;
    public static int bdp_mobo_title_layout = 2131230896;
    public static int bdp_mobo_webview = 2131230784;
    public static int bdp_paycenter_btn_dialog_cancel = 2131230856;
    public static int bdp_paycenter_btn_dialog_ensure = 2131230855;
    public static int bdp_paycenter_btn_retry = 2131230815;
    public static int bdp_paycenter_content_frame = 2131230890;
    public static int bdp_paycenter_iv_network_error = 2131230812;
    public static int bdp_paycenter_iv_payment_icon = 2131230838;
    public static int bdp_paycenter_layout_dialog_close_parent = 2131230852;
    public static int bdp_paycenter_layout_web_frame = 2131230889;
    public static int bdp_paycenter_main = 2131230816;
    public static int bdp_paycenter_title_back = 2131230891;
    public static int bdp_paycenter_title_close = 2131230892;
    public static int bdp_paycenter_title_frame = 2131230808;
    public static int bdp_paycenter_tv_dialog_is_give_up_pay = 2131230854;
    public static int bdp_paycenter_tv_dialog_tip_tip = 2131230853;
    public static int bdp_paycenter_tv_network_error = 2131230813;
    public static int bdp_paycenter_tv_network_retry = 2131230814;
    public static int bdp_paycenter_tv_payment_text = 2131230840;
    public static int bdp_paycenter_tv_premiun_text = 2131230841;
    public static int book_now = 2131230744;
    public static int btn_complete = 2131230770;
    public static int btn_get_verify_code = 2131230768;
    public static int btn_jump2inbox = 2131230862;
    public static int btn_login = 2131230780;
    public static int btn_ok = 2131230859;
    public static int btn_pay = 2131230858;
    public static int btn_payment = 2131230832;
    public static int btn_retry = 2131230920;
    public static int btn_return = 2131230887;
    public static int btn_submit = 2131230905;
    public static int btn_switching_account = 2131230915;
    public static int btn_top_up = 2131230886;
    public static int btn_upgrade = 2131230791;
    public static int buyButton = 2131230740;
    public static int buy_now = 2131230745;
    public static int buy_with = 2131230746;
    public static int buy_with_google = 2131230747;
    /**
     * The lowest Id value, 2131230720. Next come icon_only (2131230721), standard (2131230722) and
     * wide (2131230723), which are declared far apart by name.
     */
    public static int cast_notification_id = 2131230720;
    public static int classic = 2131230754;
    public static int com_facebook_body_frame = 2131230963;
    public static int com_facebook_button_xout = 2131230965;
    public static int com_facebook_login_activity_progress_bar = 2131230947;
    public static int com_facebook_picker_activity_circle = 2131230946;
    public static int com_facebook_picker_checkbox = 2131230949;
    public static int com_facebook_picker_checkbox_stub = 2131230953;
    public static int com_facebook_picker_divider = 2131230957;
    public static int com_facebook_picker_done_button = 2131230956;
    public static int com_facebook_picker_image = 2131230950;
    public static int com_facebook_picker_list_section_header = 2131230954;
    public static int com_facebook_picker_list_view = 2131230945;
    public static int com_facebook_picker_profile_pic_stub = 2131230951;
    public static int com_facebook_picker_row_activity_circle = 2131230948;
    public static int com_facebook_picker_search_text = 2131230962;
    public static int com_facebook_picker_title = 2131230952;
    public static int com_facebook_picker_title_bar = 2131230959;
    public static int com_facebook_picker_title_bar_stub = 2131230958;
    public static int com_facebook_picker_top_bar = 2131230955;
    public static int com_facebook_search_bar_view = 2131230961;
    public static int com_facebook_tooltip_bubble_view_bottom_pointer = 2131230967;
    public static int com_facebook_tooltip_bubble_view_text_body = 2131230966;
    public static int com_facebook_tooltip_bubble_view_top_pointer = 2131230964;
    public static int com_facebook_usersettingsfragment_login_button = 2131230970;
    public static int com_facebook_usersettingsfragment_logo_image = 2131230968;
    public static int com_facebook_usersettingsfragment_profile_name = 2131230969;
    public static int dark = 2131230725;
    public static int donate_with = 2131230748;
    public static int donate_with_google = 2131230749;
    public static int edt_account = 2131230777;
    public static int edt_new_password = 2131230904;
    public static int edt_old_password = 2131230903;
    public static int edt_phone = 2131230860;
    public static int edt_pin = 2131230866;
    public static int edt_pwd = 2131230778;
    public static int edt_recharge_amount = 2131230875;
    public static int edt_serial = 2131230867;
    public static int edt_text = 2131230922;
    public static int edt_verify_code = 2131230769;
    public static int edt_verify_code2 = 2131230790;
    public static int email_get_verify_code = 2131230787;
    public static int google_wallet_classic = 2131230755;
    public static int google_wallet_grayscale = 2131230756;
    public static int google_wallet_monochrome = 2131230757;
    public static int grayscale = 2131230758;
    public static int headerLogo = 2131230928;
    /**
     * holo_dark and holo_light are 2131230734 and 2131230735. production, sandbox, strict_sandbox
     * and test continue the run at 2131230736 to 2131230739.
     */
    public static int holo_dark = 2131230734;
    public static int holo_light = 2131230735;
    public static int hybrid = 2131230730;
    public static int icon_only = 2131230721;
    public static int img_arrow = 2131230825;
    public static int img_close = 2131230796;
    public static int img_del = 2131230923;
    public static int img_icon = 2131230921;
    public static int img_menu = 2131230917;
    public static int img_pull_down = 2131230925;
    public static int img_result = 2131230883;
    public static int img_show_pass = 2131230924;
    public static int img_status = 2131230803;
    public static int img_user_icon = 2131230819;
    public static int iv_arrow = 2131230839;
    public static int iv_background = 2131230868;
    public static int iv_del = 2131230861;
    public static int iv_location = 2131230846;
    public static int iv_location_arrow = 2131230848;
    public static int iv_logo = 2131230851;
    public static int iv_refresh = 2131230788;
    public static int iv_verify_code = 2131230789;
    public static int large = 2131230762;
    public static int layout_account = 2131230772;
    public static int layout_balance = 2131230821;
    public static int layout_blank = 2131230850;
    public static int layout_btn = 2131230831;
    public static int layout_center = 2131230779;
    public static int layout_channel = 2131230834;
    public static int layout_content = 2131230842;
    public static int layout_currency_not_support = 2131230836;
    public static int layout_currency_support = 2131230818;
    public static int layout_frame_country = 2131230773;
    public static int layout_img = 2131230837;
    public static int layout_input = 2131230766;
    public static int layout_input_item = 2131230874;
    public static int layout_item = 2131230872;
    public static int layout_location = 2131230845;
    public static int layout_location_channel = 2131230835;
    public static int layout_mobopay_label = 2131230870;
    public static int layout_pay_amount = 2131230823;
    public static int layout_paychannel = 2131230869;
    public static int layout_product_detail = 2131230826;
    public static int layout_recharge_amount = 2131230879;
    public static int layout_recharge_tip = 2131230880;
    public static int layout_second = 2131230765;
    public static int layout_text = 2131230876;
    public static int layout_top = 2131230792;
    public static int layout_upgrad_tips = 2131230916;
    public static int layout_verify_by_phone = 2131230767;
    public static int light = 2131230726;
    public static int lin_content = 2131230901;
    public static int lin_loading = 2131230798;
    public static int lin_title = 2131230794;
    public static int lin_what_mobo_points = 2131230902;
    public static int linearLayout1 = 2131230930;
    public static int logo_only = 2131230750;
    public static int lv_currency = 2131230863;
    /**
     * match_parent is 2131230742 and wrap_content is 2131230743, adjacent values at opposite ends
     * of the name order.
     */
    public static int match_parent = 2131230742;
    public static int mol_affirm = 2131230974;
    public static int mol_alter_msg = 2131230971;
    public static int mol_balance_state = 2131231002;
    public static int mol_cancel = 2131230973;
    public static int mol_description = 2131230982;
    public static int mol_descriptionId = 2131230996;
    public static int mol_despair = 2131231010;
    public static int mol_email = 2131231001;
    /**
     * Same name as Drawable2.mol_folder, but 2131230997 here. The mol_ Id entries spread from
     * 2131230971 (mol_alter_msg) to 2131231016 (mol_pay_toall_money).
     */
    public static int mol_folder = 2131230997;
    public static int mol_folder_content = 2131231005;
    public static int mol_folder_image = 2131230998;
    public static int mol_is_banlance = 2131231004;
    public static int mol_is_selected = 2131231014;
    public static int mol_isfolder = 2131230995;
    public static int mol_loading_dialog = 2131230989;
    public static int mol_login = 2131230972;
    public static int mol_login_info = 2131230985;
    public static int mol_money_type = 2131231000;
    public static int mol_other_wallets = 2131231009;
    public static int mol_other_wallets_btn = 2131231008;
    public static int mol_pay_points = 2131230999;
    public static int mol_pay_toall_money = 2131231016;
    public static int mol_paytogo_clear = 2131230977;
    public static int mol_paytogo_description = 2131230975;
    public static int mol_paytogo_msisdn = 2131230976;
    public static int mol_paytogo_singin = 2131230980;
    public static int mol_paytogo_submit = 2131230981;
    public static int mol_phone_loading = 2131230978;
    public static int mol_phone_num = 2131230979;
    public static int mol_pin_code = 2131230984;
    public static int mol_pin_input = 2131230986;
    public static int mol_point_opertor = 2131231003;
    public static int mol_progress = 2131230987;
    public static int mol_selectorList = 2131231012;
    public static int mol_serial_no = 2131230983;
    public static int mol_total_money_points = 2131231015;
    public static int mol_wait_info = 2131230988;
    public static int mol_wallet_email = 2131230991;
    public static int mol_wallet_info = 2131230993;
    public static int mol_wallet_pay = 2131230994;
    public static int mol_wallet_pays = 2131231011;
    public static int mol_wallet_pwd = 2131230992;
    public static int mol_wallet_select_list = 2131231013;
    public static int mol_wallet_title_line = 2131230990;
    public static int mol_you_need_points = 2131231006;
    public static int mol_you_own_points = 2131231007;
    public static int monochrome = 2131230759;
    public static int none = 2131230729;
    public static int normal = 2131230731;
    public static int payByPortrait = 2131230927;
    public static int payEdit = 2131230932;
    public static int payTip = 2131230935;
    public static int paybyNo = 2131230937;
    public static int paybyYes = 2131230936;
    public static int phone_get_verify_code = 2131230786;
    public static int picker_subtitle = 2131230960;
    public static int place_autocomplete_clear_button = 2131231019;
    public static int place_autocomplete_powered_by_google = 2131231021;
    /**
     * One of three fields with this name. This one is 2131231023, next to
     * place_autocomplete_progress (2131231022) and the secondary text entry (2131231024).
     */
    public static int place_autocomplete_prediction_primary_text = 2131231023;
    public static int place_autocomplete_prediction_secondary_text = 2131231024;
    public static int place_autocomplete_progress = 2131231022;
    public static int place_autocomplete_search_button = 2131231017;
    public static int place_autocomplete_search_input = 2131231018;
    public static int place_autocomplete_separator = 2131231020;
    public static int production = 2131230736;
    public static int progress_bar = 2131230804;
    public static int progress_tip = 2131230805;
    public static int rel_balance = 2131230909;
    public static int rel_debug = 2131230914;
    public static int rel_feedback = 2131230913;
    public static int rel_reset_pass = 2131230911;
    public static int rel_sdk_version = 2131230906;
    public static int rel_top_up_records = 2131230910;
    public static int rel_upgrade = 2131230912;
    public static int sandbox = 2131230737;
    public static int satellite = 2131230732;
    public static int scrollView1 = 2131230926;
    public static int selectionDetails = 2131230741;
    /**
     * The three silent91_notify fields follow icon, title, content by value (2131231025,
     * 2131231026, 2131231027), not the content, icon, title order of their names.
     */
    public static int silent91_notify_content = 2131231027;
    public static int silent91_notify_icon = 2131231025;
    public static int silent91_notify_title = 2131231026;
    public static int slide = 2131230761;
    public static int small = 2131230763;
    public static int standard = 2131230722;
    public static int strict_sandbox = 2131230738;
    public static int terrain = 2131230733;
    public static int test = 2131230739;
    public static int test_btn_after_3_minute = 2131230894;
    public static int test_btn_after_restart = 2131230895;
    public static int test_btn_immediately = 2131230893;
    public static int textView1 = 2131230940;
    public static int tipIv = 2131230929;
    public static int tv_account_name = 2131230844;
    public static int tv_amount_to_be_paid = 2131230843;
    public static int tv_balance = 2131230822;
    public static int tv_country = 2131230776;
    public static int tv_currency = 2131230865;
    public static int tv_date = 2131230799;
    public static int tv_detail_balance = 2131230829;
    public static int tv_detail_product_name = 2131230827;
    public static int tv_detail_product_price = 2131230828;
    public static int tv_detail_total = 2131230830;
    public static int tv_email = 2131230833;
    public static int tv_email_register = 2131230793;
    public static int tv_exchange_rate = 2131230878;
    public static int tv_facebook = 2131230781;
    public static int tv_forgot_pwd = 2131230783;
    public static int tv_guest = 2131230820;
    public static int tv_location = 2131230847;
    public static int tv_not_channel_tip = 2131230871;
    public static int tv_note = 2131230849;
    public static int tv_other_amount = 2131230877;
    public static int tv_pay_amount = 2131230824;
    public static int tv_premium_tips = 2131230882;
    public static int tv_price = 2131230857;
    public static int tv_recharge_amount = 2131230873;
    public static int tv_recharge_tips = 2131230881;
    public static int tv_sdk_version = 2131230907;
    public static int tv_tip = 2131230864;
    public static int tv_tips = 2131230888;
    public static int tv_title = 2131230764;
    public static int tv_twitter = 2131230782;
    public static int tvt_top_up = 2131230900;
    public static int txtView_desc = 2131230939;
    public static int txtView_line = 2131230938;
    public static int txt_account = 2131230908;
    public static int txt_account_name = 2131230898;
    public static int txt_balance = 2131230899;
    public static int txt_des = 2131230806;
    public static int txt_empty = 2131230919;
    public static int txt_money = 2131230802;
    public static int txt_name = 2131230800;
    public static int txt_result = 2131230884;
    public static int txt_terms_of_service = 2131230771;
    public static int txt_time = 2131230801;
    public static int txt_tip = 2131230897;
    public static int txt_tips = 2131230885;
    public static int txt_title = 2131230795;
    public static int vertical_line = 2131230774;
    public static int webView = 2131230797;
    public static int wide = 2131230723;
    public static int wrap_content = 2131230743;
    public static int zz_downloadImageView = 2131231028;
    public static int zz_downloadProgressBar = 2131231030;
    public static int zz_downloadProgressTextView = 2131231031;
    public static int zz_downloadTextView = 2131231029;
    public static int zz_noti_bg = 2131231032;
    public static int zz_noti_div_1 = 2131231036;
    public static int zz_noti_div_2 = 2131231037;
    public static int zz_noti_downloads = 2131231038;
    public static int zz_noti_icon = 2131231033;
    public static int zz_noti_rate = 2131231040;
    public static int zz_noti_retain = 2131231039;
    /**
     * The five star fields are the highest Id values, and they follow their digit suffix: star1 is
     * 2131231041 and star5 is 2131231045. Unlike the progress_round drawables, single-digit
     * suffixes keep name order and value order in step.
     */
    public static int zz_noti_star1 = 2131231041;
    public static int zz_noti_star2 = 2131231042;
    public static int zz_noti_star3 = 2131231043;
    public static int zz_noti_star4 = 2131231044;
    public static int zz_noti_star5 = 2131231045;
    public static int zz_noti_title = 2131231035;
    /**
     * Declared last by name, yet its value 2131231034 is below most zz_noti_ entries. The highest
     * Id value is zz_noti_star5.
     */
    public static int zz_notification_center = 2131231034;
  }
  
  /**
   * Inside AppResources, and anywhere this nested class is imported, the simple name Integer
   * refers to this class rather than java.lang.Integer. Code there that needs the standard
   * wrapper, for example for parsing, must write java.lang.Integer in full.
   */
  public static final class Integer {
    /**
     * The sole field of this class. Like every field here it is a non-final static int, so it is
     * read at run time rather than inlined as a constant.
     */
    public static int google_play_services_version = 2131361792;
  }
  
  /**
   * Going down the list, each value is one more than the previous, from 2130903040 to 2130903137,
   * covering 98 lines. So here the name order and the value order agree. The paired _land and
   * _port layouts differ by exactly 1, with land first because it sorts before port.
   */
  public static final class Layout2 {
    public static int bdp_mobo_account_fogot_password_land = 2130903040;
    public static int bdp_mobo_account_fogot_password_port = 2130903041;
    public static int bdp_mobo_account_login_frame = 2130903042;
    public static int bdp_mobo_account_switching_account_land = 2130903043;
    public static int bdp_mobo_account_switching_account_port = 2130903044;
    public static int bdp_mobo_account_third_login_web = 2130903045;
    public static int bdp_mobo_account_upgrade_frame = 2130903046;
    public static int bdp_mobo_account_upgrade_land = 2130903047;
    public static int bdp_mobo_account_upgrade_port = 2130903048;
    public static int bdp_mobo_activity_twitter_login = 2130903049;
    public static int bdp_mobo_adapter_date_pop_item = 2130903050;
    public static int bdp_mobo_adapter_pay_m_order_stream = 2130903051;
    public static int bdp_mobo_amazing_loading_view = 2130903052;
    /**
     * Id.bdp_mobo_blank holds 2131230810. This Layout2 field holds 2130903053, so the two names
     * are not interchangeable even though they are spelled the same.
     */
    public static int bdp_mobo_blank = 2130903053;
    public static int bdp_mobo_dialog_loading = 2130903054;
    public static int bdp_mobo_main_frame = 2130903055;
    public static int bdp_mobo_net_error = 2130903056;
    public static int bdp_mobo_pay_blank = 2130903057;
    /**
     * Cashier land is 2130903058 and cashier port is 2130903059, one apart, as the run above
     * requires.
     */
    public static int bdp_mobo_pay_cashier_land = 2130903058;
    public static int bdp_mobo_pay_cashier_port = 2130903059;
    public static int bdp_mobo_pay_channel_item_port = 2130903060;
    public static int bdp_mobo_pay_channel_land = 2130903061;
    public static int bdp_mobo_pay_channel_port = 2130903062;
    public static int bdp_mobo_pay_chennel_item = 2130903063;
    public static int bdp_mobo_pay_currency_not_support = 2130903064;
    public static int bdp_mobo_pay_dialog_close = 2130903065;
    public static int bdp_mobo_pay_dialog_confirm = 2130903066;
    public static int bdp_mobo_pay_dialog_mimo_confirm = 2130903067;
    public static int bdp_mobo_pay_dialog_mimo_input = 2130903068;
    public static int bdp_mobo_pay_dialog_mimo_pay_after_confirm = 2130903069;
    public static int bdp_mobo_pay_dialog_select_amount = 2130903070;
    public static int bdp_mobo_pay_dialog_select_amount_item = 2130903071;
    public static int bdp_mobo_pay_dialog_vnpt_input = 2130903072;
    public static int bdp_mobo_pay_frame = 2130903073;
    public static int bdp_mobo_pay_location_channel_land = 2130903074;
    public static int bdp_mobo_pay_location_channel_port = 2130903075;
    public static int bdp_mobo_pay_not_channel = 2130903076;
    public static int bdp_mobo_pay_recharge_amount_item = 2130903077;
    public static int bdp_mobo_pay_recharge_input_item = 2130903078;
    public static int bdp_mobo_pay_recharge_page_land = 2130903079;
    public static int bdp_mobo_pay_recharge_page_port = 2130903080;
    public static int bdp_mobo_pay_result_land = 2130903081;
    public static int bdp_mobo_pay_result_por = 2130903082;
    public static int bdp_mobo_pay_tips_dialog = 2130903083;
    public static int bdp_mobo_pay_web = 2130903084;
    public static int bdp_mobo_pay_web_frame = 2130903085;
    public static int bdp_mobo_payment_title = 2130903086;
    public static int bdp_mobo_test_pay_land = 2130903087;
    public static int bdp_mobo_test_pay_port = 2130903088;
    public static int bdp_mobo_third_web = 2130903089;
    public static int bdp_mobo_title_frame = 2130903090;
    public static int bdp_mobo_toast_account_welcome = 2130903091;
    public static int bdp_mobo_view_controller_account_balance_item = 2130903092;
    public static int bdp_mobo_view_controller_account_balance_port = 2130903093;
    public static int bdp_mobo_view_controller_account_change_password_land = 2130903094;
    public static int bdp_mobo_view_controller_account_change_password_port = 2130903095;
    public static int bdp_mobo_view_controller_account_usercenter_debug = 2130903096;
    public static int bdp_mobo_view_controller_account_usercenter_land = 2130903097;
    public static int bdp_mobo_view_controller_account_usercenter_port = 2130903098;
    public static int bdp_mobo_view_controller_pay_m_order_stream = 2130903099;
    public static int bdp_mobo_view_divider_v = 2130903100;
    public static int bdp_mobo_view_divider_v_port = 2130903101;
    public static int bdp_mobo_view_web_error = 2130903102;
    public static int bdp_mobo_white_blank = 2130903103;
    public static int bdp_mobo_widget_edit_text = 2130903104;
    /**
     * The three bluep_ layouts take 2130903105 to 2130903107. landscape and portrait here are full
     * words, and they also sort with landscape first.
     */
    public static int bluep_by_otc_landscape = 2130903105;
    public static int bluep_by_otc_portrait = 2130903106;
    public static int bluep_smslist = 2130903107;
    public static int com_facebook_friendpickerfragment = 2130903108;
    public static int com_facebook_login_activity_layout = 2130903109;
    public static int com_facebook_picker_activity_circle_row = 2130903110;
    public static int com_facebook_picker_checkbox = 2130903111;
    public static int com_facebook_picker_image = 2130903112;
    public static int com_facebook_picker_list_row = 2130903113;
    public static int com_facebook_picker_list_section_header = 2130903114;
    public static int com_facebook_picker_search_box = 2130903115;
    public static int com_facebook_picker_title_bar = 2130903116;
    public static int com_facebook_picker_title_bar_stub = 2130903117;
    public static int com_facebook_placepickerfragment = 2130903118;
    public static int com_facebook_placepickerfragment_list_row = 2130903119;
    public static int com_facebook_search_bar_layout = 2130903120;
    public static int com_facebook_tooltip_bubble = 2130903121;
    public static int com_facebook_usersettingsfragment = 2130903122;
    public static int mol_msg_dialog = 2130903123;
    public static int mol_p2g_dialog = 2130903124;
    public static int mol_pin_input_dialog = 2130903125;
    public static int mol_wait_dialog = 2130903126;
    public static int mol_wall_login = 2130903127;
    public static int mol_wall_pay = 2130903128;
    public static int mol_wall_select = 2130903129;
    public static int mol_wallet_select_item = 2130903130;
    public static int place_autocomplete_fragment = 2130903131;
    public static int place_autocomplete_item_powered_by_google = 2130903132;
    public static int place_autocomplete_item_prediction = 2130903133;
    public static int place_autocomplete_progress = 2130903134;
    public static int silent91_notifiy = 2130903135;
    public static int zz_download_notification_layout = 2130903136;
    public static int zz_notification_custom_1 = 2130903137;
  }
  
  /**
   * Six fields with consecutive values 2130968576 to 2130968581, in name order.
   */
  public static final class Array2 {
    public static int bdp_bluepay_tip = 2130968576;
    public static int bdp_country = 2130968577;
    public static int bdp_error = 2130968578;
    public static int gtm_analytics = 2130968579;
    public static int silent91_arm_bin = 2130968580;
    public static int zz_sdk_vercode = 2130968581;
  }
  
  /**
   * Its 342 fields have values between 2131099648 and 2131099989, listed by name, so the values
   * jump around. The lowest, store_picture_title, is near the end of the list. Fields with related
   * names are often close in value: the bdp_mobo_account_ entries all fall between 2131099743 and
   * 2131099814.
   */
  public static final class Str {
    /**
     * accept is 2131099650 and decline is 2131099651. They sit between the store_picture pair
     * (2131099648, 2131099649) and the create_calendar pair (2131099652, 2131099653), a block of
     * low values spread across the name order.
     */
    public static int accept = 2131099650;
    public static int auth_google_play_services_client_facebook_display_name = 2131099655;
    public static int auth_google_play_services_client_google_display_name = 2131099654;
    public static int bdp_mobo_account_autologin_fail = 2131099791;
    public static int bdp_mobo_account_autologin_guest = 2131099792;
    public static int bdp_mobo_account_autologin_now_logining = 2131099790;
    public static int bdp_mobo_account_balance_m_des = 2131099789;
    public static int bdp_mobo_account_balance_title = 2131099787;
    public static int bdp_mobo_account_balance_top_up = 2131099788;
    public static int bdp_mobo_account_change_password_title = 2131099766;
    /**
     * The account entries are not ordered by name. bdp_mobo_account_confirm is 2131099744, one
     * above bdp_mobo_account_login at 2131099743, which is declared much further down.
     */
    public static int bdp_mobo_account_confirm = 2131099744;
    public static int bdp_mobo_account_count_down_again = 2131099775;
    public static int bdp_mobo_account_country_not_support = 2131099780;
    public static int bdp_mobo_account_facebook_login_fail = 2131099814;
    public static int bdp_mobo_account_forget_password_get_verification_code = 2131099767;
    public static int bdp_mobo_account_forget_password_get_verification_code_again = 2131099770;
    public static int bdp_mobo_account_forget_password_hint = 2131099772;
    public static int bdp_mobo_account_forget_password_phone_err = 2131099773;
    public static int bdp_mobo_account_forget_password_select_country = 2131099768;
    public static int bdp_mobo_account_forget_password_select_country_tips = 2131099769;
    public static int bdp_mobo_account_forget_password_subimit = 2131099771;
    public static int bdp_mobo_account_forgot_password_country_not_support = 2131099781;
    public static int bdp_mobo_account_get_verify_code = 2131099779;
    public static int bdp_mobo_account_join = 2131099793;
    public static int bdp_mobo_account_join_email_not_format = 2131099800;
    public static int bdp_mobo_account_join_hint_email = 2131099798;
    public static int bdp_mobo_account_join_hint_pwd = 2131099799;
    public static int bdp_mobo_account_join_password_not_format = 2131099801;
    public static int bdp_mobo_account_join_terms_of_service = 2131099796;
    public static int bdp_mobo_account_join_terms_of_service_title = 2131099797;
    public static int bdp_mobo_account_join_tip = 2131099795;
    public static int bdp_mobo_account_join_title = 2131099794;
    public static int bdp_mobo_account_login = 2131099743;
    public static int bdp_mobo_account_login_empty_tip = 2131099763;
    public static int bdp_mobo_account_login_facebook = 2131099748;
    public static int bdp_mobo_account_login_forget_pwd_input_err = 2131099753;
    public static int bdp_mobo_account_login_forget_pwd_title = 2131099752;
    public static int bdp_mobo_account_login_forgot_pwd = 2131099751;
    public static int bdp_mobo_account_login_hint_email = 2131099755;
    public static int bdp_mobo_account_login_hint_new_pwd_hint = 2131099760;
    public static int bdp_mobo_account_login_hint_new_pwd_hint2 = 2131099761;
    public static int bdp_mobo_account_login_hint_old_pwd = 2131099759;
    public static int bdp_mobo_account_login_hint_phone = 2131099754;
    public static int bdp_mobo_account_login_hint_pwd = 2131099758;
    public static int bdp_mobo_account_login_hint_tip = 2131099756;
    public static int bdp_mobo_account_login_join = 2131099750;
    public static int bdp_mobo_account_login_mobopay = 2131099747;
    public static int bdp_mobo_account_login_or = 2131099778;
    public static int bdp_mobo_account_login_play = 2131099746;
    public static int bdp_mobo_account_login_quick_try = 2131099776;
    public static int bdp_mobo_account_login_register = 2131099777;
    public static int bdp_mobo_account_login_title = 2131099745;
    public static int bdp_mobo_account_login_twitter = 2131099749;
    public static int bdp_mobo_account_login_welcome = 2131099762;
    public static int bdp_mobo_account_mobojoy_login_hint_tip = 2131099757;
    public static int bdp_mobo_account_nation_area = 2131099774;
    public static int bdp_mobo_account_register_email = 2131099782;
    public static int bdp_mobo_account_register_get_country_err = 2131099785;
    public static int bdp_mobo_account_register_get_verify_code_not_support = 2131099786;
    public static int bdp_mobo_account_register_phone = 2131099783;
    public static int bdp_mobo_account_register_tip = 2131099784;
    public static int bdp_mobo_account_select_country_title = 2131099765;
    public static int bdp_mobo_account_twitter_login_get_token_fail = 2131099813;
    public static int bdp_mobo_account_twitter_login_get_url_fail = 2131099812;
    public static int bdp_mobo_account_twitter_login_title = 2131099811;
    public static int bdp_mobo_account_upgrade_email_not_format = 2131099809;
    public static int bdp_mobo_account_upgrade_hint_email = 2131099805;
    public static int bdp_mobo_account_upgrade_hint_pwd = 2131099806;
    public static int bdp_mobo_account_upgrade_password_not_format = 2131099810;
    public static int bdp_mobo_account_upgrade_submit = 2131099803;
    public static int bdp_mobo_account_upgrade_success = 2131099808;
    public static int bdp_mobo_account_upgrade_success_title = 2131099807;
    public static int bdp_mobo_account_upgrade_tip = 2131099804;
    public static int bdp_mobo_account_upgrade_title = 2131099802;
    public static int bdp_mobo_account_verify_empty_tip = 2131099764;
    public static int bdp_mobo_again_pay = 2131099924;
    public static int bdp_mobo_amazing_loading = 2131099694;
    public static int bdp_mobo_amazing_loading_fail = 2131099695;
    public static int bdp_mobo_amazing_loading_no_more_page = 2131099696;
    public static int bdp_mobo_channel_error = 2131099902;
    public static int bdp_mobo_channel_premium_info = 2131099848;
    public static int bdp_mobo_check_and_retry = 2131099703;
    public static int bdp_mobo_country_pay_channel_fail = 2131099817;
    public static int bdp_mobo_dialog_loading = 2131099826;
    public static int bdp_mobo_dialog_loading_join = 2131099829;
    public static int bdp_mobo_dialog_loading_join_login = 2131099830;
    public static int bdp_mobo_dialog_loading_login = 2131099827;
    public static int bdp_mobo_dialog_loading_pay_result = 2131099828;
    public static int bdp_mobo_error_fail_get_address = 2131099831;
    public static int bdp_mobo_error_token_invalid = 2131099832;
    public static int bdp_mobo_exit = 2131099707;
    public static int bdp_mobo_exit_content = 2131099714;
    public static int bdp_mobo_feedback_address = 2131099892;
    public static int bdp_mobo_feedback_title = 2131099891;
    public static int bdp_mobo_feedback_to_email_err = 2131099893;
    public static int bdp_mobo_get_data_fail = 2131099918;
    public static int bdp_mobo_image = 2131099700;
    public static int bdp_mobo_invalid_passport = 2131099697;
    public static int bdp_mobo_load_country_fail = 2131099815;
    public static int bdp_mobo_loading_paycenter_tips = 2131099730;
    public static int bdp_mobo_locate_country_fail = 2131099816;
    public static int bdp_mobo_logining_in = 2131099901;
    public static int bdp_mobo_mobopay = 2131099706;
    public static int bdp_mobo_network_error = 2131099702;
    public static int bdp_mobo_network_exception = 2131099929;
    public static int bdp_mobo_network_exception_quit = 2131099930;
    public static int bdp_mobo_network_exception_try_again = 2131099931;
    public static int bdp_mobo_network_not_open = 2131099923;
    public static int bdp_mobo_network_setup = 2131099925;
    public static int bdp_mobo_no = 2131099709;
    public static int bdp_mobo_order_info_error = 2131099699;
    public static int bdp_mobo_passport_login = 2131099818;
    public static int bdp_mobo_passport_login_cancel = 2131099819;
    public static int bdp_mobo_passport_logut = 2131099825;
    public static int bdp_mobo_passport_pay = 2131099822;
    public static int bdp_mobo_passport_pay_fail = 2131099823;
    public static int bdp_mobo_passport_pay_submit = 2131099824;
    public static int bdp_mobo_passport_upgrade = 2131099820;
    public static int bdp_mobo_passport_upgrade_cancel = 2131099821;
    public static int bdp_mobo_pay = 2131099855;
    public static int bdp_mobo_pay_amount = 2131099851;
    public static int bdp_mobo_pay_balance = 2131099839;
    public static int bdp_mobo_pay_balance_enough_tip = 2131099846;
    public static int bdp_mobo_pay_balance_not_enough_tip = 2131099847;
    public static int bdp_mobo_pay_cancel = 2131099698;
    public static int bdp_mobo_pay_cancel_more_options = 2131099932;
    public static int bdp_mobo_pay_change_local_currency_tip = 2131099866;
    public static int bdp_mobo_pay_change_us_currency_tip = 2131099867;
    public static int bdp_mobo_pay_choose_currency_tip = 2131099860;
    /**
     * The pay_error suffixes skip 4, but the values do not. error_1 to error_3 are 2131099834 to
     * 2131099836, and error_5 is 2131099837, just one above error_3, with error_6 at 2131099838.
     */
    public static int bdp_mobo_pay_error_1 = 2131099834;
    public static int bdp_mobo_pay_error_2 = 2131099835;
    public static int bdp_mobo_pay_error_3 = 2131099836;
    public static int bdp_mobo_pay_error_5 = 2131099837;
    public static int bdp_mobo_pay_error_6 = 2131099838;
    public static int bdp_mobo_pay_fail_cp_orderserial_error = 2131099898;
    public static int bdp_mobo_pay_fail_currency_code_error = 2131099921;
    public static int bdp_mobo_pay_fail_more_options = 2131099933;
    public static int bdp_mobo_pay_fail_pay_order_error = 2131099920;
    public static int bdp_mobo_pay_fail_price_error = 2131099899;
    public static int bdp_mobo_pay_fail_product_error = 2131099900;
    public static int bdp_mobo_pay_fail_tips = 2131099897;
    public static int bdp_mobo_pay_failed_tips = 2131099721;
    public static int bdp_mobo_pay_going_to_pay = 2131099863;
    public static int bdp_mobo_pay_m_balance_sign = 2131099845;
    public static int bdp_mobo_pay_m_order_stream_empty = 2131099869;
    public static int bdp_mobo_pay_m_order_stream_pop_date = 2131099870;
    public static int bdp_mobo_pay_m_order_stream_title = 2131099868;
    public static int bdp_mobo_pay_m_sign = 2131099844;
    public static int bdp_mobo_pay_mimo_confirm_tip_1 = 2131099876;
    public static int bdp_mobo_pay_mimo_confirm_tip_2 = 2131099877;
    public static int bdp_mobo_pay_mimo_confirm_tip_3 = 2131099878;
    public static int bdp_mobo_pay_mimo_input_invalid = 2131099880;
    public static int bdp_mobo_pay_mimo_input_number = 2131099871;
    public static int bdp_mobo_pay_mimo_input_number_tip = 2131099872;
    public static int bdp_mobo_pay_mimo_jump2inbox = 2131099874;
    public static int bdp_mobo_pay_mimo_next = 2131099873;
    public static int bdp_mobo_pay_mimo_pay_after_confirm_tip = 2131099879;
    public static int bdp_mobo_pay_mimo_payment_finish = 2131099875;
    public static int bdp_mobo_pay_money_sign = 2131099711;
    public static int bdp_mobo_pay_more_option = 2131099935;
    public static int bdp_mobo_pay_next = 2131099856;
    public static int bdp_mobo_pay_not_channel_tip = 2131099861;
    public static int bdp_mobo_pay_not_currency_support_tip = 2131099862;
    public static int bdp_mobo_pay_note = 2131099853;
    public static int bdp_mobo_pay_note_info = 2131099854;
    public static int bdp_mobo_pay_order_submit = 2131099903;
    public static int bdp_mobo_pay_order_success = 2131099904;
    public static int bdp_mobo_pay_other_amount_tip = 2131099841;
    public static int bdp_mobo_pay_other_currency_payment = 2131099857;
    public static int bdp_mobo_pay_paying_processing = 2131099864;
    public static int bdp_mobo_pay_product_name = 2131099858;
    public static int bdp_mobo_pay_product_price = 2131099859;
    public static int bdp_mobo_pay_psms_tip = 2131099865;
    public static int bdp_mobo_pay_result_complete = 2131099729;
    public static int bdp_mobo_pay_result_returngame = 2131099728;
    public static int bdp_mobo_pay_result_top_up = 2131099727;
    public static int bdp_mobo_pay_result_upgrade = 2131099726;
    public static int bdp_mobo_pay_skip_query = 2131099927;
    public static int bdp_mobo_pay_submit_tips = 2131099722;
    public static int bdp_mobo_pay_success_tips = 2131099716;
    public static int bdp_mobo_pay_to_pay = 2131099852;
    public static int bdp_mobo_pay_top_up = 2131099724;
    public static int bdp_mobo_pay_total = 2131099934;
    public static int bdp_mobo_pay_upgrade_tips = 2131099723;
    public static int bdp_mobo_pay_user_email_value = 2131099840;
    public static int bdp_mobo_pay_vnpt_empty_tip = 2131099888;
    public static int bdp_mobo_pay_vnpt_pin_hint = 2131099886;
    public static int bdp_mobo_pay_vnpt_pin_tip = 2131099889;
    public static int bdp_mobo_pay_vnpt_serial_hint = 2131099887;
    public static int bdp_mobo_pay_vnpt_tip = 2131099885;
    public static int bdp_mobo_pay_wait_query = 2131099928;
    public static int bdp_mobo_pay_wait_tip = 2131099926;
    public static int bdp_mobo_paycenter_order_list_charge_empty = 2131099691;
    public static int bdp_mobo_paycenter_order_list_consume_empty = 2131099692;
    public static int bdp_mobo_paycenter_order_list_pop_date = 2131099693;
    public static int bdp_mobo_payment = 2131099712;
    public static int bdp_mobo_please_restart = 2131099705;
    public static int bdp_mobo_psms_pay_send_sms_fail = 2131099905;
    public static int bdp_mobo_recharge_exchange_rate = 2131099849;
    public static int bdp_mobo_recharge_name = 2131099850;
    public static int bdp_mobo_recharge_premium_tip = 2131099843;
    public static int bdp_mobo_recharge_tip = 2131099842;
    public static int bdp_mobo_refesh_verification_code = 2131099896;
    public static int bdp_mobo_reload = 2131099704;
    public static int bdp_mobo_reminder = 2131099713;
    public static int bdp_mobo_repay = 2131099894;
    public static int bdp_mobo_request_net_error = 2131099833;
    public static int bdp_mobo_retry = 2131099701;
    public static int bdp_mobo_select_country = 2131099725;
    public static int bdp_mobo_set_upgrade_title = 2131099882;
    public static int bdp_mobo_set_upgrade_to_email = 2131099883;
    public static int bdp_mobo_sim_error = 2131099922;
    public static int bdp_mobo_success = 2131099917;
    public static int bdp_mobo_switch = 2131099710;
    public static int bdp_mobo_switching_account = 2131099936;
    /**
     * test_pay2 (2131099915) holds a higher value than test_pay3 (2131099914), so the suffix gives
     * no ordering for these tab titles.
     */
    public static int bdp_mobo_tab_title_test_pay = 2131099913;
    public static int bdp_mobo_tab_title_test_pay2 = 2131099915;
    public static int bdp_mobo_tab_title_test_pay3 = 2131099914;
    public static int bdp_mobo_test_btn_after_3_minute = 2131099910;
    public static int bdp_mobo_test_btn_after_restart = 2131099911;
    public static int bdp_mobo_test_btn_after_restart_tips = 2131099912;
    public static int bdp_mobo_test_btn_immediately = 2131099909;
    public static int bdp_mobo_test_tips = 2131099916;
    public static int bdp_mobo_test_tips_after_3_minute = 2131099907;
    public static int bdp_mobo_test_tips_after_restart = 2131099908;
    public static int bdp_mobo_test_tips_immediately = 2131099906;
    public static int bdp_mobo_try_again = 2131099720;
    public static int bdp_mobo_upgrade = 2131099715;
    public static int bdp_mobo_upgrade_failed = 2131099719;
    public static int bdp_mobo_upgrade_submit = 2131099884;
    public static int bdp_mobo_upgrade_success = 2131099717;
    public static int bdp_mobo_upgrade_success_tips = 2131099718;
    public static int bdp_mobo_upgrade_tip = 2131099895;
    public static int bdp_mobo_upgrade_title = 2131099881;
    public static int bdp_mobo_usercenter_account_logout = 2131099738;
    public static int bdp_mobo_usercenter_balance = 2131099732;
    public static int bdp_mobo_usercenter_balance_des = 2131099734;
    public static int bdp_mobo_usercenter_balance_value = 2131099733;
    public static int bdp_mobo_usercenter_debug = 2131099740;
    public static int bdp_mobo_usercenter_debug_choose_country = 2131099741;
    public static int bdp_mobo_usercenter_debug_sdk_version = 2131099742;
    public static int bdp_mobo_usercenter_feedback = 2131099890;
    public static int bdp_mobo_usercenter_m_des_title = 2131099739;
    public static int bdp_mobo_usercenter_reset_password = 2131099735;
    public static int bdp_mobo_usercenter_title = 2131099731;
    public static int bdp_mobo_usercenter_top_up_records = 2131099737;
    public static int bdp_mobo_usercenter_upgrade = 2131099736;
    public static int bdp_mobo_yes = 2131099708;
    /**
     * The three cast_notification_ strings run connecting 2131099684, connected 2131099685,
     * disconnect 2131099686, unlike their name order.
     */
    public static int cast_notification_connected_message = 2131099685;
    public static int cast_notification_connecting_message = 2131099684;
    public static int cast_notification_disconnect = 2131099686;
    public static int com_facebook_choose_friends = 2131099952;
    public static int com_facebook_dialogloginactivity_ok_button = 2131099937;
    public static int com_facebook_internet_permission_error_message = 2131099956;
    public static int com_facebook_internet_permission_error_title = 2131099955;
    public static int com_facebook_loading = 2131099954;
    public static int com_facebook_loginview_cancel_action = 2131099943;
    public static int com_facebook_loginview_log_in_button = 2131099939;
    public static int com_facebook_loginview_log_out_action = 2131099942;
    public static int com_facebook_loginview_log_out_button = 2131099938;
    public static int com_facebook_loginview_logged_in_as = 2131099940;
    public static int com_facebook_loginview_logged_in_using_facebook = 2131099941;
    public static int com_facebook_logo_content_description = 2131099944;
    public static int com_facebook_nearby = 2131099953;
    public static int com_facebook_picker_done_button_text = 2131099951;
    public static int com_facebook_placepicker_subtitle_catetory_only_format = 2131099949;
    public static int com_facebook_placepicker_subtitle_format = 2131099948;
    public static int com_facebook_placepicker_subtitle_were_here_only_format = 2131099950;
    public static int com_facebook_requesterror_password_changed = 2131099959;
    public static int com_facebook_requesterror_permissions = 2131099961;
    public static int com_facebook_requesterror_reconnect = 2131099960;
    public static int com_facebook_requesterror_relogin = 2131099958;
    public static int com_facebook_requesterror_web_login = 2131099957;
    public static int com_facebook_tooltip_default = 2131099962;
    public static int com_facebook_usersettingsfragment_log_in_button = 2131099945;
    public static int com_facebook_usersettingsfragment_logged_in = 2131099946;
    public static int com_facebook_usersettingsfragment_not_logged_in = 2131099947;
    /**
     * The common_google_play_services_ strings span 2131099656 to 2131099687. notification_ticker
     * is the lowest of them, and unknown_issue is the highest.
     */
    public static int common_google_play_services_api_unavailable_text = 2131099677;
    public static int common_google_play_services_enable_button = 2131099663;
    public static int common_google_play_services_enable_text = 2131099662;
    public static int common_google_play_services_enable_title = 2131099661;
    public static int common_google_play_services_install_button = 2131099660;
    public static int common_google_play_services_install_text_phone = 2131099658;
    public static int common_google_play_services_install_text_tablet = 2131099659;
    public static int common_google_play_services_install_title = 2131099657;
    public static int common_google_play_services_invalid_account_text = 2131099672;
    public static int common_google_play_services_invalid_account_title = 2131099671;
    public static int common_google_play_services_network_error_text = 2131099670;
    public static int common_google_play_services_network_error_title = 2131099669;
    public static int common_google_play_services_notification_ticker = 2131099656;
    public static int common_google_play_services_restricted_profile_text = 2131099681;
    public static int common_google_play_services_restricted_profile_title = 2131099680;
    public static int common_google_play_services_sign_in_failed_text = 2131099679;
    public static int common_google_play_services_sign_in_failed_title = 2131099678;
    public static int common_google_play_services_unknown_issue = 2131099687;
    public static int common_google_play_services_unsupported_text = 2131099674;
    public static int common_google_play_services_unsupported_title = 2131099673;
    public static int common_google_play_services_update_button = 2131099675;
    public static int common_google_play_services_update_text = 2131099665;
    public static int common_google_play_services_update_title = 2131099664;
    public static int common_google_play_services_updating_text = 2131099668;
    public static int common_google_play_services_updating_title = 2131099667;
    public static int common_google_play_services_wear_update_text = 2131099666;
    public static int common_open_on_phone = 2131099676;
    public static int common_signin_button_text = 2131099682;
    public static int common_signin_button_text_long = 2131099683;
    public static int condition_not_satisfied_fail = 2131099919;
    public static int create_calendar_message = 2131099653;
    public static int create_calendar_title = 2131099652;
    public static int decline = 2131099651;
    /**
     * The mol_ strings span 2131099963 (mol_app_name) to 2131099985 (mol_wati_dialog_info). Names
     * are used exactly as spelled here, including mol_cancle.
     */
    public static int mol_app_name = 2131099963;
    public static int mol_cancle = 2131099968;
    public static int mol_close = 2131099967;
    public static int mol_email = 2131099976;
    public static int mol_example = 2131099980;
    public static int mol_expense = 2131099964;
    public static int mol_login = 2131099969;
    public static int mol_login_title = 2131099975;
    public static int mol_p2g_desine_1 = 2131099981;
    public static int mol_p2g_desine_2 = 2131099982;
    public static int mol_p2g_success = 2131099984;
    public static int mol_password = 2131099977;
    public static int mol_pay_no = 2131099970;
    public static int mol_pay_text = 2131099966;
    public static int mol_pay_yes = 2131099971;
    public static int mol_phone_num = 2131099983;
    public static int mol_pin = 2131099973;
    public static int mol_pin_input_title = 2131099974;
    public static int mol_serial_no = 2131099972;
    public static int mol_total_money = 2131099965;
    public static int mol_wall_description = 2131099979;
    public static int mol_wall_select = 2131099978;
    public static int mol_wati_dialog_info = 2131099985;
    public static int place_autocomplete_clear_button = 2131099689;
    public static int place_autocomplete_search_hint = 2131099688;
    public static int silent91_install_notify = 2131099986;
    public static int store_picture_message = 2131099649;
    /**
     * The lowest Str value, 2131099648, with store_picture_message one above it. The other low
     * values (2131099649 to 2131099655) are also scattered across the name order.
     */
    public static int store_picture_title = 2131099648;
    public static int wallet_buy_button_place_holder = 2131099690;
    public static int zz_download_notify_oncomplete = 2131099988;
    public static int zz_download_notify_oncomplete_apk = 2131099989;
    /**
     * Declared last by name, but at 2131099987 it is one below oncomplete (2131099988) and
     * oncomplete_apk (2131099989). The latter is the highest Str value.
     */
    public static int zz_download_notify_onstart = 2131099987;
  }
  
  /**
   * Its 26 fields have values between 2131034112 and 2131034137. Capitalised names come first, as
   * in Id. Theme_IAPTheme is the lowest value, and NotificationTitle, the fourth line, is the
   * highest.
   */
  public static final class Style {
    public static int AppBaseTheme = 2131034128;
    public static int AppTheme = 2131034129;
    public static int NotificationText = 2131034136;
    public static int NotificationTitle = 2131034137;
    /**
     * Theme_AppInvite_Preview_Base (2131034113) is one below Theme_AppInvite_Preview (2131034114),
     * although it is declared after it.
     */
    public static int Theme_AppInvite_Preview = 2131034114;
    public static int Theme_AppInvite_Preview_Base = 2131034113;
    public static int Theme_IAPTheme = 2131034112;
    public static int WalletFragmentDefaultButtonTextAppearance = 2131034117;
    public static int WalletFragmentDefaultDetailsHeaderTextAppearance = 2131034116;
    public static int WalletFragmentDefaultDetailsTextAppearance = 2131034115;
    public static int WalletFragmentDefaultStyle = 2131034118;
    /**
     * The bdp_mobo_ styles take 2131034119 to 2131034123. fullscreen_style is lowest, and
     * loading_dialog_style is highest.
     */
    public static int bdp_mobo_dialog_style = 2131034120;
    public static int bdp_mobo_dialog_style_fullscreen = 2131034122;
    public static int bdp_mobo_fullscreen_style = 2131034119;
    public static int bdp_mobo_loading_dialog_style = 2131034123;
    public static int bdp_mobo_style_transparent = 2131034121;
    public static int com_facebook_dialog_style = 2131034127;
    public static int com_facebook_loginview_default_style = 2131034124;
    public static int com_facebook_loginview_silver_style = 2131034125;
    public static int mol_base_confirm_text = 2131034133;
    public static int mol_base_item_title = 2131034134;
    public static int mol_base_title_text = 2131034132;
    public static int mol_edit_title = 2131034135;
    /**
     * The mol_ styles take 2131034130 to 2131034135, starting with mol_myDialog, while
     * mol_title_text sits at 2131034131.
     */
    public static int mol_myDialog = 2131034130;
    public static int mol_title_text = 2131034131;
    public static int tooltip_bubble_text = 2131034126;
  }
  
  /**
   * Twelve final int arrays, each followed by index fields named ArrayName_attributeName. For
   * every pair, array[index] equals the Attr field of that attribute name. Within each array the
   * values ascend, and each Attr value appears in exactly one array. The index fields are plain
   * non-final ints, so reassigning one would point it at a different slot. The arrays hold literal
   * copies of the numbers, so changing an Attr field at run time leaves them as they are.
   */
  public static final class Styleable {
    /**
     * A blank final field: Java requires the static initializer below to assign it exactly once.
     * The assignment there is the last statement of the block, though this field is declared
     * first.
     */
    public static final int[] AdsAttrs;
    public static int AdsAttrs_adSize = 0;
    public static int AdsAttrs_adSizes = 1;
    /**
     * 0x00000002 is 2. Hex and decimal literals are mixed throughout this class but mean the same
     * thing, so AdsAttrs[2] is 2130771970, equal to Attr.adUnitId.
     */
    public static int AdsAttrs_adUnitId = 0x00000002;
    public static final int[] CustomWalletTheme;
    public static int CustomWalletTheme_windowTransitionStyle = 0x00000000;
    /**
     * Three elements. Indices 0, 1 and 2 select imageAspectRatioAdjust, imageAspectRatio and
     * circleCrop, in that order, matching their ascending Attr values.
     */
    public static final int[] LoadingImageView;
    public static int LoadingImageView_circleCrop = 0x00000002;
    public static int LoadingImageView_imageAspectRatio = 0x00000001;
    public static int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
    /**
     * Seventeen elements, indexed 0 to 16, holding the consecutive values 2130771977 to
     * 2130771993. Valid indices are 0 to 16, and anything larger is out of bounds.
     */
    public static final int[] MapAttrs;
    /**
     * 16 is the last slot. MapAttrs[16] is 2130771993, matching Attr.ambientEnabled.
     */
    public static int MapAttrs_ambientEnabled = 16;
    public static int MapAttrs_cameraBearing = 0x00000001;
    public static int MapAttrs_cameraTargetLat = 0x00000002;
    public static int MapAttrs_cameraTargetLng = 0x00000003;
    public static int MapAttrs_cameraTilt = 0x00000004;
    public static int MapAttrs_cameraZoom = 0x00000005;
    public static int MapAttrs_liteMode = 0x00000006;
    /**
     * Slot 0, holding 2130771977, matching Attr.mapType, the lowest of the map values.
     */
    public static int MapAttrs_mapType = 0;
    public static int MapAttrs_uiCompass = 7;
    /**
     * 15 selects 2130771992, matching Attr.uiMapToolbar. This is why the toolbar index does not
     * sit with the other ui indices 7 to 12.
     */
    public static int MapAttrs_uiMapToolbar = 15;
    public static int MapAttrs_uiRotateGestures = 0x00000008;
    public static int MapAttrs_uiScrollGestures = 0x00000009;
    /**
     * 0x0000000a is 10. MapAttrs[10] is 2130771987, matching Attr.uiTiltGestures.
     */
    public static int MapAttrs_uiTiltGestures = 0x0000000a;
    public static int MapAttrs_uiZoomControls = 0x0000000b;
    public static int MapAttrs_uiZoomGestures = 0x0000000c;
    public static int MapAttrs_useViewLifecycle = 0x0000000d;
    public static int MapAttrs_zOrderOnTop = 0x0000000e;
    /**
     * Three elements at 2130771971 to 2130771973, indexed 0 to 2 in the order buttonSize,
     * colorScheme, scopeUris.
     */
    public static final int[] SignInButton;
    public static int SignInButton_buttonSize = 0;
    public static int SignInButton_colorScheme = 1;
    public static int SignInButton_scopeUris = 2;
    /**
     * Four elements. fragmentStyle is index 2 and fragmentMode is index 3, because
     * Attr.fragmentStyle (2130771996) is one below Attr.fragmentMode (2130771997).
     */
    public static final int[] WalletFragmentOptions;
    public static int WalletFragmentOptions_appTheme = 0;
    public static int WalletFragmentOptions_environment = 1;
    public static int WalletFragmentOptions_fragmentMode = 3;
    public static int WalletFragmentOptions_fragmentStyle = 2;
    /**
     * Eleven elements, indexed 0 to 10, from 2130771998 to 2130772008. The index fields are
     * declared by name, so their numbers on the following lines are not in sequence.
     */
    public static final int[] WalletFragmentStyle;
    public static int WalletFragmentStyle_buyButtonAppearance = 3;
    public static int WalletFragmentStyle_buyButtonHeight = 0;
    public static int WalletFragmentStyle_buyButtonText = 2;
    public static int WalletFragmentStyle_buyButtonWidth = 1;
    public static int WalletFragmentStyle_maskedWalletDetailsBackground = 6;
    public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground = 8;
    public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance = 7;
    public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance = 5;
    /**
     * 10 is the last slot. WalletFragmentStyle[10] is 2130772008, matching
     * Attr.maskedWalletDetailsLogoImageType.
     */
    public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType = 10;
    public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor = 9;
    public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance = 4;
    /**
     * One element, so index 0 is the only valid one.
     */
    public static final int[] com_facebook_friend_picker_fragment;
    public static int com_facebook_friend_picker_fragment_multi_select = 0;
    /**
     * Four elements from 2130772022 to 2130772025. The index fields 0 to 3 happen to follow name
     * order here.
     */
    public static final int[] com_facebook_login_view;
    public static int com_facebook_login_view_confirm_logout = 0;
    public static int com_facebook_login_view_fetch_user_info = 1;
    public static int com_facebook_login_view_login_text = 2;
    public static int com_facebook_login_view_logout_text = 3;
    /**
     * Seven elements from 2130772010 to 2130772016. Trace: com_facebook_picker_fragment_title_text
     * is 3, and element 3 is 2130772013, matching Attr.title_text.
     */
    public static final int[] com_facebook_picker_fragment;
    public static int com_facebook_picker_fragment_done_button_background = 6;
    public static int com_facebook_picker_fragment_done_button_text = 4;
    public static int com_facebook_picker_fragment_extra_fields = 1;
    public static int com_facebook_picker_fragment_show_pictures = 0;
    public static int com_facebook_picker_fragment_show_title_bar = 2;
    public static int com_facebook_picker_fragment_title_bar_background = 5;
    public static int com_facebook_picker_fragment_title_text = 3;
    /**
     * Four elements. Index 2 selects 2130772020, matching Attr.search_text.
     */
    public static final int[] com_facebook_place_picker_fragment;
    public static int com_facebook_place_picker_fragment_radius_in_meters = 0;
    public static int com_facebook_place_picker_fragment_results_limit = 1;
    public static int com_facebook_place_picker_fragment_search_text = 2;
    public static int com_facebook_place_picker_fragment_show_search_box = 3;
    /**
     * Two elements: preset_size at index 0 (2130772026) and is_cropped at index 1 (2130772027).
     * They are declared in the reverse order.
     */
    public static final int[] com_facebook_profile_picture_view;
    public static int com_facebook_profile_picture_view_is_cropped = 1;
    public static int com_facebook_profile_picture_view_preset_size = 0;
    
    static {
      // Runs once, when the Styleable class is initialized, after the index fields above have
      // received their values. The order of these assignments does not matter because none reads
      // another. Each array is built from literals, so if an Attr value is edited, the matching
      // element here must be edited to the same number, or array[index] will stop equalling that
      // Attr field.
      CustomWalletTheme = new int[] { 2130772009 };
      LoadingImageView = new int[] { 2130771974, 2130771975, 2130771976 };
      // The 17 literals are consecutive from 2130771977. Element positions match the MapAttrs_
      // index fields, for example element 7 is 2130771984, which is Attr.uiCompass.
      MapAttrs = new int[] { 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993 };
      SignInButton = new int[] { 2130771971, 2130771972, 2130771973 };
      WalletFragmentOptions = new int[] { 2130771994, 2130771995, 2130771996, 2130771997 };
      // Eleven consecutive literals, 2130771998 to 2130772008. Element 3 is 2130772001, which is
      // Attr.buyButtonAppearance, as WalletFragmentStyle_buyButtonAppearance = 3 requires.
      WalletFragmentStyle = new int[] { 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004, 2130772005, 2130772006, 2130772007, 2130772008 };
      // Assigned last although declared first. Its elements 2130771968 to 2130771970 are the three
      // lowest Attr values.
      AdsAttrs = new int[] { 2130771968, 2130771969, 2130771970 };
      com_facebook_friend_picker_fragment = new int[] { 2130772017 };
      com_facebook_login_view = new int[] { 2130772022, 2130772023, 2130772024, 2130772025 };
      // Seven consecutive literals. Element 6 is 2130772016, which is Attr.done_button_background,
      // matching the index field set to 6.
      com_facebook_picker_fragment = new int[] { 2130772010, 2130772011, 2130772012, 2130772013, 2130772014, 2130772015, 2130772016 };
      com_facebook_place_picker_fragment = new int[] { 2130772018, 2130772019, 2130772020, 2130772021 };
      // The last statement of the block. Element 0 is 2130772026 (Attr.preset_size) and element 1
      // is 2130772027 (Attr.is_cropped), the two highest Attr values.
      com_facebook_profile_picture_view = new int[] { 2130772026, 2130772027 };
    }
  }
}
