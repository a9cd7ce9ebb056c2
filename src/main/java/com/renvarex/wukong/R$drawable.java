/*
 * Declares one int constant per drawable name, each holding the resource ID that Android drawable
 * lookups such as getDrawable or setImageResource take. The class carries no state besides these
 * constants and cannot be instantiated, so code only ever reads its fields by name. Field names
 * appear in string-sorted order, and the values climb by exactly one from each field to the next.
 * Arithmetic on IDs therefore follows name order, not the numbers inside a name. The ranges below
 * are traced from that rule.
 */
package com.renvarex.wukong;

/**
 * Being final, the class cannot be subclassed, and its one private constructor blocks instances,
 * so every use is a static field read. The class has 1759 fields, all static final int with
 * constant initializers, which makes them Java constant variables. Javac copies each number into
 * every class that names it, and the fields can serve as switch case labels. If a value here
 * changes, any class compiled against the old value keeps using the old number until it is
 * rebuilt.
 */
public final class R$drawable {
  /**
   * This is the first field and the lowest value, 0x7f080007 (decimal 2131230727). Every field
   * shares the upper 16 bits 0x7f08, and the low 16 bits rise by one per field, ending at
   * 0x7f0806e5 (decimal 2131232485). Field k, counting from 0, therefore holds 0x7f080007 + k. No
   * field here holds 0x7f080000 through 0x7f080006. The high byte 0x7f is below 0x80, so every
   * value is a positive int, and a check such as id > 0 is true for all of them.
   */
  public static final int _xpopup_loading_bg = 0x7f080007;

  /**
   * These four names take 0x7f080008 through 0x7f08000b. Because "_dark" sorts before "_top", the
   * dark form of each background sits one above its light form: round3_bg 0x08 to round3_dark_bg
   * 0x09, and round3_top_bg 0x0a to round3_top_dark_bg 0x0b. The plain background and the top
   * background are two apart (0x08 and 0x0a), not adjacent.
   */
  public static final int _xpopup_round3_bg = 0x7f080008;

  public static final int _xpopup_round3_dark_bg = 0x7f080009;

  public static final int _xpopup_round3_top_bg = 0x7f08000a;

  public static final int _xpopup_round3_top_dark_bg = 0x7f08000b;

  /**
   * _xpopup_shadow (0x7f08000c) closes the six names that begin with an underscore. They come
   * before every lowercase name because '_' (0x5F) sorts below 'a' (0x61).
   */
  public static final int _xpopup_shadow = 0x7f08000c;

  /**
   * The abc_ names form one unbroken run of 86 fields, from 0x7f08000d here to abc_vector_test at
   * 0x7f080062. The run stays unbroken because no other name falls between "abc_" and the next
   * prefix in sort order. A range test of 0x7f08000d <= id <= 0x7f080062 picks out exactly this
   * group.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000d;

  public static final int abc_action_bar_item_background_material = 0x7f08000e;

  public static final int abc_btn_borderless_material = 0x7f08000f;

  public static final int abc_btn_check_material = 0x7f080010;

  public static final int abc_btn_check_material_anim = 0x7f080011;

  /**
   * The _000 and _015 frames are adjacent, at 0x7f080012 and 0x7f080013. Their suffixes are
   * zero-padded to the same width, so string order matches numeric order. The same holds for the
   * radio pair at 0x18 and 0x19, the switch pair _00001 and _00012 at 0x1a and 0x1b, and the
   * scrubber pair _000 and _005 at 0x49 and 0x4a.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080012;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080013;

  public static final int abc_btn_colored_material = 0x7f080014;

  public static final int abc_btn_default_mtrl_shape = 0x7f080015;

  public static final int abc_btn_radio_material = 0x7f080016;

  public static final int abc_btn_radio_material_anim = 0x7f080017;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080018;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080019;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08001a;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08001b;

  public static final int abc_cab_background_internal_bg = 0x7f08001c;

  public static final int abc_cab_background_top_material = 0x7f08001d;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001e;

  public static final int abc_control_background_material = 0x7f08001f;

  public static final int abc_dialog_material_background = 0x7f080020;

  public static final int abc_edit_text_material = 0x7f080021;

  public static final int abc_ic_ab_back_material = 0x7f080022;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080023;

  public static final int abc_ic_clear_material = 0x7f080024;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080025;

  public static final int abc_ic_go_search_api_material = 0x7f080026;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080027;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080028;

  public static final int abc_ic_menu_overflow_material = 0x7f080029;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08002a;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08002b;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08002c;

  public static final int abc_ic_search_api_material = 0x7f08002d;

  /**
   * The sizes 16dp, 36dp and 48dp have two-digit numbers, so they sort in numeric order: the full
   * stars take 0x2e to 0x30, and the half stars take 0x31 to 0x33. The half star of a given size
   * is therefore the full star plus 3. For example, abc_ic_star_black_36dp at 0x7f08002f plus 3
   * gives 0x7f080032, which is abc_ic_star_half_black_36dp.
   */
  public static final int abc_ic_star_black_16dp = 0x7f08002e;

  public static final int abc_ic_star_black_36dp = 0x7f08002f;

  public static final int abc_ic_star_black_48dp = 0x7f080030;

  public static final int abc_ic_star_half_black_16dp = 0x7f080031;

  public static final int abc_ic_star_half_black_36dp = 0x7f080032;

  public static final int abc_ic_star_half_black_48dp = 0x7f080033;

  public static final int abc_ic_voice_search_api_material = 0x7f080034;

  /**
   * Every holo pair puts _dark before _light, so the light form is the dark form plus 1. Here 0x35
   * becomes 0x36. The same holds for abc_list_pressed_holo (0x3b and 0x3c),
   * abc_list_selector_disabled_holo (0x3f and 0x40) and abc_list_selector_holo (0x41 and 0x42).
   * The two transition selectors at 0x3d and 0x3e sit between pressed and disabled, so the pairs
   * do not form one evenly spaced table.
   */
  public static final int abc_item_background_holo_dark = 0x7f080035;

  public static final int abc_item_background_holo_light = 0x7f080036;

  public static final int abc_list_divider_material = 0x7f080037;

  public static final int abc_list_divider_mtrl_alpha = 0x7f080038;

  public static final int abc_list_focused_holo = 0x7f080039;

  public static final int abc_list_longpressed_holo = 0x7f08003a;

  public static final int abc_list_pressed_holo_dark = 0x7f08003b;

  public static final int abc_list_pressed_holo_light = 0x7f08003c;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003d;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f08003e;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003f;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080040;

  public static final int abc_list_selector_holo_dark = 0x7f080041;

  public static final int abc_list_selector_holo_light = 0x7f080042;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080043;

  public static final int abc_popup_background_mtrl_mult = 0x7f080044;

  public static final int abc_ratingbar_indicator_material = 0x7f080045;

  public static final int abc_ratingbar_material = 0x7f080046;

  public static final int abc_ratingbar_small_material = 0x7f080047;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080048;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080049;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08004a;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08004b;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08004c;

  public static final int abc_seekbar_thumb_material = 0x7f08004d;

  public static final int abc_seekbar_tick_mark_material = 0x7f08004e;

  public static final int abc_seekbar_track_material = 0x7f08004f;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080050;

  public static final int abc_spinner_textfield_background_material = 0x7f080051;

  public static final int abc_switch_thumb_material = 0x7f080052;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080053;

  public static final int abc_tab_indicator_material = 0x7f080054;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080055;

  public static final int abc_text_cursor_material = 0x7f080056;

  /**
   * The six text handles run left, middle, right, with dark before light in each pair, at 0x57
   * through 0x5c. Numbering the sides left=0, middle=1, right=2, the dark handle for side s is
   * 0x7f080057 + 2s and the light handle is one more. For right: 0x57 + 4 = 0x5b for dark and 0x5c
   * for light, which match the two fields.
   */
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080057;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080058;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080059;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08005a;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08005b;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08005c;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005d;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f08005e;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005f;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080060;

  public static final int abc_textfield_search_material = 0x7f080061;

  public static final int abc_vector_test = 0x7f080062;

  /**
   * These four selectors are adjacent at 0x63 to 0x66, in the order audio, face, more, textinput.
   * That is alphabetical order, not the order a toolbar may show them in.
   */
  public static final int action_audio_selector = 0x7f080063;

  public static final int action_face_selector = 0x7f080064;

  public static final int action_more_selector = 0x7f080065;

  public static final int action_textinput_selector = 0x7f080066;

  public static final int add_group_member = 0x7f080067;

  public static final int alert_bg = 0x7f080068;

  /**
   * The eight anim_ names take 0x7f080069 through 0x7f080070, sorted by the text after "anim_".
   * Two of them, anim_queen_festive and anim_queen_home_button, have matching icon_queen_ frame
   * names elsewhere in this class. Those frames are not next to them in ID order.
   */
  public static final int anim_expire_coupon = 0x7f080069;

  public static final int anim_get_gift = 0x7f08006a;

  public static final int anim_page_loading = 0x7f08006b;

  public static final int anim_queen_festive = 0x7f08006c;

  public static final int anim_queen_home_button = 0x7f08006d;

  public static final int anim_refresh_repeat = 0x7f08006e;

  public static final int anim_video_like = 0x7f08006f;

  public static final int anim_zg_button = 0x7f080070;

  public static final int arrow_down = 0x7f080071;

  public static final int arrow_right = 0x7f080072;

  public static final int arrow_up = 0x7f080073;

  public static final int audio_placeholder = 0x7f080074;

  public static final int authorize_background = 0x7f080075;

  /**
   * The hide and show pair is adjacent: hide is 0x76 and show is 0x77, because "hide" sorts before
   * "show".
   */
  public static final int avd_hide_password = 0x7f080076;

  public static final int avd_show_password = 0x7f080077;

  public static final int bg_button_border = 0x7f080078;

  public static final int bg_divider = 0x7f080079;

  public static final int bg_group_activity = 0x7f08007a;

  public static final int bg_handsfree = 0x7f08007b;

  public static final int bg_home_activity_sale_market = 0x7f08007c;

  public static final int bg_home_all_hometown = 0x7f08007d;

  public static final int bg_mute_mic = 0x7f08007e;

  public static final int bg_product_share = 0x7f08007f;

  public static final int bg_search_divider = 0x7f080080;

  public static final int bg_un_open_hometown_share = 0x7f080081;

  public static final int bga_pp_ic_holder_light = 0x7f080082;

  public static final int blue_btn_bg = 0x7f080083;

  public static final int bottom_action_border = 0x7f080084;

  public static final int brvah_sample_footer_loading = 0x7f080085;

  public static final int brvah_sample_footer_loading_progress = 0x7f080086;

  /**
   * Each checkbox state is followed by the transition that leaves it. The IDs are checked 0x87,
   * checked_to_unchecked 0x88, unchecked 0x89 and unchecked_to_checked 0x8a. The radio group below
   * keeps the same pattern: off 0x8e, off_to_on 0x8f, on 0x90 and on_to_off 0x91.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f080087;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080088;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080089;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f08008a;

  /**
   * In each side's group the selector comes first, then false, then true. The false state is
   * therefore the selector plus 1 and the true state is the selector plus 2. Left uses 0x8b, 0x8c
   * and 0x8d. Right uses 0x92, 0x93 and 0x94.
   */
  public static final int btn_left_bottom_selector = 0x7f08008b;

  public static final int btn_left_false = 0x7f08008c;

  public static final int btn_left_true = 0x7f08008d;

  public static final int btn_radio_off_mtrl = 0x7f08008e;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f08008f;

  public static final int btn_radio_on_mtrl = 0x7f080090;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080091;

  public static final int btn_right_bottom_selector = 0x7f080092;

  public static final int btn_right_false = 0x7f080093;

  public static final int btn_right_true = 0x7f080094;

  public static final int buybuybuy = 0x7f080095;

  public static final int chat_bubble_myself = 0x7f080096;

  public static final int chat_c2c = 0x7f080097;

  public static final int chat_group = 0x7f080098;

  public static final int chat_other_bg = 0x7f080099;

  public static final int chat_other_custom_bg = 0x7f08009a;

  public static final int chat_time_border = 0x7f08009b;

  /**
   * The selected box is 0x9c and the unselected box is 0x9d. "selected" sorts before "unselected",
   * so the unselected form is always one above the selected form for this pair.
   */
  public static final int check_box_selected = 0x7f08009c;

  public static final int check_box_unselected = 0x7f08009d;

  public static final int checkbox_selector = 0x7f08009e;

  public static final int conversation_more = 0x7f08009f;

  public static final int dafault_indexBar_background = 0x7f0800a0;

  /**
   * def is 0xa1 and def_qq is 0xa2. The pair sel and sel_qq further down (0x40e and 0x40f) follows
   * the same layout, where the _qq form is one above its base name.
   */
  public static final int def = 0x7f0800a1;

  public static final int def_qq = 0x7f0800a2;

  public static final int default_head = 0x7f0800a3;

  public static final int default_user_icon = 0x7f0800a4;

  public static final int del_group_member = 0x7f0800a5;

  public static final int design_bottom_navigation_item_background = 0x7f0800a6;

  public static final int design_fab_background = 0x7f0800a7;

  /**
   * The visibility icon is 0xa8 and its _off form is 0xa9. The grey ic_visibility pair later
   * repeats this layout at 0x119 and 0x11a.
   */
  public static final int design_ic_visibility = 0x7f0800a8;

  public static final int design_ic_visibility_off = 0x7f0800a9;

  public static final int design_password_eye = 0x7f0800aa;

  public static final int design_snackbar_background = 0x7f0800ab;

  public static final int dialog_custom_bg = 0x7f0800ac;

  public static final int dialog_shadow = 0x7f0800ad;

  public static final int divider = 0x7f0800ae;

  /**
   * The 34 dzgif_ frames fill 0x7f0800af through 0x7f0800d0, but in string order, not numeric
   * order. dzgif_1 is 0xaf, dzgif_10 through dzgif_19 are 0xb0 to 0xb9, dzgif_2 is 0xba, dzgif_20
   * to dzgif_29 are 0xbb to 0xc4, dzgif_3 is 0xc5, dzgif_30 to dzgif_34 are 0xc6 to 0xca, and
   * dzgif_4 to dzgif_9 are 0xcb to 0xd0. Computing a frame as dzgif_1 + (n − 1) gives the wrong
   * image for n = 2, because 0xaf + 1 is dzgif_10.
   */
  public static final int dzgif_1 = 0x7f0800af;

  public static final int dzgif_10 = 0x7f0800b0;

  public static final int dzgif_11 = 0x7f0800b1;

  public static final int dzgif_12 = 0x7f0800b2;

  public static final int dzgif_13 = 0x7f0800b3;

  public static final int dzgif_14 = 0x7f0800b4;

  public static final int dzgif_15 = 0x7f0800b5;

  public static final int dzgif_16 = 0x7f0800b6;

  public static final int dzgif_17 = 0x7f0800b7;

  public static final int dzgif_18 = 0x7f0800b8;

  public static final int dzgif_19 = 0x7f0800b9;

  public static final int dzgif_2 = 0x7f0800ba;

  public static final int dzgif_20 = 0x7f0800bb;

  public static final int dzgif_21 = 0x7f0800bc;

  public static final int dzgif_22 = 0x7f0800bd;

  public static final int dzgif_23 = 0x7f0800be;

  public static final int dzgif_24 = 0x7f0800bf;

  public static final int dzgif_25 = 0x7f0800c0;

  public static final int dzgif_26 = 0x7f0800c1;

  public static final int dzgif_27 = 0x7f0800c2;

  public static final int dzgif_28 = 0x7f0800c3;

  public static final int dzgif_29 = 0x7f0800c4;

  public static final int dzgif_3 = 0x7f0800c5;

  public static final int dzgif_30 = 0x7f0800c6;

  public static final int dzgif_31 = 0x7f0800c7;

  public static final int dzgif_32 = 0x7f0800c8;

  public static final int dzgif_33 = 0x7f0800c9;

  public static final int dzgif_34 = 0x7f0800ca;

  public static final int dzgif_4 = 0x7f0800cb;

  public static final int dzgif_5 = 0x7f0800cc;

  public static final int dzgif_6 = 0x7f0800cd;

  public static final int dzgif_7 = 0x7f0800ce;

  public static final int dzgif_8 = 0x7f0800cf;

  public static final int dzgif_9 = 0x7f0800d0;

  public static final int editor_border_gray = 0x7f0800d1;

  public static final int emoji_default = 0x7f0800d2;

  public static final int empty_page_no_network = 0x7f0800d3;

  public static final int face_delete = 0x7f0800d4;

  public static final int file_icon = 0x7f0800d5;

  public static final int gif_tag = 0x7f0800d6;

  public static final int gift_bg = 0x7f0800d7;

  public static final int gray_btn_bg = 0x7f0800d8;

  public static final int green_bg = 0x7f0800d9;

  public static final int group_black_list = 0x7f0800da;

  public static final int group_common_list = 0x7f0800db;

  public static final int group_icon = 0x7f0800dc;

  public static final int group_new_friend = 0x7f0800dd;

  public static final int group_product_price_bg = 0x7f0800de;

  public static final int home_item_small_bg = 0x7f0800df;

  public static final int hometown_fire_icon = 0x7f0800e0;

  /**
   * The ic_ names form a run of 69 fields, from 0x7f0800e1 here to ic_volume_dialog_length_short
   * at 0x7f080125. The whole run comes before every icon_ name because "ic_" compares '_' (0x5F)
   * with 'o' (0x6F) and sorts first.
   */
  public static final int ic_action_reload = 0x7f0800e1;

  public static final int ic_add_contact = 0x7f0800e2;

  public static final int ic_avatar = 0x7f0800e3;

  public static final int ic_back = 0x7f0800e4;

  public static final int ic_calendar_black_24dp = 0x7f0800e5;

  public static final int ic_camera = 0x7f0800e6;

  public static final int ic_cancel = 0x7f0800e7;

  public static final int ic_chat_play_icon = 0x7f0800e8;

  public static final int ic_check = 0x7f0800e9;

  public static final int ic_checked = 0x7f0800ea;

  public static final int ic_clear_black_24dp = 0x7f0800eb;

  public static final int ic_continue = 0x7f0800ec;

  public static final int ic_delete_photo = 0x7f0800ed;

  public static final int ic_dialing = 0x7f0800ee;

  public static final int ic_edit_black_24dp = 0x7f0800ef;

  public static final int ic_emoji_empty = 0x7f0800f0;

  public static final int ic_expand_less = 0x7f0800f1;

  public static final int ic_expand_more = 0x7f0800f2;

  public static final int ic_expansion_header_indicator_grey_24dp = 0x7f0800f3;

  /**
   * The handsfree pair puts disable at 0xf4 and enable at 0xf5. "disable" sorts before "enable",
   * so enable is the disable form plus 1. The mute mic pair further on repeats this at 0x110 and
   * 0x111.
   */
  public static final int ic_handsfree_disable = 0x7f0800f4;

  public static final int ic_handsfree_enable = 0x7f0800f5;

  public static final int ic_hangup = 0x7f0800f6;

  /**
   * The input icons come in normal and pressed pairs, and the pressed form is always the normal
   * form plus 1. The pairs are face (0xf7, 0xf8), keyboard (0xf9, 0xfa), more (0xfb, 0xfc) and
   * voice (0xfd, 0xfe). These eight are consecutive, so pair p (face=0 through voice=3) starts at
   * 0x7f0800f7 + 2p.
   */
  public static final int ic_input_face_normal = 0x7f0800f7;

  public static final int ic_input_face_pressed = 0x7f0800f8;

  public static final int ic_input_keyboard_normal = 0x7f0800f9;

  public static final int ic_input_keyboard_pressed = 0x7f0800fa;

  public static final int ic_input_more_normal = 0x7f0800fb;

  public static final int ic_input_more_pressed = 0x7f0800fc;

  public static final int ic_input_voice_normal = 0x7f0800fd;

  public static final int ic_input_voice_pressed = 0x7f0800fe;

  public static final int ic_keyboard_arrow_left_black_24dp = 0x7f0800ff;

  public static final int ic_keyboard_arrow_right_black_24dp = 0x7f080100;

  public static final int ic_launcher_background = 0x7f080101;

  public static final int ic_launcher_foreground = 0x7f080102;

  public static final int ic_menu_arrow_down_black_24dp = 0x7f080103;

  public static final int ic_menu_arrow_up_black_24dp = 0x7f080104;

  public static final int ic_menu_selected = 0x7f080105;

  /**
   * The six ic_more_ icons take 0x106 through 0x10b, in the order audio_call, camera, file,
   * picture, video, video_call. "video" sorts before "video_call", so the two video entries are
   * adjacent.
   */
  public static final int ic_more_audio_call = 0x7f080106;

  public static final int ic_more_camera = 0x7f080107;

  public static final int ic_more_file = 0x7f080108;

  public static final int ic_more_picture = 0x7f080109;

  public static final int ic_more_video = 0x7f08010a;

  public static final int ic_more_video_call = 0x7f08010b;

  public static final int ic_mtrl_checked_circle = 0x7f08010c;

  public static final int ic_mtrl_chip_checked_black = 0x7f08010d;

  public static final int ic_mtrl_chip_checked_circle = 0x7f08010e;

  public static final int ic_mtrl_chip_close_circle = 0x7f08010f;

  public static final int ic_mutemic_disable = 0x7f080110;

  public static final int ic_mutemic_enable = 0x7f080111;

  public static final int ic_pause = 0x7f080112;

  public static final int ic_personal_member = 0x7f080113;

  public static final int ic_photo = 0x7f080114;

  public static final int ic_placeholder = 0x7f080115;

  public static final int ic_select_off = 0x7f080116;

  public static final int ic_select_on = 0x7f080117;

  public static final int ic_video_play = 0x7f080118;

  public static final int ic_visibility_grey_900_24dp = 0x7f080119;

  public static final int ic_visibility_off_grey_900_24dp = 0x7f08011a;

  /**
   * The eight ic_volume_ levels are single-digit, so they sort in numeric order: level n is
   * 0x7f08011a + n for n from 1 to 8. For example, level 8 is 0x7f080122. Level 9 has no field.
   * The next ID, 0x7f080123, is ic_volume_dialog_bg, because 'd' sorts after '8'. Code that steps
   * past level 8 would load that background, not a volume frame.
   */
  public static final int ic_volume_1 = 0x7f08011b;

  public static final int ic_volume_2 = 0x7f08011c;

  public static final int ic_volume_3 = 0x7f08011d;

  public static final int ic_volume_4 = 0x7f08011e;

  public static final int ic_volume_5 = 0x7f08011f;

  public static final int ic_volume_6 = 0x7f080120;

  public static final int ic_volume_7 = 0x7f080121;

  public static final int ic_volume_8 = 0x7f080122;

  public static final int ic_volume_dialog_bg = 0x7f080123;

  public static final int ic_volume_dialog_cancel = 0x7f080124;

  public static final int ic_volume_dialog_length_short = 0x7f080125;

  /**
   * The icon_ names form the largest single-prefix run, 576 fields, from 0x7f080126 here to
   * icon_yiqianshou at 0x7f080365. image_placeholder follows at 0x366, because "ic" sorts before
   * "im".
   */
  public static final int icon_about_logo = 0x7f080126;

  public static final int icon_account_earn = 0x7f080127;

  public static final int icon_activity = 0x7f080128;

  public static final int icon_add_proof_camera = 0x7f080129;

  public static final int icon_add_shopping_cart = 0x7f08012a;

  public static final int icon_add_shopping_cart_market = 0x7f08012b;

  public static final int icon_add_tip = 0x7f08012c;

  public static final int icon_address_delete = 0x7f08012d;

  public static final int icon_after_sale_add = 0x7f08012e;

  public static final int icon_after_sale_reduce = 0x7f08012f;

  public static final int icon_ali_uncheck = 0x7f080130;

  public static final int icon_apply_proof_img_delete = 0x7f080131;

  public static final int icon_arrow_black = 0x7f080132;

  public static final int icon_arrow_white = 0x7f080133;

  public static final int icon_assitance = 0x7f080134;

  public static final int icon_audio = 0x7f080135;

  public static final int icon_back_top = 0x7f080136;

  public static final int icon_bg_defeat = 0x7f080137;

  public static final int icon_bg_fangke = 0x7f080138;

  public static final int icon_bg_game_star = 0x7f080139;

  public static final int icon_buy_limit = 0x7f08013a;

  public static final int icon_cabinet_member_label = 0x7f08013b;

  public static final int icon_can_use_consumption = 0x7f08013c;

  public static final int icon_card_bg = 0x7f08013d;

  public static final int icon_change_goods_detail_tip = 0x7f08013e;

  public static final int icon_check_default = 0x7f08013f;

  public static final int icon_check_select = 0x7f080140;

  public static final int icon_checkmark = 0x7f080141;

  public static final int icon_choose_pic = 0x7f080142;

  public static final int icon_clock = 0x7f080143;

  public static final int icon_clock_in_bg = 0x7f080144;

  public static final int icon_clock_in_close = 0x7f080145;

  /**
   * The clock-in frames sit between icon_clock_in_close (0x145) and icon_clock_in_success (0x14d).
   * Day n, for n from 1 to 7, is 0x7f080145 + n, so day 1 is 0x146 and day 7 is 0x14c. An n of 0
   * would give the close icon and an n of 8 would give the success icon, so callers must keep n
   * within 1 to 7.
   */
  public static final int icon_clock_in_day_1 = 0x7f080146;

  public static final int icon_clock_in_day_2 = 0x7f080147;

  public static final int icon_clock_in_day_3 = 0x7f080148;

  public static final int icon_clock_in_day_4 = 0x7f080149;

  public static final int icon_clock_in_day_5 = 0x7f08014a;

  public static final int icon_clock_in_day_6 = 0x7f08014b;

  public static final int icon_clock_in_day_7 = 0x7f08014c;

  public static final int icon_clock_in_success = 0x7f08014d;

  public static final int icon_close_coupon = 0x7f08014e;

  public static final int icon_close_detail = 0x7f08014f;

  public static final int icon_close_float = 0x7f080150;

  public static final int icon_close_see = 0x7f080151;

  public static final int icon_close_volume = 0x7f080152;

  public static final int icon_code_tip = 0x7f080153;

  public static final int icon_comment_delete = 0x7f080154;

  public static final int icon_comment_more = 0x7f080155;

  public static final int icon_comment_report = 0x7f080156;

  public static final int icon_comment_tip = 0x7f080157;

  public static final int icon_comment_top = 0x7f080158;

  public static final int icon_common_dialog_close = 0x7f080159;

  public static final int icon_consumer_default_avatar = 0x7f08015a;

  public static final int icon_consumer_update = 0x7f08015b;

  public static final int icon_consumption_coupon = 0x7f08015c;

  public static final int icon_consumption_left = 0x7f08015d;

  public static final int icon_consumption_warn = 0x7f08015e;

  public static final int icon_copy_text = 0x7f08015f;

  public static final int icon_coupon_check = 0x7f080160;

  public static final int icon_coupon_defalut = 0x7f080161;

  public static final int icon_coupon_dialog_close = 0x7f080162;

  public static final int icon_coupon_divider_unusable = 0x7f080163;

  public static final int icon_coupon_divider_usable = 0x7f080164;

  public static final int icon_coupon_empty = 0x7f080165;

  public static final int icon_coupon_expire = 0x7f080166;

  public static final int icon_coupon_expireing = 0x7f080167;

  public static final int icon_coupon_get = 0x7f080168;

  public static final int icon_coupon_get_bottom = 0x7f080169;

  public static final int icon_coupon_left = 0x7f08016a;

  public static final int icon_coupon_line = 0x7f08016b;

  public static final int icon_coupon_right = 0x7f08016c;

  public static final int icon_coupon_shadow = 0x7f08016d;

  public static final int icon_coupon_time = 0x7f08016e;

  public static final int icon_coupon_title = 0x7f08016f;

  public static final int icon_coupon_used = 0x7f080170;

  public static final int icon_daifahuo = 0x7f080171;

  public static final int icon_daifukuan = 0x7f080172;

  public static final int icon_daishouhuo = 0x7f080173;

  public static final int icon_default_empty = 0x7f080174;

  public static final int icon_default_head = 0x7f080175;

  public static final int icon_default_no_adress = 0x7f080176;

  public static final int icon_default_no_record = 0x7f080177;

  public static final int icon_default_sale_banner = 0x7f080178;

  public static final int icon_detail_coupon = 0x7f080179;

  public static final int icon_detail_down = 0x7f08017a;

  public static final int icon_detail_market = 0x7f08017b;

  public static final int icon_detail_share_black = 0x7f08017c;

  public static final int icon_detail_share_white = 0x7f08017d;

  public static final int icon_detail_time = 0x7f08017e;

  public static final int icon_detail_vip = 0x7f08017f;

  public static final int icon_dialog_close = 0x7f080180;

  public static final int icon_down_load = 0x7f080181;

  public static final int icon_down_load_video = 0x7f080182;

  public static final int icon_download = 0x7f080183;

  public static final int icon_empty_page_no_network = 0x7f080184;

  public static final int icon_empty_page_nothing = 0x7f080185;

  public static final int icon_empty_product = 0x7f080186;

  public static final int icon_entrance_bg = 0x7f080187;

  public static final int icon_expire_coupon = 0x7f080188;

  public static final int icon_expire_coupon1 = 0x7f080189;

  public static final int icon_female = 0x7f08018a;

  public static final int icon_find_bg = 0x7f08018b;

  public static final int icon_finger = 0x7f08018c;

  public static final int icon_finger_print = 0x7f08018d;

  public static final int icon_fingerprint = 0x7f08018e;

  public static final int icon_free_member_bg = 0x7f08018f;

  /**
   * The two gift frames are adjacent, at 0x190 and 0x191, in numeric order. The following field,
   * icon_get_now, is not a third frame.
   */
  public static final int icon_get_gift_1 = 0x7f080190;

  public static final int icon_get_gift_2 = 0x7f080191;

  public static final int icon_get_now = 0x7f080192;

  public static final int icon_gif_teach = 0x7f080193;

  public static final int icon_gift_pack = 0x7f080194;

  public static final int icon_gift_pack_btn = 0x7f080195;

  public static final int icon_gift_pack_item = 0x7f080196;

  public static final int icon_gift_use_btn = 0x7f080197;

  public static final int icon_gold_ban = 0x7f080198;

  public static final int icon_goods_abnormal = 0x7f080199;

  public static final int icon_goods_detail_shape = 0x7f08019a;

  public static final int icon_grey_finger = 0x7f08019b;

  public static final int icon_guide_back = 0x7f08019c;

  public static final int icon_guide_close = 0x7f08019d;

  public static final int icon_guide_open = 0x7f08019e;

  public static final int icon_hand = 0x7f08019f;

  public static final int icon_hand_next = 0x7f0801a0;

  public static final int icon_help_bottom_box = 0x7f0801a1;

  public static final int icon_help_box = 0x7f0801a2;

  public static final int icon_help_card = 0x7f0801a3;

  public static final int icon_help_sale = 0x7f0801a4;

  public static final int icon_help_service = 0x7f0801a5;

  public static final int icon_help_share = 0x7f0801a6;

  public static final int icon_help_share_bg = 0x7f0801a7;

  public static final int icon_help_tips = 0x7f0801a8;

  public static final int icon_home_advertise_bg = 0x7f0801a9;

  public static final int icon_home_banner_b = 0x7f0801aa;

  public static final int icon_home_bg = 0x7f0801ab;

  public static final int icon_home_bonus = 0x7f0801ac;

  public static final int icon_home_bottom_left = 0x7f0801ad;

  public static final int icon_home_coupon_shadow = 0x7f0801ae;

  public static final int icon_home_default = 0x7f0801af;

  public static final int icon_home_default_banner = 0x7f0801b0;

  public static final int icon_home_edit = 0x7f0801b1;

  public static final int icon_home_go = 0x7f0801b2;

  public static final int icon_home_hometown_bg = 0x7f0801b3;

  public static final int icon_home_hot = 0x7f0801b4;

  public static final int icon_home_hover_bg = 0x7f0801b5;

  public static final int icon_home_item_btn = 0x7f0801b6;

  public static final int icon_home_market_bg = 0x7f0801b7;

  public static final int icon_home_market_go = 0x7f0801b8;

  public static final int icon_home_market_shape = 0x7f0801b9;

  public static final int icon_home_market_tips = 0x7f0801ba;

  public static final int icon_home_more_shop = 0x7f0801bb;

  public static final int icon_home_msg = 0x7f0801bc;

  public static final int icon_home_msg_count = 0x7f0801bd;

  public static final int icon_home_mx = 0x7f0801be;

  public static final int icon_home_new_shop_bg = 0x7f0801bf;

  public static final int icon_home_ph = 0x7f0801c0;

  public static final int icon_home_product_share = 0x7f0801c1;

  public static final int icon_home_ritght_top = 0x7f0801c2;

  public static final int icon_home_second_shop = 0x7f0801c3;

  public static final int icon_home_share_bg = 0x7f0801c4;

  public static final int icon_home_shop = 0x7f0801c5;

  public static final int icon_home_sign_in = 0x7f0801c6;

  public static final int icon_home_sign_in_btn = 0x7f0801c7;

  public static final int icon_home_sign_in_success = 0x7f0801c8;

  public static final int icon_home_third_shop = 0x7f0801c9;

  public static final int icon_home_top_bottom_shop = 0x7f0801ca;

  public static final int icon_home_top_shop = 0x7f0801cb;

  public static final int icon_home_un_login = 0x7f0801cc;

  public static final int icon_home_visitor = 0x7f0801cd;

  public static final int icon_homepage_2021_year = 0x7f0801ce;

  public static final int icon_homepage_bg = 0x7f0801cf;

  public static final int icon_homepage_function_ranking = 0x7f0801d0;

  public static final int icon_homepage_hot = 0x7f0801d1;

  public static final int icon_homepage_logo = 0x7f0801d2;

  public static final int icon_homepage_msg = 0x7f0801d3;

  public static final int icon_homepage_msg_white = 0x7f0801d4;

  /**
   * The ranking icons share one prefix and sort as bg 0x1d7, ed 0x1d8, ing 0x1d9, no 0x1da, no1
   * 0x1db, no2 0x1dc, no3 0x1dd, regret 0x1de and yellow_bg 0x1df. For ranks 1 to 3, the icon is
   * 0x7f0801da + rank. Rank 0 resolves to the plain "no" icon, and rank 4 would land on the regret
   * icon.
   */
  public static final int icon_homepage_new_year_bg = 0x7f0801d5;

  public static final int icon_homepage_product_button = 0x7f0801d6;

  public static final int icon_homepage_ranking_bg = 0x7f0801d7;

  public static final int icon_homepage_ranking_ed = 0x7f0801d8;

  public static final int icon_homepage_ranking_ing = 0x7f0801d9;

  public static final int icon_homepage_ranking_no = 0x7f0801da;

  public static final int icon_homepage_ranking_no1 = 0x7f0801db;

  public static final int icon_homepage_ranking_no2 = 0x7f0801dc;

  public static final int icon_homepage_ranking_no3 = 0x7f0801dd;

  public static final int icon_homepage_ranking_regret = 0x7f0801de;

  public static final int icon_homepage_ranking_yellow_bg = 0x7f0801df;

  public static final int icon_homepage_share = 0x7f0801e0;

  public static final int icon_hometown = 0x7f0801e1;

  public static final int icon_hometown_assitance = 0x7f0801e2;

  public static final int icon_hometown_shop_default = 0x7f0801e3;

  public static final int icon_hot_sale = 0x7f0801e4;

  public static final int icon_hot_sale_1 = 0x7f0801e5;

  public static final int icon_identity_manage_top_bg = 0x7f0801e6;

  public static final int icon_invaild = 0x7f0801e7;

  public static final int icon_invitation_select = 0x7f0801e8;

  public static final int icon_invitation_select_box = 0x7f0801e9;

  public static final int icon_invite_bg = 0x7f0801ea;

  public static final int icon_invite_finger = 0x7f0801eb;

  public static final int icon_invite_gift = 0x7f0801ec;

  public static final int icon_invite_middle = 0x7f0801ed;

  public static final int icon_invite_tag = 0x7f0801ee;

  public static final int icon_invite_text = 0x7f0801ef;

  public static final int icon_invite_triangle = 0x7f0801f0;

  public static final int icon_item_delete = 0x7f0801f1;

  public static final int icon_jihuo = 0x7f0801f2;

  public static final int icon_label_audition = 0x7f0801f3;

  public static final int icon_label_zengli = 0x7f0801f4;

  public static final int icon_label_zengli_expired = 0x7f0801f5;

  public static final int icon_left_price_bg = 0x7f0801f6;

  /**
   * The eight level names are not contiguous. icon_level_bg sorts between baiyin and bojin and
   * takes 0x1f8. The level icons are therefore 0x1f7 and 0x1f9 through 0x1ff, with a one-ID gap
   * after the first. A table built by adding an index to 0x7f0801f7 would return the background at
   * index 1, so callers should pick these by field name.
   */
  public static final int icon_level_baiyin = 0x7f0801f7;

  public static final int icon_level_bg = 0x7f0801f8;

  public static final int icon_level_bojin = 0x7f0801f9;

  public static final int icon_level_heiyao = 0x7f0801fa;

  public static final int icon_level_huangjin = 0x7f0801fb;

  public static final int icon_level_qingtong = 0x7f0801fc;

  public static final int icon_level_wangzhe = 0x7f0801fd;

  public static final int icon_level_zuanshi = 0x7f0801fe;

  public static final int icon_level_zuiqiang = 0x7f0801ff;

  public static final int icon_like_light = 0x7f080200;

  public static final int icon_like_no_light = 0x7f080201;

  public static final int icon_like_price = 0x7f080202;

  public static final int icon_lock_bottom = 0x7f080203;

  public static final int icon_lock_coupon = 0x7f080204;

  public static final int icon_lock_member_dialog_bg = 0x7f080205;

  public static final int icon_lock_member_input_bg = 0x7f080206;

  public static final int icon_login_background = 0x7f080207;

  public static final int icon_login_bg = 0x7f080208;

  public static final int icon_login_card_shadow = 0x7f080209;

  public static final int icon_login_gift = 0x7f08020a;

  /**
   * The eight gouka icons are contiguous at 0x20b through 0x212, in the string order of their
   * suffixes. Position in this run follows spelling, not any display order.
   */
  public static final int icon_login_gouka_baoyou = 0x7f08020b;

  public static final int icon_login_gouka_gongju = 0x7f08020c;

  public static final int icon_login_gouka_huoyuan = 0x7f08020d;

  public static final int icon_login_gouka_shouhou = 0x7f08020e;

  public static final int icon_login_gouka_tequan = 0x7f08020f;

  public static final int icon_login_gouka_tongdao = 0x7f080210;

  public static final int icon_login_gouka_zhidao = 0x7f080211;

  public static final int icon_login_gouka_zhuanxiang = 0x7f080212;

  public static final int icon_login_icon_logo = 0x7f080213;

  public static final int icon_login_logo_cloud = 0x7f080214;

  public static final int icon_login_logo_ip = 0x7f080215;

  public static final int icon_login_logo_ip_t = 0x7f080216;

  public static final int icon_login_logo_text = 0x7f080217;

  public static final int icon_login_shiming_weitongguo = 0x7f080218;

  public static final int icon_login_triangle = 0x7f080219;

  public static final int icon_logistics = 0x7f08021a;

  public static final int icon_logistics_current = 0x7f08021b;

  public static final int icon_logistics_default = 0x7f08021c;

  public static final int icon_logo = 0x7f08021d;

  public static final int icon_logo_slices = 0x7f08021e;

  public static final int icon_male = 0x7f08021f;

  public static final int icon_man = 0x7f080220;

  public static final int icon_market_banner_bg = 0x7f080221;

  public static final int icon_market_header_divider = 0x7f080222;

  public static final int icon_market_more = 0x7f080223;

  public static final int icon_market_product_share_top = 0x7f080224;

  public static final int icon_market_recommend_tip = 0x7f080225;

  public static final int icon_market_share_price_bg = 0x7f080226;

  public static final int icon_market_title_left = 0x7f080227;

  public static final int icon_market_title_right = 0x7f080228;

  public static final int icon_market_video_black = 0x7f080229;

  public static final int icon_market_video_white = 0x7f08022a;

  public static final int icon_material = 0x7f08022b;

  public static final int icon_material_bg = 0x7f08022c;

  public static final int icon_material_market = 0x7f08022d;

  public static final int icon_material_more = 0x7f08022e;

  public static final int icon_medal_star_1 = 0x7f08022f;

  public static final int icon_medal_star_2 = 0x7f080230;

  public static final int icon_member_card_bg = 0x7f080231;

  public static final int icon_member_card_logo = 0x7f080232;

  public static final int icon_member_card_tip = 0x7f080233;

  public static final int icon_member_card_wx = 0x7f080234;

  public static final int icon_member_price = 0x7f080235;

  public static final int icon_member_star_tip = 0x7f080236;

  public static final int icon_member_test_go = 0x7f080237;

  public static final int icon_member_triangle_black = 0x7f080238;

  public static final int icon_membership_interests = 0x7f080239;

  /**
   * The menu tab icons pair _active with _un_active, the active form first, since 'a' sorts before
   * 'u'. The plain and new_year sets are not parallel blocks. Plain homepage, material, message
   * and mine take 0x23d to 0x244. The new_year set takes 0x245 to 0x24c. icon_menu_up is 0x24d,
   * and plain workbench is 0x24e and 0x24f. The offset from a plain icon to its new_year form is
   * +8 for homepage (0x23d to 0x245) but −3 for workbench (0x24e to 0x24b).
   */
  public static final int icon_menu_bg = 0x7f08023a;

  public static final int icon_menu_down = 0x7f08023b;

  public static final int icon_menu_gift_black = 0x7f08023c;

  public static final int icon_menu_homepage_active = 0x7f08023d;

  public static final int icon_menu_homepage_un_active = 0x7f08023e;

  public static final int icon_menu_material_active = 0x7f08023f;

  public static final int icon_menu_materiial_un_active = 0x7f080240;

  public static final int icon_menu_message_active = 0x7f080241;

  public static final int icon_menu_message_un_active = 0x7f080242;

  public static final int icon_menu_mine_active = 0x7f080243;

  public static final int icon_menu_mine_un_active = 0x7f080244;

  public static final int icon_menu_new_year_homepage_active = 0x7f080245;

  public static final int icon_menu_new_year_homepage_un_active = 0x7f080246;

  public static final int icon_menu_new_year_message_active = 0x7f080247;

  public static final int icon_menu_new_year_message_un_active = 0x7f080248;

  public static final int icon_menu_new_year_mine_active = 0x7f080249;

  public static final int icon_menu_new_year_mine_un_active = 0x7f08024a;

  public static final int icon_menu_new_year_workbench_active = 0x7f08024b;

  public static final int icon_menu_new_year_workbench_un_active = 0x7f08024c;

  public static final int icon_menu_up = 0x7f08024d;

  public static final int icon_menu_workbench_active = 0x7f08024e;

  public static final int icon_menu_workbench_un_active = 0x7f08024f;

  public static final int icon_message_empty = 0x7f080250;

  public static final int icon_mine_coupon_bg = 0x7f080251;

  public static final int icon_mine_shop = 0x7f080252;

  public static final int icon_mine_story_default = 0x7f080253;

  public static final int icon_money_tips = 0x7f080254;

  public static final int icon_more_operate = 0x7f080255;

  public static final int icon_msg_two = 0x7f080256;

  public static final int icon_my_goldenband = 0x7f080257;

  public static final int icon_my_member = 0x7f080258;

  public static final int icon_new_no_data = 0x7f080259;

  public static final int icon_new_person_bg = 0x7f08025a;

  public static final int icon_new_year_coupon_get = 0x7f08025b;

  public static final int icon_new_year_coupon_time = 0x7f08025c;

  public static final int icon_no_choose_pic = 0x7f08025d;

  public static final int icon_no_data = 0x7f08025e;

  public static final int icon_no_express = 0x7f08025f;

  public static final int icon_no_record = 0x7f080260;

  public static final int icon_no_search_record = 0x7f080261;

  public static final int icon_no_works = 0x7f080262;

  public static final int icon_not_like_it = 0x7f080263;

  public static final int icon_note = 0x7f080264;

  public static final int icon_official = 0x7f080265;

  public static final int icon_open_volumn = 0x7f080266;

  public static final int icon_open_wechat = 0x7f080267;

  public static final int icon_open_wechat_btn = 0x7f080268;

  public static final int icon_open_wechat_tips = 0x7f080269;

  public static final int icon_open_wechate_bg = 0x7f08026a;

  public static final int icon_optional_play = 0x7f08026b;

  public static final int icon_order_close = 0x7f08026c;

  public static final int icon_order_detail_complete = 0x7f08026d;

  public static final int icon_order_detail_examine = 0x7f08026e;

  public static final int icon_order_detail_gift = 0x7f08026f;

  public static final int icon_order_detail_received = 0x7f080270;

  public static final int icon_order_detail_sign = 0x7f080271;

  public static final int icon_order_detail_wait = 0x7f080272;

  public static final int icon_order_detail_waiting = 0x7f080273;

  public static final int icon_order_new_cusmer = 0x7f080274;

  public static final int icon_order_pay_confirm = 0x7f080275;

  public static final int icon_order_red_point = 0x7f080276;

  public static final int icon_order_scan = 0x7f080277;

  public static final int icon_order_state_normal = 0x7f080278;

  public static final int icon_oversea = 0x7f080279;

  public static final int icon_payment_ali = 0x7f08027a;

  /**
   * The wallet pair puts active at 0x27b and un_active at 0x27c. This matches the
   * active-before-un_active rule used by the menu icons above.
   */
  public static final int icon_payment_wallet_active = 0x7f08027b;

  public static final int icon_payment_wallet_un_active = 0x7f08027c;

  public static final int icon_payment_wechat = 0x7f08027d;

  public static final int icon_pb_shadow = 0x7f08027e;

  public static final int icon_person = 0x7f08027f;

  public static final int icon_pintuan_dianhua = 0x7f080280;

  public static final int icon_pintuan_weixin = 0x7f080281;

  public static final int icon_pool_likes = 0x7f080282;

  public static final int icon_popbox_close = 0x7f080283;

  public static final int icon_popbox_grade = 0x7f080284;

  public static final int icon_popbox_grade_light = 0x7f080285;

  public static final int icon_popbox_icon_delete = 0x7f080286;

  public static final int icon_popbox_id = 0x7f080287;

  public static final int icon_popbox_shengji_money = 0x7f080288;

  public static final int icon_price_bg = 0x7f080289;

  public static final int icon_problem_tips = 0x7f08028a;

  public static final int icon_product_activity_bg = 0x7f08028b;

  public static final int icon_product_bg = 0x7f08028c;

  public static final int icon_product_detail_close = 0x7f08028d;

  public static final int icon_product_detail_coupon_bg = 0x7f08028e;

  /**
   * The three product-detail selection states are contiguous: select 0x28f, select_un_active 0x290
   * and un_select 0x291. "select_un_active" sorts between the other two because it extends
   * "select".
   */
  public static final int icon_product_detail_select = 0x7f08028f;

  public static final int icon_product_detail_select_un_active = 0x7f080290;

  public static final int icon_product_detail_un_select = 0x7f080291;

  public static final int icon_product_like = 0x7f080292;

  public static final int icon_product_logo = 0x7f080293;

  public static final int icon_product_loss = 0x7f080294;

  public static final int icon_product_next_empty = 0x7f080295;

  public static final int icon_product_out = 0x7f080296;

  public static final int icon_product_pool_like = 0x7f080297;

  public static final int icon_product_pool_limit = 0x7f080298;

  public static final int icon_product_pool_not_like = 0x7f080299;

  public static final int icon_product_share_bg = 0x7f08029a;

  public static final int icon_product_un_like = 0x7f08029b;

  public static final int icon_profile_address_dingwei = 0x7f08029c;

  public static final int icon_profile_address_select = 0x7f08029d;

  public static final int icon_profile_alipay = 0x7f08029e;

  public static final int icon_profile_id_shiming1 = 0x7f08029f;

  public static final int icon_profile_level = 0x7f0802a0;

  /**
   * The password eye icons are closeeyes at 0x2a1 and openeyes at 0x2a2, so the open form is the
   * closed form plus 1.
   */
  public static final int icon_profile_password_closeeyes = 0x7f0802a1;

  public static final int icon_profile_password_openeyes = 0x7f0802a2;

  public static final int icon_profile_performance = 0x7f0802a3;

  public static final int icon_profile_shiming2 = 0x7f0802a4;

  public static final int icon_profile_shiming_add = 0x7f0802a5;

  public static final int icon_profile_shiming_edit = 0x7f0802a6;

  public static final int icon_profile_store_pic = 0x7f0802a7;

  public static final int icon_profile_store_storepic = 0x7f0802a8;

  /**
   * The VIP levels interleave with their _big forms, because "vip0_big" sorts before "vip1". For
   * level n from 0 to 4, the small icon is 0x7f0802a9 + 2n and the big icon is one more. For level
   * 3, 0x2a9 + 6 = 0x2af is icon_profile_vip3 and 0x2b0 is icon_profile_vip3_big, which match the
   * fields. Level 5 has no field.
   */
  public static final int icon_profile_vip0 = 0x7f0802a9;

  public static final int icon_profile_vip0_big = 0x7f0802aa;

  public static final int icon_profile_vip1 = 0x7f0802ab;

  public static final int icon_profile_vip1_big = 0x7f0802ac;

  public static final int icon_profile_vip2 = 0x7f0802ad;

  public static final int icon_profile_vip2_big = 0x7f0802ae;

  public static final int icon_profile_vip3 = 0x7f0802af;

  public static final int icon_profile_vip3_big = 0x7f0802b0;

  public static final int icon_profile_vip4 = 0x7f0802b1;

  public static final int icon_profile_vip4_big = 0x7f0802b2;

  public static final int icon_proof_img_delete = 0x7f0802b3;

  public static final int icon_pubilc__input_delect = 0x7f0802b4;

  public static final int icon_pubilc_arrow_down = 0x7f0802b5;

  public static final int icon_pubilc_box_shadow = 0x7f0802b6;

  public static final int icon_pubilc_delete = 0x7f0802b7;

  public static final int icon_pubilc_download = 0x7f0802b8;

  public static final int icon_pubilc_login_arrow = 0x7f0802b9;

  public static final int icon_pubilc_more = 0x7f0802ba;

  public static final int icon_pubilc_question = 0x7f0802bb;

  public static final int icon_pubilc_seach_seach = 0x7f0802bc;

  public static final int icon_pubilc_wechatp = 0x7f0802bd;

  public static final int icon_public_back = 0x7f0802be;

  public static final int icon_public_back_black = 0x7f0802bf;

  public static final int icon_public_back_small = 0x7f0802c0;

  public static final int icon_public_back_white = 0x7f0802c1;

  public static final int icon_public_bt_shadow_small = 0x7f0802c2;

  public static final int icon_public_button_shadow = 0x7f0802c3;

  public static final int icon_public_mini_program = 0x7f0802c4;

  public static final int icon_public_more_origin = 0x7f0802c5;

  public static final int icon_public_right = 0x7f0802c6;

  public static final int icon_public_right_more = 0x7f0802c7;

  public static final int icon_public_right_orange = 0x7f0802c8;

  public static final int icon_public_right_white = 0x7f0802c9;

  public static final int icon_public_search = 0x7f0802ca;

  public static final int icon_public_wechat = 0x7f0802cb;

  public static final int icon_publish_material = 0x7f0802cc;

  public static final int icon_qr_cord = 0x7f0802cd;

  public static final int icon_queen_banner = 0x7f0802ce;

  public static final int icon_queen_coupon_bg = 0x7f0802cf;

  public static final int icon_queen_coupon_bottom = 0x7f0802d0;

  public static final int icon_queen_coupon_item = 0x7f0802d1;

  /**
   * The two festive frames (0x2d2, 0x2d3) are followed directly by the two home-button frames
   * (0x2d4, 0x2d5). Each sequence has exactly two entries, so frame index 0 or 1 added to the
   * first ID of a sequence stays inside that sequence.
   */
  public static final int icon_queen_festive_1 = 0x7f0802d2;

  public static final int icon_queen_festive_2 = 0x7f0802d3;

  public static final int icon_queen_home_button_1 = 0x7f0802d4;

  public static final int icon_queen_home_button_2 = 0x7f0802d5;

  public static final int icon_radio_checked = 0x7f0802d6;

  public static final int icon_radio_default = 0x7f0802d7;

  public static final int icon_receive_one = 0x7f0802d8;

  public static final int icon_receive_one_coupon_bg = 0x7f0802d9;

  public static final int icon_receive_one_new_year_coupon_bg = 0x7f0802da;

  public static final int icon_recharge_empty = 0x7f0802db;

  /**
   * The record controls sort as pause 0x2dc, play 0x2dd and stop 0x2de. The voice controls further
   * on sort as off 0x343, on 0x344, play 0x345 and stop 0x346. In each group the play and stop
   * icons are adjacent, with stop being play plus 1.
   */
  public static final int icon_record_pause = 0x7f0802dc;

  public static final int icon_record_play = 0x7f0802dd;

  public static final int icon_record_stop = 0x7f0802de;

  public static final int icon_red_close = 0x7f0802df;

  public static final int icon_remarks_select = 0x7f0802e0;

  /**
   * The report icons are not one numbered series. icon_report_1 and _2 are 0x2e1 and 0x2e2. The
   * simple_1 and simple_2 pair is 0x2e7 and 0x2e8, with the alert, pic, scan and select icons
   * between them.
   */
  public static final int icon_report_1 = 0x7f0802e1;

  public static final int icon_report_2 = 0x7f0802e2;

  public static final int icon_report_alert = 0x7f0802e3;

  public static final int icon_report_pic = 0x7f0802e4;

  public static final int icon_report_scan = 0x7f0802e5;

  public static final int icon_report_select = 0x7f0802e6;

  public static final int icon_report_simple_1 = 0x7f0802e7;

  public static final int icon_report_simple_2 = 0x7f0802e8;

  public static final int icon_res_download = 0x7f0802e9;

  public static final int icon_res_share = 0x7f0802ea;

  public static final int icon_reward_top = 0x7f0802eb;

  public static final int icon_ring_detail = 0x7f0802ec;

  public static final int icon_ring_list = 0x7f0802ed;

  public static final int icon_sale_profit_bg = 0x7f0802ee;

  public static final int icon_scan_line = 0x7f0802ef;

  public static final int icon_see = 0x7f0802f0;

  public static final int icon_selector = 0x7f0802f1;

  public static final int icon_sell_out = 0x7f0802f2;

  public static final int icon_setting = 0x7f0802f3;

  public static final int icon_shadow = 0x7f0802f4;

  public static final int icon_shadow_15 = 0x7f0802f5;

  public static final int icon_shadow_after_sale_option = 0x7f0802f6;

  public static final int icon_shadow_bottom = 0x7f0802f7;

  public static final int icon_shadow_market = 0x7f0802f8;

  public static final int icon_share = 0x7f0802f9;

  public static final int icon_share_message = 0x7f0802fa;

  public static final int icon_share_price_bg = 0x7f0802fb;

  public static final int icon_share_supplier_bg = 0x7f0802fc;

  public static final int icon_share_top = 0x7f0802fd;

  public static final int icon_shop_dialog_top = 0x7f0802fe;

  public static final int icon_shop_dialog_top_next = 0x7f0802ff;

  public static final int icon_shop_logo = 0x7f080300;

  public static final int icon_shop_share_next_bg = 0x7f080301;

  public static final int icon_shop_share_today_bg = 0x7f080302;

  public static final int icon_shopping_car = 0x7f080303;

  public static final int icon_shouhou = 0x7f080304;

  public static final int icon_shouhuo = 0x7f080305;

  public static final int icon_sold_out = 0x7f080306;

  public static final int icon_spec_dialog_close = 0x7f080307;

  public static final int icon_special_coupon_bg = 0x7f080308;

  public static final int icon_special_coupon_get = 0x7f080309;

  public static final int icon_special_new_year_coupon_bg = 0x7f08030a;

  public static final int icon_special_one_coupon_bg = 0x7f08030b;

  public static final int icon_special_share_banner = 0x7f08030c;

  public static final int icon_special_time = 0x7f08030d;

  public static final int icon_star_mine_bg = 0x7f08030e;

  public static final int icon_star_msg = 0x7f08030f;

  public static final int icon_star_sex_nan = 0x7f080310;

  public static final int icon_star_sex_nv = 0x7f080311;

  public static final int icon_start_record = 0x7f080312;

  public static final int icon_starvideo_add = 0x7f080313;

  public static final int icon_starvideo_full = 0x7f080314;

  public static final int icon_starvideo_success = 0x7f080315;

  public static final int icon_store = 0x7f080316;

  public static final int icon_story_play = 0x7f080317;

  public static final int icon_sucai_recommend = 0x7f080318;

  public static final int icon_success = 0x7f080319;

  public static final int icon_successfully_received = 0x7f08031a;

  public static final int icon_super_market_detail_bg = 0x7f08031b;

  public static final int icon_swipe_dislike = 0x7f08031c;

  public static final int icon_swipe_like = 0x7f08031d;

  public static final int icon_switch_btn = 0x7f08031e;

  public static final int icon_table_vip = 0x7f08031f;

  public static final int icon_team_close = 0x7f080320;

  public static final int icon_tiny_close = 0x7f080321;

  public static final int icon_tip_center = 0x7f080322;

  public static final int icon_tip_left = 0x7f080323;

  public static final int icon_tip_right = 0x7f080324;

  public static final int icon_title_left = 0x7f080325;

  public static final int icon_title_right = 0x7f080326;

  public static final int icon_to_buy = 0x7f080327;

  public static final int icon_to_record = 0x7f080328;

  public static final int icon_to_share = 0x7f080329;

  public static final int icon_triangle = 0x7f08032a;

  public static final int icon_unread_more = 0x7f08032b;

  public static final int icon_use_bottom = 0x7f08032c;

  public static final int icon_use_gift_pack_bg = 0x7f08032d;

  public static final int icon_use_vip_gift_pack_bg = 0x7f08032e;

  public static final int icon_user_location = 0x7f08032f;

  public static final int icon_user_ph = 0x7f080330;

  /**
   * The boy and girl icons are adjacent at 0x331 and 0x332. The separate icon_male (0x21f) and
   * icon_female (0x18a) fields are far apart, because their names sort apart.
   */
  public static final int icon_user_sex_boy = 0x7f080331;

  public static final int icon_user_sex_girl = 0x7f080332;

  public static final int icon_user_star = 0x7f080333;

  public static final int icon_user_wx = 0x7f080334;

  public static final int icon_version_update_bg = 0x7f080335;

  public static final int icon_video_comment = 0x7f080336;

  public static final int icon_video_like = 0x7f080337;

  public static final int icon_video_like_no = 0x7f080338;

  public static final int icon_video_more = 0x7f080339;

  public static final int icon_video_report = 0x7f08033a;

  public static final int icon_vip_draw = 0x7f08033b;

  public static final int icon_vip_draw_un = 0x7f08033c;

  public static final int icon_vip_free = 0x7f08033d;

  public static final int icon_vip_gift_pack = 0x7f08033e;

  public static final int icon_vip_invite = 0x7f08033f;

  public static final int icon_vip_price = 0x7f080340;

  public static final int icon_vip_upgrade = 0x7f080341;

  public static final int icon_virtual_wait = 0x7f080342;

  public static final int icon_voice_off = 0x7f080343;

  public static final int icon_voice_on = 0x7f080344;

  public static final int icon_voice_play = 0x7f080345;

  public static final int icon_voice_stop = 0x7f080346;

  /**
   * These four icon_volume_ levels (0x347 to 0x34a) are a separate set from the eight ic_volume_
   * levels (0x11b to 0x122). Level n here is 0x7f080346 + n for n from 1 to 4, and n = 5 would
   * resolve to icon_wait_send.
   */
  public static final int icon_volume_1 = 0x7f080347;

  public static final int icon_volume_2 = 0x7f080348;

  public static final int icon_volume_3 = 0x7f080349;

  public static final int icon_volume_4 = 0x7f08034a;

  public static final int icon_wait_send = 0x7f08034b;

  public static final int icon_wallet_recharge = 0x7f08034c;

  public static final int icon_wallet_withdraw = 0x7f08034d;

  public static final int icon_wechat_uncheck = 0x7f08034e;

  public static final int icon_woman = 0x7f08034f;

  public static final int icon_wukong_group_saleout = 0x7f080350;

  public static final int icon_yellow_bg = 0x7f080351;

  public static final int icon_yellow_close = 0x7f080352;

  public static final int icon_yewu_city_mymoney = 0x7f080353;

  /**
   * The homepage box icons sort as daifahuo 0x354, daifukuan 0x355, daishouhuo 0x356, order 0x357,
   * then order1, order2 and order3 at 0x358 to 0x35a. For k from 1 to 3, the numbered order icon
   * is 0x7f080357 + k. k = 0 gives the unnumbered order icon.
   */
  public static final int icon_yewu_homepage_box_daifahuo = 0x7f080354;

  public static final int icon_yewu_homepage_box_daifukuan = 0x7f080355;

  public static final int icon_yewu_homepage_box_daishouhuo = 0x7f080356;

  public static final int icon_yewu_homepage_box_order = 0x7f080357;

  public static final int icon_yewu_homepage_box_order1 = 0x7f080358;

  public static final int icon_yewu_homepage_box_order2 = 0x7f080359;

  public static final int icon_yewu_homepage_box_order3 = 0x7f08035a;

  public static final int icon_yewu_huanhuo_alert = 0x7f08035b;

  public static final int icon_yewu_order_wuliu = 0x7f08035c;

  public static final int icon_yewu_team_money = 0x7f08035d;

  public static final int icon_yewu_team_num = 0x7f08035e;

  public static final int icon_yewu_timeline_up = 0x7f08035f;

  public static final int icon_yewu_wuliu_point1 = 0x7f080360;

  public static final int icon_yewu_wuliu_point2 = 0x7f080361;

  public static final int icon_yewu_yaoqing_rili = 0x7f080362;

  public static final int icon_yi_qian_shou = 0x7f080363;

  public static final int icon_yinzhang = 0x7f080364;

  public static final int icon_yiqianshou = 0x7f080365;

  public static final int image_placeholder = 0x7f080366;

  public static final int indexable_bg_center_overlay = 0x7f080367;

  public static final int indexable_bg_md_overlay = 0x7f080368;

  /**
   * The indicator names do not pair up by adjacency. logistics normal and selected are 0x369 and
   * 0x36a, and point nomal and select are 0x36c and 0x36d. The plain indicator_normal (0x36b) and
   * indicator_selected (0x36e) are three apart, because the point pair sorts between them.
   */
  public static final int indicator_logistics_normal = 0x7f080369;

  public static final int indicator_logistics_selected = 0x7f08036a;

  public static final int indicator_normal = 0x7f08036b;

  public static final int indicator_point_nomal = 0x7f08036c;

  public static final int indicator_point_select = 0x7f08036d;

  public static final int indicator_selected = 0x7f08036e;

  /**
   * The thumb is 0x36f and its disable form is 0x370, so the disabled form is the base plus 1.
   */
  public static final int ios_thumb = 0x7f08036f;

  public static final int ios_thumb_disable = 0x7f080370;

  public static final int item_select_bg = 0x7f080371;

  /**
   * The jz_ names form a run of 46 fields, from 0x7f080372 here to jz_volume_progress_bg at
   * 0x7f08039f.
   */
  public static final int jz_add_volume = 0x7f080372;

  public static final int jz_back_normal = 0x7f080373;

  public static final int jz_back_pressed = 0x7f080374;

  public static final int jz_back_tiny_normal = 0x7f080375;

  public static final int jz_back_tiny_pressed = 0x7f080376;

  public static final int jz_backward_icon = 0x7f080377;

  /**
   * The battery levels sort as strings: 10 is 0x378, 100 is 0x379, 30 is 0x37a, 50 is 0x37b, 70 is
   * 0x37c and 90 is 0x37d. The full-battery icon is therefore second, not last. Mapping a charge
   * percentage to an icon by adding an index to 0x7f080378 would show 100 where 30 is meant, so a
   * lookup should name each field.
   */
  public static final int jz_battery_level_10 = 0x7f080378;

  public static final int jz_battery_level_100 = 0x7f080379;

  public static final int jz_battery_level_30 = 0x7f08037a;

  public static final int jz_battery_level_50 = 0x7f08037b;

  public static final int jz_battery_level_70 = 0x7f08037c;

  public static final int jz_battery_level_90 = 0x7f08037d;

  public static final int jz_bottom_bg = 0x7f08037e;

  public static final int jz_bottom_progress = 0x7f08037f;

  public static final int jz_bottom_seek_poster = 0x7f080380;

  public static final int jz_bottom_seek_progress = 0x7f080381;

  public static final int jz_brightness_video = 0x7f080382;

  public static final int jz_clarity_popwindow_bg = 0x7f080383;

  public static final int jz_click_back_selector = 0x7f080384;

  public static final int jz_click_back_tiny_selector = 0x7f080385;

  public static final int jz_click_pause_selector = 0x7f080386;

  public static final int jz_click_play_selector = 0x7f080387;

  public static final int jz_click_replay_selector = 0x7f080388;

  public static final int jz_click_share_selector = 0x7f080389;

  public static final int jz_close_volume = 0x7f08038a;

  public static final int jz_dialog_progress = 0x7f08038b;

  public static final int jz_dialog_progress_bg = 0x7f08038c;

  public static final int jz_enlarge = 0x7f08038d;

  public static final int jz_forward_icon = 0x7f08038e;

  public static final int jz_loading = 0x7f08038f;

  public static final int jz_loading_bg = 0x7f080390;

  /**
   * The jz button icons pair normal with pressed, and pressed is normal plus 1. The pairs are
   * pause (0x391, 0x392), play (0x393, 0x394), restart (0x395, 0x396), seek_poster (0x398, 0x399)
   * and share (0x39a, 0x39b). jz_retry (0x397) falls between restart and seek_poster, so the pairs
   * are not evenly spaced.
   */
  public static final int jz_pause_normal = 0x7f080391;

  public static final int jz_pause_pressed = 0x7f080392;

  public static final int jz_play_normal = 0x7f080393;

  public static final int jz_play_pressed = 0x7f080394;

  public static final int jz_restart_normal = 0x7f080395;

  public static final int jz_restart_pressed = 0x7f080396;

  public static final int jz_retry = 0x7f080397;

  public static final int jz_seek_poster_normal = 0x7f080398;

  public static final int jz_seek_poster_pressed = 0x7f080399;

  public static final int jz_share_normal = 0x7f08039a;

  public static final int jz_share_pressed = 0x7f08039b;

  public static final int jz_shrink = 0x7f08039c;

  public static final int jz_title_bg = 0x7f08039d;

  public static final int jz_volume_icon = 0x7f08039e;

  public static final int jz_volume_progress_bg = 0x7f08039f;

  public static final int kprogresshud_spinner = 0x7f0803a0;

  public static final int ksw_md_thumb = 0x7f0803a1;

  public static final int launch_first_btn = 0x7f0803a2;

  public static final int layer_jz_bottom_seek_progress = 0x7f0803a3;

  public static final int list_item_bg_with_border_bottom = 0x7f0803a4;

  /**
   * The 20 loading_ frames fill 0x7f0803a5 through 0x7f0803b8 in string order. loading_1 is 0x3a5,
   * loading_10 to loading_19 are 0x3a6 to 0x3af, loading_2 is 0x3b0, loading_20 is 0x3b1, and
   * loading_3 to loading_9 are 0x3b2 to 0x3b8. For example, frame 3 is 0x3b2, not 0x3a5 + 2 =
   * 0x3a7, which is loading_11.
   */
  public static final int loading_1 = 0x7f0803a5;

  public static final int loading_10 = 0x7f0803a6;

  public static final int loading_11 = 0x7f0803a7;

  public static final int loading_12 = 0x7f0803a8;

  public static final int loading_13 = 0x7f0803a9;

  public static final int loading_14 = 0x7f0803aa;

  public static final int loading_15 = 0x7f0803ab;

  public static final int loading_16 = 0x7f0803ac;

  public static final int loading_17 = 0x7f0803ad;

  public static final int loading_18 = 0x7f0803ae;

  public static final int loading_19 = 0x7f0803af;

  public static final int loading_2 = 0x7f0803b0;

  public static final int loading_20 = 0x7f0803b1;

  public static final int loading_3 = 0x7f0803b2;

  public static final int loading_4 = 0x7f0803b3;

  public static final int loading_5 = 0x7f0803b4;

  public static final int loading_6 = 0x7f0803b5;

  public static final int loading_7 = 0x7f0803b6;

  public static final int loading_8 = 0x7f0803b7;

  public static final int loading_9 = 0x7f0803b8;

  public static final int login_background = 0x7f0803b9;

  public static final int login_buy_top_bg = 0x7f0803ba;

  public static final int message_send_border = 0x7f0803bb;

  public static final int message_send_fail = 0x7f0803bc;

  public static final int more_1x = 0x7f0803bd;

  public static final int msg_editor_border = 0x7f0803be;

  /**
   * The nine mtrl_ names are contiguous at 0x3bf through 0x3c7. The popup menu pair puts the plain
   * background at 0x3c5 and its _dark form at 0x3c6.
   */
  public static final int mtrl_dialog_background = 0x7f0803bf;

  public static final int mtrl_dropdown_arrow = 0x7f0803c0;

  public static final int mtrl_ic_arrow_drop_down = 0x7f0803c1;

  public static final int mtrl_ic_arrow_drop_up = 0x7f0803c2;

  public static final int mtrl_ic_cancel = 0x7f0803c3;

  public static final int mtrl_ic_error = 0x7f0803c4;

  public static final int mtrl_popupmenu_background = 0x7f0803c5;

  public static final int mtrl_popupmenu_background_dark = 0x7f0803c6;

  public static final int mtrl_tabs_default_indicator = 0x7f0803c7;

  public static final int my_cursor = 0x7f0803c8;

  public static final int navigation_empty_icon = 0x7f0803c9;

  /**
   * The notification names run from 0x3ca to 0x3d4. The background states sort as bg 0x3cb, bg_low
   * 0x3cc, bg_low_normal 0x3cd, bg_low_pressed 0x3ce, bg_normal 0x3cf and bg_normal_pressed 0x3d0.
   * Each pressed form is its normal form plus 1.
   */
  public static final int notification_action_background = 0x7f0803ca;

  public static final int notification_bg = 0x7f0803cb;

  public static final int notification_bg_low = 0x7f0803cc;

  public static final int notification_bg_low_normal = 0x7f0803cd;

  public static final int notification_bg_low_pressed = 0x7f0803ce;

  public static final int notification_bg_normal = 0x7f0803cf;

  public static final int notification_bg_normal_pressed = 0x7f0803d0;

  public static final int notification_icon_background = 0x7f0803d1;

  public static final int notification_template_icon_bg = 0x7f0803d2;

  public static final int notification_template_icon_low_bg = 0x7f0803d3;

  public static final int notification_tile_bg = 0x7f0803d4;

  public static final int notify_panel_notification_icon_bg = 0x7f0803d5;

  public static final int num_oval = 0x7f0803d6;

  public static final int orange_oval = 0x7f0803d7;

  public static final int p_seekbar_thumb_normal = 0x7f0803d8;

  public static final int p_seekbar_thumb_pressed = 0x7f0803d9;

  /**
   * The 22 page_loading_ frames use five-digit zero-padded numbers, so string order equals numeric
   * order, unlike the loading_ and dzgif_ frames. Frame n, for n from 0 to 21, is 0x7f0803da + n.
   * For n = 15, 0x3da + 15 = 0x3e9, which is page_loading_00015. n = 22 would reach page_selected
   * at 0x3f0.
   */
  public static final int page_loading_00000 = 0x7f0803da;

  public static final int page_loading_00001 = 0x7f0803db;

  public static final int page_loading_00002 = 0x7f0803dc;

  public static final int page_loading_00003 = 0x7f0803dd;

  public static final int page_loading_00004 = 0x7f0803de;

  public static final int page_loading_00005 = 0x7f0803df;

  public static final int page_loading_00006 = 0x7f0803e0;

  public static final int page_loading_00007 = 0x7f0803e1;

  public static final int page_loading_00008 = 0x7f0803e2;

  public static final int page_loading_00009 = 0x7f0803e3;

  public static final int page_loading_00010 = 0x7f0803e4;

  public static final int page_loading_00011 = 0x7f0803e5;

  public static final int page_loading_00012 = 0x7f0803e6;

  public static final int page_loading_00013 = 0x7f0803e7;

  public static final int page_loading_00014 = 0x7f0803e8;

  public static final int page_loading_00015 = 0x7f0803e9;

  public static final int page_loading_00016 = 0x7f0803ea;

  public static final int page_loading_00017 = 0x7f0803eb;

  public static final int page_loading_00018 = 0x7f0803ec;

  public static final int page_loading_00019 = 0x7f0803ed;

  public static final int page_loading_00020 = 0x7f0803ee;

  public static final int page_loading_00021 = 0x7f0803ef;

  /**
   * The selected and unselected page markers are adjacent at 0x3f0 and 0x3f1. The ysf_moon_page
   * pair later repeats this layout at 0x68f and 0x690.
   */
  public static final int page_selected = 0x7f0803f0;

  public static final int page_unselected = 0x7f0803f1;

  public static final int pic_home_shopping_car_tip = 0x7f0803f2;

  public static final int pic_market_home_banner = 0x7f0803f3;

  public static final int pic_market_share_banner = 0x7f0803f4;

  public static final int pic_market_share_bg = 0x7f0803f5;

  public static final int pic_special_sale_share = 0x7f0803f6;

  public static final int pic_super_market_share = 0x7f0803f7;

  public static final int pic_welcome_to_vip = 0x7f0803f8;

  public static final int pic_wu_kong_share = 0x7f0803f9;

  public static final int picture_audio = 0x7f0803fa;

  public static final int picture_back = 0x7f0803fb;

  public static final int picture_btn_music_shape = 0x7f0803fc;

  public static final int picture_checkbox_selector = 0x7f0803fd;

  public static final int picture_layer_progress = 0x7f0803fe;

  public static final int picture_sb_thumb = 0x7f0803ff;

  public static final int picture_warning = 0x7f080400;

  public static final int play_voice_message = 0x7f080401;

  public static final int popu_dialog_bg = 0x7f080402;

  public static final int product_default_bg = 0x7f080403;

  public static final int progressbar_white_progress = 0x7f080404;

  public static final int recharge_pay_selector = 0x7f080405;

  public static final int record_volume = 0x7f080406;

  public static final int recording_volume = 0x7f080407;

  public static final int rect_label_bkg_normal = 0x7f080408;

  public static final int rect_label_bkg_press = 0x7f080409;

  public static final int rect_label_bkg_select_normal = 0x7f08040a;

  public static final int rect_normal_label_button = 0x7f08040b;

  public static final int redbox_top_border_background = 0x7f08040c;

  public static final int repot_bg = 0x7f08040d;

  public static final int sel = 0x7f08040e;

  public static final int sel_qq = 0x7f08040f;

  /**
   * The select_ names (22 fields, 0x410 to 0x425) come before the selector_ names (11 fields,
   * 0x426 to 0x430). "select_" compares '_' (0x5F) against 'o' (0x6F) and sorts first. A range
   * check for one prefix must not be widened to include the other.
   */
  public static final int select_account_agree = 0x7f080410;

  public static final int select_bt = 0x7f080411;

  public static final int select_bt_detail = 0x7f080412;

  public static final int select_bt_detail_left = 0x7f080413;

  public static final int select_bt_detail_right = 0x7f080414;

  public static final int select_bt_rect = 0x7f080415;

  public static final int select_bt_shadow = 0x7f080416;

  public static final int select_bt_super_market = 0x7f080417;

  public static final int select_bt_tag = 0x7f080418;

  public static final int select_btn_video_detail = 0x7f080419;

  public static final int select_check_whether_or_not_visible = 0x7f08041a;

  public static final int select_commonisson_action_bg = 0x7f08041b;

  public static final int select_commonisson_action_font = 0x7f08041c;

  public static final int select_font = 0x7f08041d;

  public static final int select_group_detail_add = 0x7f08041e;

  public static final int select_group_detail_reduce = 0x7f08041f;

  public static final int select_login_font_countdown = 0x7f080420;

  public static final int select_order_progress_font = 0x7f080421;

  public static final int select_order_progress_icon = 0x7f080422;

  public static final int select_radio_default = 0x7f080423;

  public static final int select_supermarket_bt_detail = 0x7f080424;

  public static final int select_time_axis_bt = 0x7f080425;

  public static final int selector_classify_item_bg = 0x7f080426;

  public static final int selector_common_button = 0x7f080427;

  public static final int selector_common_text = 0x7f080428;

  public static final int selector_dot_after_sale = 0x7f080429;

  public static final int selector_face_text = 0x7f08042a;

  public static final int selector_materail_classify_bg = 0x7f08042b;

  public static final int selector_mime_product_tab_bg = 0x7f08042c;

  public static final int selector_pickerview_btn = 0x7f08042d;

  public static final int selector_product_detail_check = 0x7f08042e;

  public static final int selector_spec_item_bg = 0x7f08042f;

  public static final int selector_spec_text_color = 0x7f080430;

  /**
   * The shape_ names form a run of 302 fields, from 0x7f080431 here to shape_yj_card_bg at
   * 0x7f08055e. Names whose suffix starts with a digit sort before those starting with a letter,
   * which is why these first four come ahead of shape_account_success.
   */
  public static final int shape_0d0c0b_radius_15 = 0x7f080431;

  public static final int shape_14d1b4_00917b_radius_20 = 0x7f080432;

  public static final int shape_4cff432c_radius_1 = 0x7f080433;

  public static final int shape_80000000_bg_18_corner = 0x7f080434;

  public static final int shape_account_success = 0x7f080435;

  public static final int shape_add_team_bg = 0x7f080436;

  public static final int shape_add_team_dialog_bg = 0x7f080437;

  public static final int shape_add_team_dialog_bg_cover = 0x7f080438;

  public static final int shape_add_team_next = 0x7f080439;

  public static final int shape_add_team_none = 0x7f08043a;

  public static final int shape_add_team_tip = 0x7f08043b;

  public static final int shape_add_team_today = 0x7f08043c;

  public static final int shape_adderss_init = 0x7f08043d;

  public static final int shape_address_bg = 0x7f08043e;

  public static final int shape_after_sale = 0x7f08043f;

  public static final int shape_after_sale_add = 0x7f080440;

  public static final int shape_after_sale_contact_us = 0x7f080441;

  public static final int shape_after_sale_explain_bg = 0x7f080442;

  public static final int shape_after_sale_no_pass_bg = 0x7f080443;

  public static final int shape_after_sale_number = 0x7f080444;

  public static final int shape_after_sale_product_info_bg = 0x7f080445;

  public static final int shape_after_sale_reduce = 0x7f080446;

  public static final int shape_b_radius_12_ea680b_bg = 0x7f080447;

  public static final int shape_ball_dfdfdf_dp9 = 0x7f080448;

  public static final int shape_bc1127_13 = 0x7f080449;

  public static final int shape_bfbfbf_bg_white_corner_7 = 0x7f08044a;

  public static final int shape_bg_502a18_corner_10 = 0x7f08044b;

  public static final int shape_bg_black_corners = 0x7f08044c;

  public static final int shape_bg_black_corners_10 = 0x7f08044d;

  public static final int shape_bg_white_corners_2 = 0x7f08044e;

  public static final int shape_bg_white_corners_20 = 0x7f08044f;

  public static final int shape_bg_white_round_10 = 0x7f080450;

  public static final int shape_black_bottom_radius_6 = 0x7f080451;

  public static final int shape_black_conner_10 = 0x7f080452;

  public static final int shape_border_ff4891_corner_10 = 0x7f080453;

  public static final int shape_bottom_grey_line = 0x7f080454;

  public static final int shape_btn_gift = 0x7f080455;

  public static final int shape_btn_red = 0x7f080456;

  /**
   * The button pair puts enable at 0x457 and unable at 0x458, so the unable form is the enable
   * form plus 1.
   */
  public static final int shape_button_enable = 0x7f080457;

  public static final int shape_button_unable = 0x7f080458;

  public static final int shape_change_password_code = 0x7f080459;

  public static final int shape_change_phone_tip_bg = 0x7f08045a;

  public static final int shape_check_logistics_image_bottom = 0x7f08045b;

  public static final int shape_circle_9 = 0x7f08045c;

  public static final int shape_comment_author_bg = 0x7f08045d;

  public static final int shape_comment_bg = 0x7f08045e;

  public static final int shape_comment_input_bg = 0x7f08045f;

  public static final int shape_comment_none_bg = 0x7f080460;

  public static final int shape_comment_top = 0x7f080461;

  public static final int shape_common_discount = 0x7f080462;

  public static final int shape_common_enable_btn_corner_18 = 0x7f080463;

  public static final int shape_common_enable_btn_corner_22 = 0x7f080464;

  public static final int shape_common_logistics_company_bg = 0x7f080465;

  public static final int shape_common_press_btn_corner_22 = 0x7f080466;

  public static final int shape_common_unable_btn_corner_22 = 0x7f080467;

  public static final int shape_common_white_gradient = 0x7f080468;

  public static final int shape_confirm_dialog_bg = 0x7f080469;

  public static final int shape_copy_card_secret = 0x7f08046a;

  public static final int shape_copy_link_bg = 0x7f08046b;

  public static final int shape_corner_10_stroke_ffbf00_bg_white = 0x7f08046c;

  public static final int shape_corner_2_bg_ffcdecde = 0x7f08046d;

  public static final int shape_count_down = 0x7f08046e;

  public static final int shape_coupon_bg = 0x7f08046f;

  public static final int shape_coupon_right = 0x7f080470;

  public static final int shape_coupon_to_use_bg = 0x7f080471;

  public static final int shape_cursor_drawable = 0x7f080472;

  public static final int shape_default_color = 0x7f080473;

  public static final int shape_detail_ms = 0x7f080474;

  public static final int shape_detail_page_count = 0x7f080475;

  public static final int shape_dialog_coast_tip_bg = 0x7f080476;

  public static final int shape_dialog_comment_bg = 0x7f080477;

  public static final int shape_dialog_input_pwd_bg = 0x7f080478;

  /**
   * The four password input backgrounds sort as left 0x479, no_left 0x47a, no_right 0x47b and
   * right 0x47c. The "no_" forms sit between left and right, so a left/right flag cannot be turned
   * into an offset by adding 1.
   */
  public static final int shape_dialog_pwd_input_left_bg = 0x7f080479;

  public static final int shape_dialog_pwd_input_no_left_bg = 0x7f08047a;

  public static final int shape_dialog_pwd_input_no_right_bg = 0x7f08047b;

  public static final int shape_dialog_pwd_input_right_bg = 0x7f08047c;

  public static final int shape_dialog_star_bottom = 0x7f08047d;

  public static final int shape_dialog_star_btn = 0x7f08047e;

  public static final int shape_dialog_star_top = 0x7f08047f;

  public static final int shape_discount = 0x7f080480;

  public static final int shape_discount_rate_bg = 0x7f080481;

  public static final int shape_divider_identifying = 0x7f080482;

  public static final int shape_dot_after_sale_select = 0x7f080483;

  public static final int shape_dot_after_sale_unselect = 0x7f080484;

  public static final int shape_earn_bg = 0x7f080485;

  public static final int shape_ededed_radius_20 = 0x7f080486;

  public static final int shape_ededed_radius_6 = 0x7f080487;

  public static final int shape_f2f2f2_corner = 0x7f080488;

  public static final int shape_f2f2f2_corner_20 = 0x7f080489;

  public static final int shape_f2f2f2_corner_22 = 0x7f08048a;

  public static final int shape_f72c33_20 = 0x7f08048b;

  public static final int shape_f72c33_4 = 0x7f08048c;

  public static final int shape_f7f8f9_bg_13_radius = 0x7f08048d;

  public static final int shape_f7f8f9_bg_16_corner = 0x7f08048e;

  public static final int shape_f7f8f9_bg_4_corner = 0x7f08048f;

  public static final int shape_f7f8f9_bg_6_corner = 0x7f080490;

  public static final int shape_f7f8f9_radius_3 = 0x7f080491;

  public static final int shape_f7f8f9_radius_6 = 0x7f080492;

  public static final int shape_feedback_name_tip = 0x7f080493;

  public static final int shape_ff350d_radius_5 = 0x7f080494;

  public static final int shape_ff4891_bg_20_corner = 0x7f080495;

  public static final int shape_ff70a9_bg_20_corner = 0x7f080496;

  public static final int shape_ff9500_radius_20 = 0x7f080497;

  public static final int shape_ff9500_radius_4 = 0x7f080498;

  public static final int shape_ffbf00_radius_6 = 0x7f080499;

  public static final int shape_ffc700_bg_12_corner = 0x7f08049a;

  public static final int shape_ffd91a_bg_16_corner = 0x7f08049b;

  public static final int shape_ffd91a_bg_20_corner = 0x7f08049c;

  public static final int shape_ffd91a_bg_4_corner = 0x7f08049d;

  public static final int shape_ffd91a_corner_22 = 0x7f08049e;

  public static final int shape_ffee33_bg_20_corner = 0x7f08049f;

  public static final int shape_fff5d9_bg_corner_2 = 0x7f0804a0;

  public static final int shape_ffffff_radius_4_bottom_left_right = 0x7f0804a1;

  public static final int shape_free_tip = 0x7f0804a2;

  public static final int shape_get_coupon = 0x7f0804a3;

  public static final int shape_gif_teach = 0x7f0804a4;

  public static final int shape_goods_page_search = 0x7f0804a5;

  /**
   * The group detail shapes sort as add 0x4a6, add_un 0x4a7, head_gradient 0x4a8, number 0x4a9,
   * reduce 0x4aa and reduce_un 0x4ab. The _un form of add or reduce is its base plus 1. Add and
   * reduce themselves are four apart.
   */
  public static final int shape_group_detail_add = 0x7f0804a6;

  public static final int shape_group_detail_add_un = 0x7f0804a7;

  public static final int shape_group_detail_head_gradient = 0x7f0804a8;

  public static final int shape_group_detail_number = 0x7f0804a9;

  public static final int shape_group_detail_reduce = 0x7f0804aa;

  public static final int shape_group_detail_reduce_un = 0x7f0804ab;

  public static final int shape_help_category = 0x7f0804ac;

  public static final int shape_home_activity_banner_product_bg = 0x7f0804ad;

  public static final int shape_home_add_bg = 0x7f0804ae;

  public static final int shape_home_add_tip = 0x7f0804af;

  public static final int shape_home_discount_left = 0x7f0804b0;

  public static final int shape_home_discount_right = 0x7f0804b1;

  public static final int shape_home_good_bottom = 0x7f0804b2;

  public static final int shape_home_good_top = 0x7f0804b3;

  public static final int shape_home_good_top_indicator = 0x7f0804b4;

  public static final int shape_home_hot = 0x7f0804b5;

  public static final int shape_home_item_all = 0x7f0804b6;

  public static final int shape_home_item_good_bg = 0x7f0804b7;

  public static final int shape_home_item_good_empty_bg = 0x7f0804b8;

  public static final int shape_home_mine_bg = 0x7f0804b9;

  /**
   * The five progress-bar levels are single-digit, so level n, for n from 1 to 5, is 0x7f0804b9 +
   * n. Level 5 is 0x4be. Level 6 would land on shape_home_pb_shimmer at 0x4bf.
   */
  public static final int shape_home_pb_level_1 = 0x7f0804ba;

  public static final int shape_home_pb_level_2 = 0x7f0804bb;

  public static final int shape_home_pb_level_3 = 0x7f0804bc;

  public static final int shape_home_pb_level_4 = 0x7f0804bd;

  public static final int shape_home_pb_level_5 = 0x7f0804be;

  public static final int shape_home_pb_shimmer = 0x7f0804bf;

  public static final int shape_home_town_tag = 0x7f0804c0;

  public static final int shape_home_video_bg = 0x7f0804c1;

  public static final int shape_homepage_button_share = 0x7f0804c2;

  public static final int shape_homepage_earn_bg = 0x7f0804c3;

  public static final int shape_hometown_share_bg = 0x7f0804c4;

  public static final int shape_hometown_tip_bg = 0x7f0804c5;

  /**
   * The input box pair puts focus at 0x4c6 and normal at 0x4c7. The phone verification pair
   * repeats this at 0x4f3 and 0x4f4, so the normal form is the focus form plus 1 in both.
   */
  public static final int shape_icv_et_bg_focus = 0x7f0804c6;

  public static final int shape_icv_et_bg_normal = 0x7f0804c7;

  public static final int shape_image_content_detail_bg = 0x7f0804c8;

  public static final int shape_invite_content = 0x7f0804c9;

  public static final int shape_invite_middle = 0x7f0804ca;

  public static final int shape_invite_tab = 0x7f0804cb;

  public static final int shape_item_search_tag_bg = 0x7f0804cc;

  public static final int shape_item_special_sales_bg = 0x7f0804cd;

  public static final int shape_item_star_money = 0x7f0804ce;

  public static final int shape_launch_bg = 0x7f0804cf;

  public static final int shape_logisc_bg = 0x7f0804d0;

  public static final int shape_market_attr = 0x7f0804d1;

  public static final int shape_market_buy = 0x7f0804d2;

  public static final int shape_market_coupon = 0x7f0804d3;

  public static final int shape_market_home_coupon = 0x7f0804d4;

  public static final int shape_market_theme_color_bg_corner_4 = 0x7f0804d5;

  public static final int shape_market_theme_round_btn_bg = 0x7f0804d6;

  public static final int shape_member_test = 0x7f0804d7;

  public static final int shape_mime_product_tab_check_bg = 0x7f0804d8;

  public static final int shape_mime_product_tab_uncheck_bg = 0x7f0804d9;

  public static final int shape_mine_shop = 0x7f0804da;

  public static final int shape_mine_story_bg = 0x7f0804db;

  public static final int shape_mine_tab_bg = 0x7f0804dc;

  public static final int shape_mine_top_unlogin_bg = 0x7f0804dd;

  public static final int shape_more_shop_pic_bg = 0x7f0804de;

  public static final int shape_msg_name_tip = 0x7f0804df;

  public static final int shape_new_btn = 0x7f0804e0;

  public static final int shape_new_btn_border = 0x7f0804e1;

  public static final int shape_new_btn_default = 0x7f0804e2;

  public static final int shape_order_detail_after_sale_bg = 0x7f0804e3;

  public static final int shape_order_detail_change_goods = 0x7f0804e4;

  public static final int shape_order_detail_copy_bg = 0x7f0804e5;

  public static final int shape_order_detail_copy_camlio = 0x7f0804e6;

  public static final int shape_order_detail_copy_code = 0x7f0804e7;

  public static final int shape_order_list_operation_color = 0x7f0804e8;

  public static final int shape_order_list_operation_normal = 0x7f0804e9;

  public static final int shape_order_progress_count_bg = 0x7f0804ea;

  public static final int shape_page_carouse_tab_select = 0x7f0804eb;

  public static final int shape_pay_check_stock = 0x7f0804ec;

  public static final int shape_pay_for = 0x7f0804ed;

  public static final int shape_pb = 0x7f0804ee;

  public static final int shape_pb_new = 0x7f0804ef;

  public static final int shape_pb_new_ct = 0x7f0804f0;

  public static final int shape_pb_web = 0x7f0804f1;

  public static final int shape_performance_bg = 0x7f0804f2;

  public static final int shape_phone_verification_focus = 0x7f0804f3;

  public static final int shape_phone_verification_normal = 0x7f0804f4;

  public static final int shape_pool_bottom = 0x7f0804f5;

  public static final int shape_pool_collect_like = 0x7f0804f6;

  public static final int shape_pool_collect_tag = 0x7f0804f7;

  public static final int shape_product_pool_detail = 0x7f0804f8;

  public static final int shape_product_pool_info = 0x7f0804f9;

  public static final int shape_product_pool_my_like = 0x7f0804fa;

  public static final int shape_product_pool_tip = 0x7f0804fb;

  public static final int shape_product_price = 0x7f0804fc;

  public static final int shape_product_tag = 0x7f0804fd;

  public static final int shape_product_video_bg = 0x7f0804fe;

  public static final int shape_publish_dynamic = 0x7f0804ff;

  public static final int shape_queen_to_use = 0x7f080500;

  public static final int shape_radius_6_bg_f7f8f9 = 0x7f080501;

  public static final int shape_ranking_dialog_bt = 0x7f080502;

  public static final int shape_receive_coupon_by_self = 0x7f080503;

  public static final int shape_receive_new_year_conpon_by_self = 0x7f080504;

  /**
   * The recharge pay type pair sorts check at 0x505 before default at 0x506. This is the reverse
   * of a pattern where the default state comes first.
   */
  public static final int shape_recharge_pay_type_check = 0x7f080505;

  public static final int shape_recharge_pay_type_default = 0x7f080506;

  public static final int shape_recode_bg = 0x7f080507;

  public static final int shape_record_simple_bg = 0x7f080508;

  public static final int shape_red_circle = 0x7f080509;

  public static final int shape_remarks = 0x7f08050a;

  public static final int shape_remarks_select = 0x7f08050b;

  public static final int shape_renew_bg = 0x7f08050c;

  public static final int shape_report_bg = 0x7f08050d;

  public static final int shape_report_cancel_bg = 0x7f08050e;

  public static final int shape_report_confirm_bg = 0x7f08050f;

  /**
   * The report item pair puts default at 0x510 and select at 0x511. The retail spec tag group
   * below sorts as plain 0x513, check 0x514 and disable 0x515.
   */
  public static final int shape_report_item_default = 0x7f080510;

  public static final int shape_report_item_select = 0x7f080511;

  public static final int shape_report_other_bg = 0x7f080512;

  public static final int shape_retail_spec_tag = 0x7f080513;

  public static final int shape_retail_spec_tag_check = 0x7f080514;

  public static final int shape_retail_spec_tag_disable = 0x7f080515;

  public static final int shape_reward_card_bg = 0x7f080516;

  public static final int shape_reward_circle = 0x7f080517;

  public static final int shape_reward_info = 0x7f080518;

  public static final int shape_reward_top = 0x7f080519;

  public static final int shape_round_999999 = 0x7f08051a;

  public static final int shape_round_orange_bg = 0x7f08051b;

  public static final int shape_sale_item_bg = 0x7f08051c;

  public static final int shape_sale_list_bg = 0x7f08051d;

  public static final int shape_sale_market_coupon = 0x7f08051e;

  public static final int shape_sale_market_item = 0x7f08051f;

  public static final int shape_save_product_detail = 0x7f080520;

  public static final int shape_search = 0x7f080521;

  public static final int shape_share_good_tag = 0x7f080522;

  public static final int shape_share_market_product = 0x7f080523;

  public static final int shape_share_product = 0x7f080524;

  public static final int shape_shop_copy = 0x7f080525;

  public static final int shape_shop_dialog_bg = 0x7f080526;

  public static final int shape_shop_dialog_bottom_info_bg = 0x7f080527;

  public static final int shape_shop_dialog_item_bg = 0x7f080528;

  public static final int shape_shop_dialog_time_bg = 0x7f080529;

  public static final int shape_shop_info_toast_bg = 0x7f08052a;

  public static final int shape_shop_item_bg = 0x7f08052b;

  public static final int shape_shop_item_price_bg = 0x7f08052c;

  public static final int shape_side_bar_bg = 0x7f08052d;

  public static final int shape_special_sales_count_down_bg = 0x7f08052e;

  public static final int shape_splash_jump_bg = 0x7f08052f;

  public static final int shape_star_collect_num = 0x7f080530;

  public static final int shape_star_member_tag = 0x7f080531;

  public static final int shape_star_mine_video_bg = 0x7f080532;

  public static final int shape_star_mine_video_bg_top = 0x7f080533;

  public static final int shape_star_msg_tip = 0x7f080534;

  public static final int shape_star_video_down = 0x7f080535;

  public static final int shape_time_axis_circle = 0x7f080536;

  public static final int shape_time_next_circle = 0x7f080537;

  public static final int shape_time_tip_bg = 0x7f080538;

  public static final int shape_toast = 0x7f080539;

  public static final int shape_toast_bg = 0x7f08053a;

  public static final int shape_toast_unread_msg = 0x7f08053b;

  /**
   * The three top-radius backgrounds are contiguous at 0x53c through 0x53e, differing only in
   * their final suffix.
   */
  public static final int shape_top_radius_12_bg_f0f6fb = 0x7f08053c;

  public static final int shape_top_radius_12_bg_f7f8f9 = 0x7f08053d;

  public static final int shape_top_radius_12_bg_white = 0x7f08053e;

  public static final int shape_un_publish_dynamic = 0x7f08053f;

  public static final int shape_user_bg = 0x7f080540;

  public static final int shape_user_level = 0x7f080541;

  /**
   * The ver backgrounds sort as end 0x542, first 0x543 and normal 0x544. The end piece comes
   * before the first piece, so position in a row cannot be mapped by adding an index to
   * 0x7f080542.
   */
  public static final int shape_ver_bg_end = 0x7f080542;

  public static final int shape_ver_bg_first = 0x7f080543;

  public static final int shape_ver_bg_normal = 0x7f080544;

  public static final int shape_verification_time = 0x7f080545;

  public static final int shape_video_gradient_bg = 0x7f080546;

  public static final int shape_video_like_gradient_bg = 0x7f080547;

  public static final int shape_video_shop_bg = 0x7f080548;

  public static final int shape_video_top = 0x7f080549;

  public static final int shape_view_stock_detail_layout = 0x7f08054a;

  public static final int shape_virtual_order_pay_success_generate = 0x7f08054b;

  public static final int shape_white_12dp = 0x7f08054c;

  public static final int shape_white_bg = 0x7f08054d;

  public static final int shape_white_bg_bottom_corner_12 = 0x7f08054e;

  public static final int shape_white_bg_bottom_corner_15 = 0x7f08054f;

  /**
   * The white corner shapes sort as strings: corner_10 0x550, corner_12 0x551, corner_17 0x552,
   * corner_24 0x553, corner_4 0x554, corner_6 0x555 and corner_8 0x556. The single-digit radii
   * come after the two-digit ones.
   */
  public static final int shape_white_bg_corner_10 = 0x7f080550;

  public static final int shape_white_bg_corner_12 = 0x7f080551;

  public static final int shape_white_bg_corner_17 = 0x7f080552;

  public static final int shape_white_bg_corner_24 = 0x7f080553;

  public static final int shape_white_bg_corner_4 = 0x7f080554;

  public static final int shape_white_bg_corner_6 = 0x7f080555;

  public static final int shape_white_bg_corner_8 = 0x7f080556;

  public static final int shape_white_bg_ededed_corner_18 = 0x7f080557;

  public static final int shape_white_bg_ededed_corner_22 = 0x7f080558;

  public static final int shape_white_bg_ffbf00_stroke_22_corner = 0x7f080559;

  public static final int shape_white_bg_top_coner_12 = 0x7f08055a;

  public static final int shape_white_radius_10 = 0x7f08055b;

  public static final int shape_wish_bg = 0x7f08055c;

  public static final int shape_wukong_price_tag = 0x7f08055d;

  public static final int shape_yj_card_bg = 0x7f08055e;

  public static final int splash_bg = 0x7f08055f;

  public static final int stat_sys_third_app_notify = 0x7f080560;

  /**
   * The switch names run from 0x561 to 0x568. The three thumbs (plain 0x562, blue 0x563, gray
   * 0x564) and the three tracks (plain 0x566, blue 0x567, gray 0x568) are each contiguous. The
   * matching track for any thumb is the thumb plus 4. For example, switch_thumb_blue at 0x563 plus
   * 4 is switch_track_blue at 0x567.
   */
  public static final int switch_back_selector = 0x7f080561;

  public static final int switch_thumb = 0x7f080562;

  public static final int switch_thumb_blue = 0x7f080563;

  public static final int switch_thumb_gray = 0x7f080564;

  public static final int switch_thumb_selector = 0x7f080565;

  public static final int switch_track = 0x7f080566;

  public static final int switch_track_blue = 0x7f080567;

  public static final int switch_track_gray = 0x7f080568;

  public static final int test_custom_background = 0x7f080569;

  public static final int text_border = 0x7f08056a;

  public static final int tip_im_message = 0x7f08056b;

  public static final int tip_im_message_bg = 0x7f08056c;

  public static final int tips_point = 0x7f08056d;

  public static final int title_bar_back = 0x7f08056e;

  /**
   * The tooltip frame pair puts dark at 0x56f and light at 0x570, the light form being dark plus
   * 1.
   */
  public static final int tooltip_frame_dark = 0x7f08056f;

  public static final int tooltip_frame_light = 0x7f080570;

  public static final int trans_bg = 0x7f080571;

  public static final int ts_ic_default_video_img = 0x7f080572;

  /**
   * The 14 ucrop_ names are contiguous at 0x7f080573 through 0x7f080580.
   */
  public static final int ucrop_ic_angle = 0x7f080573;

  public static final int ucrop_ic_crop = 0x7f080574;

  public static final int ucrop_ic_cross = 0x7f080575;

  public static final int ucrop_ic_delete_photo = 0x7f080576;

  public static final int ucrop_ic_done = 0x7f080577;

  public static final int ucrop_ic_next = 0x7f080578;

  public static final int ucrop_ic_reset = 0x7f080579;

  public static final int ucrop_ic_rotate = 0x7f08057a;

  public static final int ucrop_ic_scale = 0x7f08057b;

  public static final int ucrop_oval_true = 0x7f08057c;

  public static final int ucrop_shadow_upside = 0x7f08057d;

  public static final int ucrop_vector_ic_crop = 0x7f08057e;

  public static final int ucrop_vector_loader = 0x7f08057f;

  public static final int ucrop_vector_loader_animated = 0x7f080580;

  /**
   * The six upsdk_ names are contiguous at 0x7f080581 through 0x7f080586.
   */
  public static final int upsdk_btn_emphasis_normal_layer = 0x7f080581;

  public static final int upsdk_cancel_bg = 0x7f080582;

  public static final int upsdk_cancel_normal = 0x7f080583;

  public static final int upsdk_cancel_pressed_bg = 0x7f080584;

  public static final int upsdk_third_download_bg = 0x7f080585;

  public static final int upsdk_update_all_button = 0x7f080586;

  public static final int username_border = 0x7f080587;

  public static final int video_bottom_progress = 0x7f080588;

  public static final int video_icon = 0x7f080589;

  public static final int view_original_image_border = 0x7f08058a;

  public static final int voice_btn_selector = 0x7f08058b;

  /**
   * The three voice playing frames are single-digit, so frame n, for n from 1 to 3, is 0x7f08058b
   * + n. n = 4 would reach wait_background at 0x58f.
   */
  public static final int voice_msg_playing_1 = 0x7f08058c;

  public static final int voice_msg_playing_2 = 0x7f08058d;

  public static final int voice_msg_playing_3 = 0x7f08058e;

  public static final int wait_background = 0x7f08058f;

  /**
   * The 19 wk_ names are contiguous at 0x7f080590 through 0x7f0805a2.
   */
  public static final int wk_back = 0x7f080590;

  public static final int wk_icon_pubilc_delete = 0x7f080591;

  public static final int wk_img_round_clear = 0x7f080592;

  public static final int wk_img_search_small = 0x7f080593;

  public static final int wk_page_no_empty = 0x7f080594;

  public static final int wk_page_no_network_error = 0x7f080595;

  public static final int wk_select_app_toolbar_layout = 0x7f080596;

  public static final int wk_select_bt = 0x7f080597;

  public static final int wk_select_toolbar_font = 0x7f080598;

  public static final int wk_shape_search_history_line = 0x7f080599;

  public static final int wk_shape_search_histroy = 0x7f08059a;

  public static final int wk_shape_toolbar_input = 0x7f08059b;

  public static final int wk_shape_unread_bg = 0x7f08059c;

  public static final int wk_shape_while_bottom_left_right_round_5dp = 0x7f08059d;

  public static final int wk_shape_while_left_bottom_round_5dp = 0x7f08059e;

  public static final int wk_shape_while_rect_round_5dp = 0x7f08059f;

  public static final int wk_shape_while_right_bottom_round_5dp = 0x7f0805a0;

  public static final int wk_vector_back = 0x7f0805a1;

  public static final int wk_vector_white_back = 0x7f0805a2;

  /**
   * The ysf_ names form a run of 287 fields, from 0x7f0805a3 here to
   * ysf_watch_video_download_progress_foreground at 0x7f0806c1.
   */
  public static final int ysf_action_bar_icon_transparent = 0x7f0805a3;

  /**
   * The six amplitude frames are single-digit, so frame n, for n from 1 to 6, is 0x7f0805a3 + n.
   * Frame 6 is 0x5a9. The next ID, 0x5aa, is ysf_amplitude_list, not a seventh frame.
   */
  public static final int ysf_amplitude_1 = 0x7f0805a4;

  public static final int ysf_amplitude_2 = 0x7f0805a5;

  public static final int ysf_amplitude_3 = 0x7f0805a6;

  public static final int ysf_amplitude_4 = 0x7f0805a7;

  public static final int ysf_amplitude_5 = 0x7f0805a8;

  public static final int ysf_amplitude_6 = 0x7f0805a9;

  public static final int ysf_amplitude_list = 0x7f0805aa;

  /**
   * Each audio animation side has its unnumbered name followed by frames _1 to _3. Left uses 0x5ab
   * to 0x5ae and right uses 0x5af to 0x5b2. Right frame n is therefore left frame n plus 4. For
   * example, left_2 at 0x5ad plus 4 is right_2 at 0x5b1.
   */
  public static final int ysf_audio_animation_list_left = 0x7f0805ab;

  public static final int ysf_audio_animation_list_left_1 = 0x7f0805ac;

  public static final int ysf_audio_animation_list_left_2 = 0x7f0805ad;

  public static final int ysf_audio_animation_list_left_3 = 0x7f0805ae;

  public static final int ysf_audio_animation_list_right = 0x7f0805af;

  public static final int ysf_audio_animation_list_right_1 = 0x7f0805b0;

  public static final int ysf_audio_animation_list_right_2 = 0x7f0805b1;

  public static final int ysf_audio_animation_list_right_3 = 0x7f0805b2;

  public static final int ysf_audio_record_end = 0x7f0805b3;

  public static final int ysf_back_evaluator_gradient = 0x7f0805b4;

  public static final int ysf_back_evaluator_score_down_hand = 0x7f0805b5;

  public static final int ysf_back_evaluator_sorce_up_hand = 0x7f0805b6;

  public static final int ysf_back_evaluator_star = 0x7f0805b7;

  public static final int ysf_back_img_msg = 0x7f0805b8;

  public static final int ysf_back_new_message_label = 0x7f0805b9;

  public static final int ysf_bg_bot_dialog_cancel = 0x7f0805ba;

  public static final int ysf_bg_bot_product_detail_dialog = 0x7f0805bb;

  public static final int ysf_bg_product_tag_item = 0x7f0805bc;

  public static final int ysf_btn_blue_bg_selector = 0x7f0805bd;

  public static final int ysf_btn_unenable_back = 0x7f0805be;

  public static final int ysf_btn_white_blue_bg_selector = 0x7f0805bf;

  public static final int ysf_btn_white_round_bg = 0x7f0805c0;

  public static final int ysf_circle_shape_bg = 0x7f0805c1;

  public static final int ysf_def_avatar_staff = 0x7f0805c2;

  public static final int ysf_def_avatar_user = 0x7f0805c3;

  public static final int ysf_default_shop_logo_dark = 0x7f0805c4;

  public static final int ysf_default_shop_logo_dark1 = 0x7f0805c5;

  public static final int ysf_default_shop_logo_light = 0x7f0805c6;

  public static final int ysf_dialog_bg = 0x7f0805c7;

  public static final int ysf_dialog_double_btn_left_bg_selector = 0x7f0805c8;

  public static final int ysf_dialog_double_btn_right_bg_selector = 0x7f0805c9;

  public static final int ysf_dialog_item_bottom_selector = 0x7f0805ca;

  public static final int ysf_dialog_item_middle_selector = 0x7f0805cb;

  public static final int ysf_dialog_item_single_selector = 0x7f0805cc;

  public static final int ysf_dialog_item_top_selector = 0x7f0805cd;

  public static final int ysf_emoji_ck_bg = 0x7f0805ce;

  public static final int ysf_emoji_del = 0x7f0805cf;

  public static final int ysf_emoji_icon = 0x7f0805d0;

  public static final int ysf_emoji_icon_inactive = 0x7f0805d1;

  public static final int ysf_emoji_item_selector = 0x7f0805d2;

  public static final int ysf_evaluation_bubble_btn_submit_bg_selector = 0x7f0805d3;

  public static final int ysf_evaluation_button_bg = 0x7f0805d4;

  public static final int ysf_evaluation_common = 0x7f0805d5;

  public static final int ysf_evaluation_dialog_btn_submit_bg_selector = 0x7f0805d6;

  public static final int ysf_evaluation_dialog_header = 0x7f0805d7;

  public static final int ysf_evaluation_dialog_select_text_bg = 0x7f0805d8;

  public static final int ysf_evaluation_dialog_select_text_bg_selector = 0x7f0805d9;

  public static final int ysf_evaluation_dissatisfied = 0x7f0805da;

  /**
   * Each hand icon sorts select before unselect. Down uses 0x5db and 0x5dc, and up uses 0x5dd and
   * 0x5de, so the unselect form is the select form plus 1. The ysf_ic_evaluator_ icons later
   * follow the same rule for down, star and up at 0x619 to 0x61e.
   */
  public static final int ysf_evaluation_hand_down_select = 0x7f0805db;

  public static final int ysf_evaluation_hand_down_unselect = 0x7f0805dc;

  public static final int ysf_evaluation_hand_up_select = 0x7f0805dd;

  public static final int ysf_evaluation_hand_up_unselect = 0x7f0805de;

  public static final int ysf_evaluation_remark_border = 0x7f0805df;

  public static final int ysf_evaluation_satisfied = 0x7f0805e0;

  /**
   * The star icons do not share one dark-to-light offset. Complete and enabled each have an extra
   * dark1 form between dark and light, but disabled does not. Light is therefore dark plus 2 for
   * complete (0x5e1 to 0x5e3) and enabled (0x5e6 to 0x5e8), and dark plus 1 for disabled (0x5e4 to
   * 0x5e5).
   */
  public static final int ysf_evaluation_star_complete_dark = 0x7f0805e1;

  public static final int ysf_evaluation_star_complete_dark1 = 0x7f0805e2;

  public static final int ysf_evaluation_star_complete_light = 0x7f0805e3;

  public static final int ysf_evaluation_star_disabled_dark = 0x7f0805e4;

  public static final int ysf_evaluation_star_disabled_light = 0x7f0805e5;

  public static final int ysf_evaluation_star_enabled_dark = 0x7f0805e6;

  public static final int ysf_evaluation_star_enabled_dark1 = 0x7f0805e7;

  public static final int ysf_evaluation_star_enabled_light = 0x7f0805e8;

  public static final int ysf_evaluation_star_level_list_dark = 0x7f0805e9;

  public static final int ysf_evaluation_star_level_list_light = 0x7f0805ea;

  public static final int ysf_evaluation_star_select = 0x7f0805eb;

  public static final int ysf_evaluation_star_unselect = 0x7f0805ec;

  public static final int ysf_evaluation_tag_bg_selector = 0x7f0805ed;

  public static final int ysf_evaluation_very_dissatisfied = 0x7f0805ee;

  public static final int ysf_evaluation_very_satisfied = 0x7f0805ef;

  public static final int ysf_evaluator_back_solve = 0x7f0805f0;

  public static final int ysf_evaluator_btn_first_bg = 0x7f0805f1;

  public static final int ysf_file_back_bg = 0x7f0805f2;

  public static final int ysf_file_btn_bg = 0x7f0805f3;

  public static final int ysf_file_download_progress_bar = 0x7f0805f4;

  public static final int ysf_file_emptyimg = 0x7f0805f5;

  public static final int ysf_file_folder_style_new = 0x7f0805f6;

  public static final int ysf_file_folder_style_yellow = 0x7f0805f7;

  public static final int ysf_file_style_blue = 0x7f0805f8;

  public static final int ysf_file_up = 0x7f0805f9;

  public static final int ysf_holder_event_btn_bg = 0x7f0805fa;

  public static final int ysf_holder_video_shadow = 0x7f0805fb;

  public static final int ysf_horizontal_refresh = 0x7f0805fc;

  public static final int ysf_human_service_dark1 = 0x7f0805fd;

  public static final int ysf_human_service_light = 0x7f0805fe;

  public static final int ysf_ic_action_album = 0x7f0805ff;

  public static final int ysf_ic_action_camera = 0x7f080600;

  public static final int ysf_ic_action_evaluation = 0x7f080601;

  public static final int ysf_ic_action_pick_file = 0x7f080602;

  public static final int ysf_ic_action_quit = 0x7f080603;

  public static final int ysf_ic_action_select_video = 0x7f080604;

  public static final int ysf_ic_action_take_video = 0x7f080605;

  public static final int ysf_ic_add_white = 0x7f080606;

  public static final int ysf_ic_arrow_drop_down_white_24dp = 0x7f080607;

  public static final int ysf_ic_arrow_right = 0x7f080608;

  public static final int ysf_ic_bot_address = 0x7f080609;

  public static final int ysf_ic_bot_logistic = 0x7f08060a;

  public static final int ysf_ic_bot_logistic_selector = 0x7f08060b;

  public static final int ysf_ic_bot_order = 0x7f08060c;

  public static final int ysf_ic_bot_shop = 0x7f08060d;

  public static final int ysf_ic_bot_status = 0x7f08060e;

  public static final int ysf_ic_bot_status_fail = 0x7f08060f;

  public static final int ysf_ic_bot_status_success = 0x7f080610;

  public static final int ysf_ic_cameras_select = 0x7f080611;

  public static final int ysf_ic_check_white_18dp = 0x7f080612;

  public static final int ysf_ic_default_video_img = 0x7f080613;

  public static final int ysf_ic_delete = 0x7f080614;

  public static final int ysf_ic_delete_right_icon = 0x7f080615;

  public static final int ysf_ic_dialog_close = 0x7f080616;

  public static final int ysf_ic_emoji_loading = 0x7f080617;

  public static final int ysf_ic_empty = 0x7f080618;

  public static final int ysf_ic_evaluator_down_hand_select = 0x7f080619;

  public static final int ysf_ic_evaluator_down_hand_unselect = 0x7f08061a;

  public static final int ysf_ic_evaluator_star_select = 0x7f08061b;

  public static final int ysf_ic_evaluator_star_unselect = 0x7f08061c;

  public static final int ysf_ic_evaluator_up_hand_select = 0x7f08061d;

  public static final int ysf_ic_evaluator_up_hand_unselect = 0x7f08061e;

  public static final int ysf_ic_failed = 0x7f08061f;

  public static final int ysf_ic_file_download_stop = 0x7f080620;

  public static final int ysf_ic_gif = 0x7f080621;

  public static final int ysf_ic_img_msg_back = 0x7f080622;

  public static final int ysf_ic_input_bottom_add = 0x7f080623;

  public static final int ysf_ic_input_bottom_img_and_video = 0x7f080624;

  public static final int ysf_ic_input_emoji_back = 0x7f080625;

  public static final int ysf_ic_input_keyboard_back = 0x7f080626;

  public static final int ysf_ic_input_voice_back = 0x7f080627;

  public static final int ysf_ic_leave_message_arrow = 0x7f080628;

  public static final int ysf_ic_leave_msg_success = 0x7f080629;

  /**
   * The menu close icons run from 0x62a to 0x630. Dark has four forms: plain, dark1, disabled and
   * selector. Light has three: plain, disabled and selector. The light form is therefore the dark
   * form plus 4 for the plain icon (0x62a to 0x62e), but plus 3 for disabled (0x62c to 0x62f) and
   * for selector (0x62d to 0x630).
   */
  public static final int ysf_ic_menu_close_dark = 0x7f08062a;

  public static final int ysf_ic_menu_close_dark1 = 0x7f08062b;

  public static final int ysf_ic_menu_close_dark_disabled = 0x7f08062c;

  public static final int ysf_ic_menu_close_dark_selector = 0x7f08062d;

  public static final int ysf_ic_menu_close_light = 0x7f08062e;

  public static final int ysf_ic_menu_close_light_disabled = 0x7f08062f;

  public static final int ysf_ic_menu_close_light_selector = 0x7f080630;

  public static final int ysf_ic_menu_more_dark = 0x7f080631;

  public static final int ysf_ic_menu_more_light = 0x7f080632;

  public static final int ysf_ic_network_error = 0x7f080633;

  public static final int ysf_ic_photo_camera_white_24dp = 0x7f080634;

  public static final int ysf_ic_play_circle_outline_white_48dp = 0x7f080635;

  public static final int ysf_ic_popup_video_back = 0x7f080636;

  public static final int ysf_ic_preview_radio_off = 0x7f080637;

  public static final int ysf_ic_preview_radio_on = 0x7f080638;

  public static final int ysf_ic_progress_grey = 0x7f080639;

  public static final int ysf_ic_progress_white = 0x7f08063a;

  /**
   * The robot feedback icons come in triples of base, selected and selector. Useful takes 0x63b to
   * 0x63d and useless takes 0x63e to 0x640, so each useless form is its useful counterpart plus 3.
   */
  public static final int ysf_ic_robot_useful = 0x7f08063b;

  public static final int ysf_ic_robot_useful_selected = 0x7f08063c;

  public static final int ysf_ic_robot_useful_selector = 0x7f08063d;

  public static final int ysf_ic_robot_useless = 0x7f08063e;

  public static final int ysf_ic_robot_useless_selected = 0x7f08063f;

  public static final int ysf_ic_robot_useless_selector = 0x7f080640;

  public static final int ysf_ic_selected = 0x7f080641;

  public static final int ysf_ic_tigger_btn_transparent = 0x7f080642;

  public static final int ysf_ic_video_pause_btn_back = 0x7f080643;

  public static final int ysf_ic_video_record_back = 0x7f080644;

  public static final int ysf_ic_video_record_send = 0x7f080645;

  public static final int ysf_ic_video_record_start = 0x7f080646;

  public static final int ysf_ic_video_record_stop = 0x7f080647;

  public static final int ysf_ic_video_start_back = 0x7f080648;

  public static final int ysf_ic_video_start_btn_back = 0x7f080649;

  public static final int ysf_ic_watch_video_finish_back = 0x7f08064a;

  public static final int ysf_icon_download_pause = 0x7f08064b;

  public static final int ysf_icon_download_resume = 0x7f08064c;

  public static final int ysf_image_placeholder_fail = 0x7f08064d;

  public static final int ysf_image_placeholder_grey = 0x7f08064e;

  public static final int ysf_image_placeholder_loading = 0x7f08064f;

  public static final int ysf_input_bg = 0x7f080650;

  public static final int ysf_input_bottom_add_blue = 0x7f080651;

  public static final int ysf_item_bg_selector = 0x7f080652;

  public static final int ysf_item_product_reselect_back = 0x7f080653;

  public static final int ysf_leave_msg_add_back = 0x7f080654;

  public static final int ysf_leave_msg_bg_gray = 0x7f080655;

  public static final int ysf_leave_msg_item_back = 0x7f080656;

  public static final int ysf_leave_msg_select_photo_default_back = 0x7f080657;

  public static final int ysf_list_selector = 0x7f080658;

  public static final int ysf_list_transparent_selector = 0x7f080659;

  public static final int ysf_menu_panel_background = 0x7f08065a;

  /**
   * The old file icons (12 fields, 0x65b to 0x666) and the new file icons (8 fields, 0x667 to
   * 0x66e) cover different type sets. The old set has doc, key, txt, zip and unknown_preview, and
   * the new set has word. So no single offset maps old to new: jpg is +11 (0x65c to 0x667), mp3 is
   * +10 (0x65e to 0x668) and xls is +9 (0x665 to 0x66e).
   */
  public static final int ysf_message_file_icon_doc = 0x7f08065b;

  public static final int ysf_message_file_icon_jpg = 0x7f08065c;

  public static final int ysf_message_file_icon_key = 0x7f08065d;

  public static final int ysf_message_file_icon_mp3 = 0x7f08065e;

  public static final int ysf_message_file_icon_mp4 = 0x7f08065f;

  public static final int ysf_message_file_icon_pdf = 0x7f080660;

  public static final int ysf_message_file_icon_ppt = 0x7f080661;

  public static final int ysf_message_file_icon_txt = 0x7f080662;

  public static final int ysf_message_file_icon_unknown = 0x7f080663;

  public static final int ysf_message_file_icon_unknown_preview = 0x7f080664;

  public static final int ysf_message_file_icon_xls = 0x7f080665;

  public static final int ysf_message_file_icon_zip = 0x7f080666;

  public static final int ysf_message_file_new_icon_jpg = 0x7f080667;

  public static final int ysf_message_file_new_icon_mp3 = 0x7f080668;

  public static final int ysf_message_file_new_icon_mp4 = 0x7f080669;

  public static final int ysf_message_file_new_icon_pdf = 0x7f08066a;

  public static final int ysf_message_file_new_icon_ppt = 0x7f08066b;

  public static final int ysf_message_file_new_icon_unknown = 0x7f08066c;

  public static final int ysf_message_file_new_icon_word = 0x7f08066d;

  public static final int ysf_message_file_new_icon_xls = 0x7f08066e;

  /**
   * The image covers sort as left 0x66f, left_pressed 0x670, right 0x671 and right_pressed 0x672.
   * The pressed form is its base plus 1, and the right side is the left side plus 2.
   */
  public static final int ysf_message_image_cover_left = 0x7f08066f;

  public static final int ysf_message_image_cover_left_pressed = 0x7f080670;

  public static final int ysf_message_image_cover_right = 0x7f080671;

  public static final int ysf_message_image_cover_right_pressed = 0x7f080672;

  public static final int ysf_message_input_edit_text = 0x7f080673;

  public static final int ysf_message_input_edit_text_default = 0x7f080674;

  public static final int ysf_message_input_edit_text_disabled = 0x7f080675;

  /**
   * The input icons pair each base with its _pressed form one above it: emotion (0x676, 0x677),
   * keyboard (0x678, 0x679) and plus (0x67a, 0x67b). The record selector at 0x67c comes before the
   * voice pair (0x67d, 0x67e), because "record" sorts before "voice".
   */
  public static final int ysf_message_input_emotion = 0x7f080676;

  public static final int ysf_message_input_emotion_pressed = 0x7f080677;

  public static final int ysf_message_input_keyboard = 0x7f080678;

  public static final int ysf_message_input_keyboard_pressed = 0x7f080679;

  public static final int ysf_message_input_plus = 0x7f08067a;

  public static final int ysf_message_input_plus_pressed = 0x7f08067b;

  public static final int ysf_message_input_record_selector = 0x7f08067c;

  public static final int ysf_message_input_voice_normal = 0x7f08067d;

  public static final int ysf_message_input_voice_pressed = 0x7f08067e;

  public static final int ysf_message_item_clickable_item_indicator = 0x7f08067f;

  public static final int ysf_message_item_round_bg = 0x7f080680;

  public static final int ysf_message_left_bg_no_padding_selector = 0x7f080681;

  public static final int ysf_message_notification_bg = 0x7f080682;

  public static final int ysf_message_plus_photo_normal = 0x7f080683;

  public static final int ysf_message_plus_photo_pressed = 0x7f080684;

  public static final int ysf_message_plus_photo_selector = 0x7f080685;

  public static final int ysf_message_quick_entry_item_bg = 0x7f080686;

  public static final int ysf_message_right_bg_no_padding_selector = 0x7f080687;

  public static final int ysf_message_robot_answer_evaluation_bg = 0x7f080688;

  public static final int ysf_message_separator_left = 0x7f080689;

  public static final int ysf_message_separator_right = 0x7f08068a;

  public static final int ysf_message_unread_news_icon_normal = 0x7f08068b;

  public static final int ysf_message_unread_news_icon_pressed = 0x7f08068c;

  public static final int ysf_message_unread_news_icon_selector = 0x7f08068d;

  public static final int ysf_message_view_bottom = 0x7f08068e;

  public static final int ysf_moon_page_selected = 0x7f08068f;

  public static final int ysf_moon_page_unselected = 0x7f080690;

  public static final int ysf_msg_back_left_selector = 0x7f080691;

  /**
   * The message bubbles pair each base with a _press form one above it. The blue right pair is
   * 0x692 and 0x693. The white left, no_padding_left, no_padding_right and right pairs take 0x695
   * through 0x69c. The selectors sit outside these pairs: the blue one at 0x694 and the white
   * right one at 0x69d.
   */
  public static final int ysf_msg_blue_back_right = 0x7f080692;

  public static final int ysf_msg_blue_back_right_press = 0x7f080693;

  public static final int ysf_msg_blue_back_rigth_selector = 0x7f080694;

  public static final int ysf_msg_white_back_left = 0x7f080695;

  public static final int ysf_msg_white_back_left_press = 0x7f080696;

  public static final int ysf_msg_white_back_no_padding_left = 0x7f080697;

  public static final int ysf_msg_white_back_no_padding_left_press = 0x7f080698;

  public static final int ysf_msg_white_back_no_padding_right = 0x7f080699;

  public static final int ysf_msg_white_back_no_padding_right_press = 0x7f08069a;

  public static final int ysf_msg_white_back_right = 0x7f08069b;

  public static final int ysf_msg_white_back_right_press = 0x7f08069c;

  public static final int ysf_msg_white_back_right_selector = 0x7f08069d;

  public static final int ysf_new_message_notify = 0x7f08069e;

  public static final int ysf_photograph_close = 0x7f08069f;

  public static final int ysf_play_audio_mode_earphone1 = 0x7f0806a0;

  public static final int ysf_play_audio_mode_speaker1 = 0x7f0806a1;

  public static final int ysf_progress_bar_grey = 0x7f0806a2;

  public static final int ysf_progress_bar_white = 0x7f0806a3;

  public static final int ysf_progress_dialog_bg = 0x7f0806a4;

  public static final int ysf_ptr_arrow_down = 0x7f0806a5;

  public static final int ysf_ptr_arrow_up = 0x7f0806a6;

  public static final int ysf_record_start = 0x7f0806a7;

  public static final int ysf_record_video = 0x7f0806a8;

  public static final int ysf_recording_alert = 0x7f0806a9;

  public static final int ysf_recording_background = 0x7f0806aa;

  public static final int ysf_recording_cancel = 0x7f0806ab;

  public static final int ysf_recording_mic = 0x7f0806ac;

  public static final int ysf_scrollbar_handle_holo_dark = 0x7f0806ad;

  public static final int ysf_session_list_entrance_left = 0x7f0806ae;

  public static final int ysf_session_list_entrance_right = 0x7f0806af;

  public static final int ysf_sticker_button_background_normal_layer_list = 0x7f0806b0;

  public static final int ysf_sticker_button_background_pressed_layer_list = 0x7f0806b1;

  public static final int ysf_theme_button_shape = 0x7f0806b2;

  public static final int ysf_title_bar_back_icon = 0x7f0806b3;

  public static final int ysf_title_bar_back_icon_white = 0x7f0806b4;

  public static final int ysf_title_bar_back_selector = 0x7f0806b5;

  public static final int ysf_title_bar_bg = 0x7f0806b6;

  public static final int ysf_title_bar_bg_black = 0x7f0806b7;

  public static final int ysf_unsupport_mime_type = 0x7f0806b8;

  public static final int ysf_video_capture_start_btn = 0x7f0806b9;

  public static final int ysf_video_capture_stop_btn = 0x7f0806ba;

  public static final int ysf_video_play_icon = 0x7f0806bb;

  public static final int ysf_video_play_icon_pressed = 0x7f0806bc;

  public static final int ysf_video_play_icon_selector = 0x7f0806bd;

  public static final int ysf_video_progress_back = 0x7f0806be;

  public static final int ysf_view_pager_indicator_selector = 0x7f0806bf;

  public static final int ysf_watch_video_download_progress_background = 0x7f0806c0;

  public static final int ysf_watch_video_download_progress_foreground = 0x7f0806c1;

  /**
   * The 36 zg1_ frames, numbered 0 to 35, fill 0x7f0806c2 through 0x7f0806e5 in string order.
   * zg1_0 is 0x6c2, zg1_1 is 0x6c3, zg1_10 to zg1_19 are 0x6c4 to 0x6cd, zg1_2 is 0x6ce, zg1_20 to
   * zg1_29 are 0x6cf to 0x6d8, zg1_3 is 0x6d9, zg1_30 to zg1_35 are 0x6da to 0x6df, and zg1_4 to
   * zg1_9 are 0x6e0 to 0x6e5. For example, frame 4 is 0x6e0, whereas 0x6c2 + 4 = 0x6c6 is zg1_12.
   */
  public static final int zg1_0 = 0x7f0806c2;

  public static final int zg1_1 = 0x7f0806c3;

  public static final int zg1_10 = 0x7f0806c4;

  public static final int zg1_11 = 0x7f0806c5;

  public static final int zg1_12 = 0x7f0806c6;

  public static final int zg1_13 = 0x7f0806c7;

  public static final int zg1_14 = 0x7f0806c8;

  public static final int zg1_15 = 0x7f0806c9;

  public static final int zg1_16 = 0x7f0806ca;

  public static final int zg1_17 = 0x7f0806cb;

  public static final int zg1_18 = 0x7f0806cc;

  public static final int zg1_19 = 0x7f0806cd;

  public static final int zg1_2 = 0x7f0806ce;

  public static final int zg1_20 = 0x7f0806cf;

  public static final int zg1_21 = 0x7f0806d0;

  public static final int zg1_22 = 0x7f0806d1;

  public static final int zg1_23 = 0x7f0806d2;

  public static final int zg1_24 = 0x7f0806d3;

  public static final int zg1_25 = 0x7f0806d4;

  public static final int zg1_26 = 0x7f0806d5;

  public static final int zg1_27 = 0x7f0806d6;

  public static final int zg1_28 = 0x7f0806d7;

  public static final int zg1_29 = 0x7f0806d8;

  public static final int zg1_3 = 0x7f0806d9;

  public static final int zg1_30 = 0x7f0806da;

  public static final int zg1_31 = 0x7f0806db;

  public static final int zg1_32 = 0x7f0806dc;

  public static final int zg1_33 = 0x7f0806dd;

  public static final int zg1_34 = 0x7f0806de;

  public static final int zg1_35 = 0x7f0806df;

  public static final int zg1_4 = 0x7f0806e0;

  public static final int zg1_5 = 0x7f0806e1;

  public static final int zg1_6 = 0x7f0806e2;

  public static final int zg1_7 = 0x7f0806e3;

  public static final int zg1_8 = 0x7f0806e4;

  /**
   * zg1_9 holds 0x7f0806e5, the highest value in this class. Any ID above it falls outside this
   * set of names.
   */
  public static final int zg1_9 = 0x7f0806e5;

  /**
   * As the only constructor, and a private one, this keeps code outside the class from creating an
   * instance. Every field is static, so an instance would hold nothing anyway.
   */
  private R$drawable() {}
}
