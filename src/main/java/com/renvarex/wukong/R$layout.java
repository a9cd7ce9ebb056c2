/*
 * Gives each layout resource name the int ID that the Android resource system uses to find that
 * layout, as static final int constants that callers read and pass wherever a layout ID is
 * expected, such as setContentView or LayoutInflater.inflate. Every value has the form 0x7f0c
 * followed by a four-digit entry index, and the names run in ascending character order, each value
 * one greater than the one before. Nothing is computed, stored or called at run time. Because the
 * fields are compile-time constants, javac copies their values into every class that reads them.
 */
package com.renvarex.wukong;

/**
 * The class is final and its only constructor is private, so it holds constants and has no
 * instances. A value here means something only against the resource table built with it. A
 * hand-edited number would make inflation resolve whatever layout sits at the new index, or throw
 * Resources.NotFoundException when no entry exists there.
 */
public final class R$layout {
  /**
   * Split as 0xPPTTEEEE in the platform's package-type-entry form: package 0x7f, type 0x0c, entry
   * 0x0000, which is decimal 2131492864. The leading underscore is character 0x5F and sorts before
   * 'a' (0x61), so these underscore names take the lowest entries.
   */
  public static final int _xpopup_adapter_text = 0x7f0c0000;

  /**
   * Entry 1. A name that extends another name sorts straight after it, so this constant follows
   * _xpopup_adapter_text. The same prefix rule places many pairs below, such as dialog_alter and
   * dialog_alter_single_button.
   */
  public static final int _xpopup_adapter_text_match = 0x7f0c0001;

  public static final int _xpopup_attach_impl_list = 0x7f0c0002;

  public static final int _xpopup_attach_popup_view = 0x7f0c0003;

  public static final int _xpopup_bottom_impl_list = 0x7f0c0004;

  public static final int _xpopup_bottom_popup_view = 0x7f0c0005;

  /**
   * The _xpopup_ names fill entries 0x00 to 0x0d, 14 values. The center_impl_ names come before
   * center_popup_view because 'i' sorts before 'p'.
   */
  public static final int _xpopup_center_impl_confirm = 0x7f0c0006;

  public static final int _xpopup_center_impl_list = 0x7f0c0007;

  public static final int _xpopup_center_impl_loading = 0x7f0c0008;

  public static final int _xpopup_center_popup_view = 0x7f0c0009;

  public static final int _xpopup_divider = 0x7f0c000a;

  public static final int _xpopup_drawer_popup_view = 0x7f0c000b;

  public static final int _xpopup_image_viewer_popup_view = 0x7f0c000c;

  /**
   * Entry 0x0d, which is 13, is the last _xpopup_ value. The next constant starts the abc_ block
   * at 0x0e.
   */
  public static final int _xpopup_part_shadow_popup_view = 0x7f0c000d;

  /**
   * The abc_ block runs from 0x0e to 0x29, 28 entries. Its decimal values therefore run from
   * 2131492878 to 2131492905.
   */
  public static final int abc_action_bar_title_item = 0x7f0c000e;

  public static final int abc_action_bar_up_container = 0x7f0c000f;

  public static final int abc_action_menu_item_layout = 0x7f0c0010;

  public static final int abc_action_menu_layout = 0x7f0c0011;

  public static final int abc_action_mode_bar = 0x7f0c0012;

  public static final int abc_action_mode_close_item_material = 0x7f0c0013;

  /**
   * abc_activity_ sorts after every abc_action_ name. The two names match up to "acti", and 'o'
   * (0x6F) sorts before 'v' (0x76).
   */
  public static final int abc_activity_chooser_view = 0x7f0c0014;

  public static final int abc_activity_chooser_view_list_item = 0x7f0c0015;

  public static final int abc_alert_dialog_button_bar_material = 0x7f0c0016;

  public static final int abc_alert_dialog_material = 0x7f0c0017;

  public static final int abc_alert_dialog_title_material = 0x7f0c0018;

  public static final int abc_cascading_menu_item_layout = 0x7f0c0019;

  public static final int abc_dialog_title_material = 0x7f0c001a;

  public static final int abc_expanded_menu_layout = 0x7f0c001b;

  public static final int abc_list_menu_item_checkbox = 0x7f0c001c;

  public static final int abc_list_menu_item_icon = 0x7f0c001d;

  public static final int abc_list_menu_item_layout = 0x7f0c001e;

  public static final int abc_list_menu_item_radio = 0x7f0c001f;

  public static final int abc_popup_menu_header_item_layout = 0x7f0c0020;

  public static final int abc_popup_menu_item_layout = 0x7f0c0021;

  public static final int abc_screen_content_include = 0x7f0c0022;

  /**
   * Entry 0x23. abc_screen_content_include comes just before it at 0x22 because "c" sorts before
   * "s". abc_screen_simple_overlay_action_mode follows at 0x24 under the prefix rule.
   */
  public static final int abc_screen_simple = 0x7f0c0023;

  public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0024;

  public static final int abc_screen_toolbar = 0x7f0c0025;

  public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0026;

  public static final int abc_search_view = 0x7f0c0027;

  public static final int abc_select_dialog_material = 0x7f0c0028;

  /**
   * Entry 0x29, which is 41, ends the abc_ block. Together the _xpopup_ and abc_ blocks take 42
   * entries, so the activity_ names begin at 42.
   */
  public static final int abc_tooltip = 0x7f0c0029;

  /**
   * Entry 0x2a, which is 42, opens the activity_ block of 111 names that ends at 0x98. Code must
   * use this exact identifier, because layout names are matched character for character. A
   * different spelling is a different name, and the compiler rejects it when no such field exists.
   */
  public static final int activity_abount = 0x7f0c002a;

  public static final int activity_add_address = 0x7f0c002b;

  public static final int activity_after_sale_apply = 0x7f0c002c;

  public static final int activity_after_sale_detail = 0x7f0c002d;

  public static final int activity_after_sale_list = 0x7f0c002e;

  public static final int activity_after_sale_option = 0x7f0c002f;

  public static final int activity_after_sell_logistics = 0x7f0c0030;

  public static final int activity_area_select = 0x7f0c0031;

  public static final int activity_become_shopkeeper = 0x7f0c0032;

  public static final int activity_business_center = 0x7f0c0033;

  public static final int activity_business_detail = 0x7f0c0034;

  public static final int activity_camera = 0x7f0c0035;

  public static final int activity_certificate_card = 0x7f0c0036;

  public static final int activity_change_password = 0x7f0c0037;

  public static final int activity_change_personal_url = 0x7f0c0038;

  public static final int activity_change_phone = 0x7f0c0039;

  /**
   * 0x3a directly follows activity_change_phone at 0x39. Each is a separate layout, so swapping
   * one for the other inflates a different view tree with no compile error.
   */
  public static final int activity_change_phone_start = 0x7f0c003a;

  public static final int activity_channel_detail = 0x7f0c003b;

  /**
   * 0x3c. activity_channel_detail sorts before it because "chan" and "chat" differ at 'n' versus
   * 't'. activity_chat_member_list follows at 0x3d under the prefix rule.
   */
  public static final int activity_chat = 0x7f0c003c;

  public static final int activity_chat_member_list = 0x7f0c003d;

  public static final int activity_check_logistics = 0x7f0c003e;

  public static final int activity_commission_detailed = 0x7f0c003f;

  public static final int activity_confirm_order = 0x7f0c0040;

  public static final int activity_confirm_order_tag = 0x7f0c0041;

  public static final int activity_consultative_history = 0x7f0c0042;

  public static final int activity_consumer_set_up = 0x7f0c0043;

  /**
   * 0x44 belongs to this name only. fragment_conversation (0x125) and conversation_layout (0xb7)
   * are separate entries with separate values.
   */
  public static final int activity_conversation = 0x7f0c0044;

  public static final int activity_create_vip_code = 0x7f0c0045;

  public static final int activity_customer_comment = 0x7f0c0046;

  public static final int activity_customer_data = 0x7f0c0047;

  public static final int activity_find_reward = 0x7f0c0048;

  public static final int activity_flutter_window = 0x7f0c0049;

  public static final int activity_help_and_customer_service = 0x7f0c004a;

  public static final int activity_help_center = 0x7f0c004b;

  public static final int activity_home_page = 0x7f0c004c;

  public static final int activity_identity = 0x7f0c004d;

  public static final int activity_identity_error = 0x7f0c004e;

  public static final int activity_identity_manage = 0x7f0c004f;

  public static final int activity_invitation_detail = 0x7f0c0050;

  public static final int activity_launch_first_screen = 0x7f0c0051;

  public static final int activity_login_fill_in_inviter = 0x7f0c0052;

  public static final int activity_login_option = 0x7f0c0053;

  public static final int activity_login_or_register = 0x7f0c0054;

  public static final int activity_login_wx_bind_account = 0x7f0c0055;

  public static final int activity_logistics_company = 0x7f0c0056;

  /**
   * Entry 0x57 is 87, so 87 layouts sort before this one. Its decimal value is 2131492864 + 87 =
   * 2131492951. A class that read this constant holds 2131492951 in its own bytecode, so a changed
   * value reaches that class only when it is compiled again.
   */
  public static final int activity_main = 0x7f0c0057;

  public static final int activity_material_center = 0x7f0c0058;

  public static final int activity_mine_coupon = 0x7f0c0059;

  /**
   * Entry 0x5a. The my_ names that follow take 0x5b through 0x61 because "ms" sorts before "my".
   */
  public static final int activity_msg_center = 0x7f0c005a;

  public static final int activity_my_address_list = 0x7f0c005b;

  public static final int activity_my_alipay_account = 0x7f0c005c;

  public static final int activity_my_experience = 0x7f0c005d;

  public static final int activity_my_money_detail = 0x7f0c005e;

  public static final int activity_my_money_detail_list = 0x7f0c005f;

  public static final int activity_my_record = 0x7f0c0060;

  public static final int activity_my_shop = 0x7f0c0061;

  public static final int activity_nickname = 0x7f0c0062;

  public static final int activity_notification_setting = 0x7f0c0063;

  public static final int activity_optional_product = 0x7f0c0064;

  public static final int activity_order_detail = 0x7f0c0065;

  public static final int activity_order_list = 0x7f0c0066;

  public static final int activity_order_pay_success = 0x7f0c0067;

  public static final int activity_order_progress = 0x7f0c0068;

  public static final int activity_personal_info = 0x7f0c0069;

  /**
   * 0x6a for activity_photo_preview and 0x6b for activity_photo_view are neighbours with similar
   * names. item_photoview at 0x1e2 is a third, separate layout.
   */
  public static final int activity_photo_preview = 0x7f0c006a;

  public static final int activity_photo_view = 0x7f0c006b;

  public static final int activity_picture_play_audio = 0x7f0c006c;

  public static final int activity_play_video = 0x7f0c006d;

  /**
   * 0x6e. The next name, activity_problem_feedback at 0x6f, sorts after it because '_' (0x5F) is
   * lower than 'm' (0x6D).
   */
  public static final int activity_proble_feedback_list = 0x7f0c006e;

  public static final int activity_problem_feedback = 0x7f0c006f;

  public static final int activity_product_detail_preview = 0x7f0c0070;

  public static final int activity_product_material = 0x7f0c0071;

  public static final int activity_product_pool = 0x7f0c0072;

  public static final int activity_product_pool_collect = 0x7f0c0073;

  public static final int activity_product_share = 0x7f0c0074;

  public static final int activity_publish_product_material = 0x7f0c0075;

  /**
   * 0x76. It sorts before activity_qualification at 0x77 because 'k' is lower than 'u'.
   */
  public static final int activity_qk_transit = 0x7f0c0076;

  public static final int activity_qualification = 0x7f0c0077;

  public static final int activity_recharge = 0x7f0c0078;

  public static final int activity_recharge_success = 0x7f0c0079;

  public static final int activity_referee = 0x7f0c007a;

  public static final int activity_register_buy_vip = 0x7f0c007b;

  public static final int activity_retrieve_password = 0x7f0c007c;

  /**
   * 0x7d, which is 125. fragment_rn_page has its own entry at 0x133 and fragment_rn_dialog at
   * 0x132. Any of the three inflates only its own tree.
   */
  public static final int activity_rn_page = 0x7f0c007d;

  public static final int activity_safe_setting = 0x7f0c007e;

  public static final int activity_scan_logistics_code = 0x7f0c007f;

  public static final int activity_set_alipay = 0x7f0c0080;

  public static final int activity_set_mini_program_id = 0x7f0c0081;

  public static final int activity_set_safe_code = 0x7f0c0082;

  public static final int activity_set_up = 0x7f0c0083;

  public static final int activity_set_we_chat_code = 0x7f0c0084;

  public static final int activity_share_gift = 0x7f0c0085;

  public static final int activity_shop_keeper_dynamic = 0x7f0c0086;

  public static final int activity_special_sales = 0x7f0c0087;

  /**
   * Entry 0x88 is 136, so the decimal value is 2131492864 + 136 = 2131493000.
   */
  public static final int activity_splash = 0x7f0c0088;

  public static final int activity_star_mine_holder = 0x7f0c0089;

  public static final int activity_star_shopkeeper_home_page = 0x7f0c008a;

  public static final int activity_store_comment_detail = 0x7f0c008b;

  public static final int activity_super_market_home = 0x7f0c008c;

  /**
   * 0x8d. activity_super_market_home sorts before it at 0x8c because "supe" is lower than "supp".
   */
  public static final int activity_supplier_detail = 0x7f0c008d;

  public static final int activity_test_page = 0x7f0c008e;

  public static final int activity_upgrade_home_theme = 0x7f0c008f;

  public static final int activity_upgrade_shop_theme = 0x7f0c0090;

  public static final int activity_video_report = 0x7f0c0091;

  public static final int activity_video_view = 0x7f0c0092;

  public static final int activity_vip_level_detail = 0x7f0c0093;

  public static final int activity_visitor_center = 0x7f0c0094;

  /**
   * 0x95 is 149, decimal 2131493013. dialog_web has its own value, 0x113. An int gives no type
   * hint about which of the two screens it names.
   */
  public static final int activity_web = 0x7f0c0095;

  public static final int activity_wish_goal_video = 0x7f0c0096;

  public static final int activity_withdraw = 0x7f0c0097;

  /**
   * Entry 0x98, which is 152, closes the activity_ block: 152 - 42 + 1 = 111 names.
   */
  public static final int activity_wukong_group_detail = 0x7f0c0098;

  /**
   * 0x99, which is 153, falls between the activity_ and audiocall_ names because "ac" < "at" <
   * "au".
   */
  public static final int attention_wx_alert_dialog = 0x7f0c0099;

  /**
   * The audiocall_ names fill 0x9a to 0x9f, six entries. The videocall_ names sort much later, at
   * 0x2f0.
   */
  public static final int audiocall_activity_call_history = 0x7f0c009a;

  public static final int audiocall_activity_call_main = 0x7f0c009b;

  public static final int audiocall_activity_select_contact = 0x7f0c009c;

  public static final int audiocall_item_select_contact = 0x7f0c009d;

  public static final int audiocall_item_selected_contact = 0x7f0c009e;

  public static final int audiocall_item_user_layout = 0x7f0c009f;

  /**
   * 0xa0 is 160. The banner_ names fill 0xa0 to 0xa2. layout_banner_image and layout_banner_video
   * are separate entries under layout_.
   */
  public static final int banner_effect_layout = 0x7f0c00a0;

  public static final int banner_item = 0x7f0c00a1;

  public static final int banner_normal_layout = 0x7f0c00a2;

  /**
   * The bottom_sheet_ names fill 0xa3 to 0xa8, six entries. The grid names come before the list
   * names because 'g' is lower than 'l'.
   */
  public static final int bottom_sheet_grid = 0x7f0c00a3;

  public static final int bottom_sheet_grid_item = 0x7f0c00a4;

  public static final int bottom_sheet_grid_item_subscript = 0x7f0c00a5;

  public static final int bottom_sheet_list = 0x7f0c00a6;

  public static final int bottom_sheet_list_item = 0x7f0c00a7;

  public static final int bottom_sheet_list_item_mark = 0x7f0c00a8;

  /**
   * 0xa9 is the only brvah_ name. It sits between bottom_ and chat_ because "bo" < "br" < "ch".
   */
  public static final int brvah_quick_view_load_more = 0x7f0c00a9;

  /**
   * The chat_ names fill 0xaa to 0xb0, seven entries. chat_input_layout_actoin must be written
   * exactly this way. chat_inputmore_ follows the chat_input_ names because '_' is lower than 'm'.
   */
  public static final int chat_input_camera_view = 0x7f0c00aa;

  public static final int chat_input_layout = 0x7f0c00ab;

  public static final int chat_input_layout_actoin = 0x7f0c00ac;

  public static final int chat_inputmore_fragment = 0x7f0c00ad;

  public static final int chat_inputmore_layout = 0x7f0c00ae;

  public static final int chat_layout = 0x7f0c00af;

  public static final int chat_notice_layout = 0x7f0c00b0;

  /**
   * The contact_ names fill 0xb1 to 0xb4. They precede conversation_ because "conta" is lower than
   * "conve".
   */
  public static final int contact_friend_profile_layout = 0x7f0c00b1;

  public static final int contact_layout = 0x7f0c00b2;

  public static final int contact_list = 0x7f0c00b3;

  public static final int contact_selecable_adapter_item = 0x7f0c00b4;

  public static final int conversation_adapter = 0x7f0c00b5;

  public static final int conversation_custom_adapter = 0x7f0c00b6;

  public static final int conversation_layout = 0x7f0c00b7;

  /**
   * 0xb8 is a single name between conversation_layout (0xb7) and the design_ block.
   */
  public static final int custom_dialog = 0x7f0c00b8;

  /**
   * The design_ names fill 0xb9 to 0xc7, which is 15 entries.
   */
  public static final int design_bottom_navigation_item = 0x7f0c00b9;

  public static final int design_bottom_sheet_dialog = 0x7f0c00ba;

  public static final int design_layout_snackbar = 0x7f0c00bb;

  public static final int design_layout_snackbar_include = 0x7f0c00bc;

  public static final int design_layout_tab_icon = 0x7f0c00bd;

  public static final int design_layout_tab_text = 0x7f0c00be;

  public static final int design_menu_item_action_area = 0x7f0c00bf;

  public static final int design_navigation_item = 0x7f0c00c0;

  public static final int design_navigation_item_header = 0x7f0c00c1;

  public static final int design_navigation_item_separator = 0x7f0c00c2;

  public static final int design_navigation_item_subheader = 0x7f0c00c3;

  public static final int design_navigation_menu = 0x7f0c00c4;

  public static final int design_navigation_menu_item = 0x7f0c00c5;

  public static final int design_text_input_end_icon = 0x7f0c00c6;

  public static final int design_text_input_start_icon = 0x7f0c00c7;

  /**
   * 0xc8 is 200. loading_view (0x27e) and layout_loading_view (0x248) are separate layouts, so a
   * name with "loading" in it does not choose among them.
   */
  public static final int dev_loading_view = 0x7f0c00c8;

  /**
   * Entry 0xc9, which is 201, opens the dialog_ block of 76 names that ends at 0x114.
   */
  public static final int dialog_account_earn = 0x7f0c00c9;

  public static final int dialog_add_team_tip = 0x7f0c00ca;

  public static final int dialog_after_sale_note = 0x7f0c00cb;

  /**
   * 0xcc is 204, decimal 2131493068. Because the field is a constant variable, it can be used as a
   * switch case label, for example case R$layout.dialog_alter:. Two labels with equal values would
   * not compile, and every value here is distinct.
   */
  public static final int dialog_alter = 0x7f0c00cc;

  public static final int dialog_alter_single_button = 0x7f0c00cd;

  public static final int dialog_bottom_radio_select = 0x7f0c00ce;

  public static final int dialog_bottom_select = 0x7f0c00cf;

  public static final int dialog_business_operation = 0x7f0c00d0;

  public static final int dialog_change_shopkeeper = 0x7f0c00d1;

  public static final int dialog_choose_deliver = 0x7f0c00d2;

  public static final int dialog_clock_in = 0x7f0c00d3;

  public static final int dialog_common = 0x7f0c00d4;

  public static final int dialog_common_confirm = 0x7f0c00d5;

  /**
   * 0xd6. Its digit '2' (0x32) sorts before 'w' (0x77), so it falls between dialog_common_confirm
   * (0xd5) and dialog_common_confirm_with_close (0xd7).
   */
  public static final int dialog_common_confirm_245_width = 0x7f0c00d6;

  public static final int dialog_common_confirm_with_close = 0x7f0c00d7;

  public static final int dialog_common_two_btn = 0x7f0c00d8;

  public static final int dialog_common_webview = 0x7f0c00d9;

  public static final int dialog_common_with_close = 0x7f0c00da;

  public static final int dialog_consumption_coupon = 0x7f0c00db;

  public static final int dialog_cost_tip = 0x7f0c00dc;

  public static final int dialog_coupon_explain = 0x7f0c00dd;

  /**
   * 0xde. It must be written with exactly this spelling, and it sorts after dialog_coupon_explain
   * because 'c' is lower than 'e'.
   */
  public static final int dialog_exchange_cosumption = 0x7f0c00de;

  public static final int dialog_free_account = 0x7f0c00df;

  public static final int dialog_free_member = 0x7f0c00e0;

  public static final int dialog_guide_product = 0x7f0c00e1;

  public static final int dialog_home_add_tip = 0x7f0c00e2;

  public static final int dialog_home_coupon = 0x7f0c00e3;

  public static final int dialog_identity = 0x7f0c00e4;

  public static final int dialog_im_tip = 0x7f0c00e5;

  public static final int dialog_info_dialog = 0x7f0c00e6;

  public static final int dialog_input_oversea = 0x7f0c00e7;

  public static final int dialog_input_pwd = 0x7f0c00e8;

  public static final int dialog_launch_tip_confirm = 0x7f0c00e9;

  public static final int dialog_level_upgrade = 0x7f0c00ea;

  public static final int dialog_lock_member = 0x7f0c00eb;

  public static final int dialog_logout = 0x7f0c00ec;

  public static final int dialog_msg_alter = 0x7f0c00ed;

  /**
   * 0xee. dialog_newcomer_gift_pack follows at 0xef because '_' is lower than 'c'.
   */
  public static final int dialog_new_person = 0x7f0c00ee;

  public static final int dialog_newcomer_gift_pack = 0x7f0c00ef;

  public static final int dialog_open_wechat_success = 0x7f0c00f0;

  public static final int dialog_order_coupon = 0x7f0c00f1;

  public static final int dialog_pay_type = 0x7f0c00f2;

  public static final int dialog_pay_type_balance_less = 0x7f0c00f3;

  public static final int dialog_phone_verification = 0x7f0c00f4;

  public static final int dialog_pic_select_screen = 0x7f0c00f5;

  /**
   * 0xf6. dialog_pic_select_screen precedes it at 0xf5 because "pic_" is lower than "pict".
   */
  public static final int dialog_picture_select = 0x7f0c00f6;

  public static final int dialog_product_params = 0x7f0c00f7;

  public static final int dialog_product_pay_type = 0x7f0c00f8;

  public static final int dialog_progress_dialog = 0x7f0c00f9;

  public static final int dialog_publish_dynamic = 0x7f0c00fa;

  public static final int dialog_queen_coupon = 0x7f0c00fb;

  public static final int dialog_ranking_layout = 0x7f0c00fc;

  /**
   * 0xfd. dialog_ranking_layout precedes it at 0xfc because 'l' is lower than 'n'.
   */
  public static final int dialog_ranking_not_eling = 0x7f0c00fd;

  public static final int dialog_remove_shopping_cart = 0x7f0c00fe;

  public static final int dialog_reward_info = 0x7f0c00ff;

  /**
   * 0x100 is 256. Here the entry index first needs a third hex digit. The type byte 0x0c in the
   * middle does not change.
   */
  public static final int dialog_save_pic_select = 0x7f0c0100;

  public static final int dialog_select_goods_spec = 0x7f0c0101;

  public static final int dialog_select_spec = 0x7f0c0102;

  public static final int dialog_sex_select_screen = 0x7f0c0103;

  public static final int dialog_shape_we_chat = 0x7f0c0104;

  public static final int dialog_share_group_activity = 0x7f0c0105;

  public static final int dialog_share_help = 0x7f0c0106;

  public static final int dialog_share_hometown_food = 0x7f0c0107;

  public static final int dialog_share_supplier = 0x7f0c0108;

  public static final int dialog_special_market_status = 0x7f0c0109;

  public static final int dialog_special_sales_share = 0x7f0c010a;

  public static final int dialog_super_market_share = 0x7f0c010b;

  /**
   * 0x10c is 268, decimal 2131493132. layout_toast (0x278), layout_theme_toast (0x275),
   * layout_shop_info_toast (0x26c) and toast_unread_message (0x2e5) are four other toast-named
   * layouts, each with its own value.
   */
  public static final int dialog_toast = 0x7f0c010c;

  public static final int dialog_un_open_hometown_share = 0x7f0c010d;

  public static final int dialog_use_gift_pack = 0x7f0c010e;

  public static final int dialog_version_update = 0x7f0c010f;

  public static final int dialog_video_comment = 0x7f0c0110;

  public static final int dialog_virtual_order_pay_success_generate = 0x7f0c0111;

  public static final int dialog_virtual_order_pay_success_wait = 0x7f0c0112;

  /**
   * 0x113 is 275, decimal 2131493139. activity_web, 0x95, is a different layout.
   */
  public static final int dialog_web = 0x7f0c0113;

  /**
   * Entry 0x114, which is 276, closes the dialog_ block: 276 - 201 + 1 = 76 names.
   */
  public static final int dialog_welcome_to_vip = 0x7f0c0114;

  /**
   * 0x115 is 277. It is one of several empty-state names: item_empty_layout (0x180),
   * layout_empty_view (0x232), layout_status_empty (0x270) and layout_address_empty (0x222) are
   * separate layouts.
   */
  public static final int empty_view = 0x7f0c0115;

  /**
   * 0x116. layout_error_view (0x234), layout_status_load_error (0x271) and layout_status_net_error
   * (0x273) are separate layouts with similar names.
   */
  public static final int error_view = 0x7f0c0116;

  public static final int expandabletextview = 0x7f0c0117;

  public static final int face_group_icon = 0x7f0c0118;

  public static final int fps_view = 0x7f0c0119;

  /**
   * Entry 0x11a, which is 282, opens the fragment_ block of 31 names that ends at 0x138.
   */
  public static final int fragment_address_search = 0x7f0c011a;

  public static final int fragment_after_sale = 0x7f0c011b;

  public static final int fragment_after_sale_list = 0x7f0c011c;

  public static final int fragment_all_product_list = 0x7f0c011d;

  public static final int fragment_business_center = 0x7f0c011e;

  public static final int fragment_chat = 0x7f0c011f;

  public static final int fragment_chat_member_list = 0x7f0c0120;

  public static final int fragment_common_search = 0x7f0c0121;

  /**
   * 0x122. It must be written exactly this way, and it sorts after fragment_common_search because
   * '_' is lower than 'i'. activity_commission_detailed is a separate entry at 0x3f.
   */
  public static final int fragment_commonission_detailed = 0x7f0c0122;

  /**
   * 0x123. It sorts before fragment_consumer_mine at 0x124 because 'o' is lower than 'u'.
   */
  public static final int fragment_consomer_home = 0x7f0c0123;

  public static final int fragment_consumer_mine = 0x7f0c0124;

  public static final int fragment_conversation = 0x7f0c0125;

  public static final int fragment_conversation_search = 0x7f0c0126;

  public static final int fragment_customer_comment = 0x7f0c0127;

  public static final int fragment_evaluate_video = 0x7f0c0128;

  public static final int fragment_face = 0x7f0c0129;

  public static final int fragment_home = 0x7f0c012a;

  public static final int fragment_material_center = 0x7f0c012b;

  public static final int fragment_material_home = 0x7f0c012c;

  public static final int fragment_mine = 0x7f0c012d;

  public static final int fragment_mine_coupon = 0x7f0c012e;

  public static final int fragment_my_invitation_friends_list = 0x7f0c012f;

  public static final int fragment_order_list_tab = 0x7f0c0130;

  public static final int fragment_product_share = 0x7f0c0131;

  public static final int fragment_rn_dialog = 0x7f0c0132;

  /**
   * 0x133 is 307. The shared "rn_page" suffix does not link it to activity_rn_page at 0x7d.
   */
  public static final int fragment_rn_page = 0x7f0c0133;

  public static final int fragment_search_consumer = 0x7f0c0134;

  public static final int fragment_search_host = 0x7f0c0135;

  public static final int fragment_search_tips = 0x7f0c0136;

  public static final int fragment_star_shopkeeper_video = 0x7f0c0137;

  /**
   * Entry 0x138, which is 312, ends the fragment_ block: 312 - 282 + 1 = 31.
   */
  public static final int fragment_supplier_detail = 0x7f0c0138;

  /**
   * The group_ names fill 0x139 to 0x148, which is 313 to 328, 16 entries. Within them, apply_,
   * fragment_, info_ and member_ come in that order by their first differing letter.
   */
  public static final int group_apply_manager_activity = 0x7f0c0139;

  public static final int group_apply_manager_layout = 0x7f0c013a;

  public static final int group_apply_member_activity = 0x7f0c013b;

  public static final int group_fragment_del_members = 0x7f0c013c;

  public static final int group_fragment_invite_members = 0x7f0c013d;

  public static final int group_fragment_members = 0x7f0c013e;

  public static final int group_info_activity = 0x7f0c013f;

  public static final int group_info_fragment = 0x7f0c0140;

  public static final int group_info_layout = 0x7f0c0141;

  /**
   * 0x142 must be written exactly this way, as must group_member_apply_adpater and
   * group_member_del_adpater, which follow it.
   */
  public static final int group_member_adpater = 0x7f0c0142;

  public static final int group_member_apply_adpater = 0x7f0c0143;

  public static final int group_member_del_adpater = 0x7f0c0144;

  public static final int group_member_del_layout = 0x7f0c0145;

  public static final int group_member_invite_layout = 0x7f0c0146;

  public static final int group_member_layout = 0x7f0c0147;

  public static final int group_member_pop_menu = 0x7f0c0148;

  /**
   * 0x149 is 329, a single hms_ name placed before the six hwpush_ names because 'm' is lower than
   * 'w'.
   */
  public static final int hms_download_progress = 0x7f0c0149;

  public static final int hwpush_buttons_layout = 0x7f0c014a;

  public static final int hwpush_icons_layout = 0x7f0c014b;

  /**
   * Numbered suffixes sort by character, not by number, so layout2, layout4, layout7 and layout8
   * take 0x14c through 0x14f. A name ending in 10 would land before layout2, because '1' is lower
   * than '2'.
   */
  public static final int hwpush_layout2 = 0x7f0c014c;

  public static final int hwpush_layout4 = 0x7f0c014d;

  public static final int hwpush_layout7 = 0x7f0c014e;

  public static final int hwpush_layout8 = 0x7f0c014f;

  /**
   * The include_ names fill 0x150 to 0x158, nine entries. include_invitaion_tags is written
   * exactly this way.
   */
  public static final int include_commission_tags = 0x7f0c0150;

  public static final int include_confirm_order_address = 0x7f0c0151;

  public static final int include_confirm_order_address_tag = 0x7f0c0152;

  public static final int include_invitaion_tags = 0x7f0c0153;

  public static final int include_pickerview_topbar = 0x7f0c0154;

  public static final int include_product_detail_spec = 0x7f0c0155;

  public static final int include_video_shop_info = 0x7f0c0156;

  public static final int include_virtual_confirm_order_content = 0x7f0c0157;

  public static final int include_virtual_order_pay_success = 0x7f0c0158;

  /**
   * Entry 0x159, which is 345, opens the item_ block, the largest here with 194 names ending at
   * 0x21a. Since values are dense and follow name order, an added or removed name that sorts
   * earlier would move every later value, so these ints are not fit to store across builds.
   */
  public static final int item_add_apply_proof_img = 0x7f0c0159;

  public static final int item_add_proof_img = 0x7f0c015a;

  public static final int item_add_team_btn = 0x7f0c015b;

  /**
   * 0x15c. item_add_team_btn precedes it at 0x15b because "add_" sorts below "addr".
   */
  public static final int item_address_area = 0x7f0c015c;

  public static final int item_after_sale_list = 0x7f0c015d;

  public static final int item_after_sales_info = 0x7f0c015e;

  public static final int item_after_sell_detail = 0x7f0c015f;

  public static final int item_apply_proof_img = 0x7f0c0160;

  public static final int item_bottom_radio_select = 0x7f0c0161;

  public static final int item_bottom_select = 0x7f0c0162;

  public static final int item_business_center_list = 0x7f0c0163;

  public static final int item_business_content_frame = 0x7f0c0164;

  public static final int item_business_customer = 0x7f0c0165;

  public static final int item_business_detail_remark = 0x7f0c0166;

  public static final int item_business_image = 0x7f0c0167;

  /**
   * 0x168 directly follows item_business_image at 0x167 under the prefix rule. The suffix _2 is
   * part of the name and not a count.
   */
  public static final int item_business_image_2 = 0x7f0c0168;

  public static final int item_business_like = 0x7f0c0169;

  public static final int item_business_mail = 0x7f0c016a;

  public static final int item_business_msg_text = 0x7f0c016b;

  public static final int item_business_order = 0x7f0c016c;

  public static final int item_business_product = 0x7f0c016d;

  public static final int item_business_recharge = 0x7f0c016e;

  public static final int item_can_use_consumption = 0x7f0c016f;

  public static final int item_card_secret = 0x7f0c0170;

  public static final int item_check_logistics = 0x7f0c0171;

  public static final int item_code_bg = 0x7f0c0172;

  public static final int item_collect_footer = 0x7f0c0173;

  public static final int item_comment_item = 0x7f0c0174;

  /**
   * 0x175. item_common_logistics_company follows at 0x176 because "commi" sorts below "commo".
   */
  public static final int item_commission_detail = 0x7f0c0175;

  public static final int item_common_logistics_company = 0x7f0c0176;

  public static final int item_common_supplier = 0x7f0c0177;

  public static final int item_confirm_product = 0x7f0c0178;

  public static final int item_consumer_home_main_holder = 0x7f0c0179;

  public static final int item_count_tab_layout = 0x7f0c017a;

  public static final int item_custom_product_msg = 0x7f0c017b;

  /**
   * 0x17c. item_custom_product_msg precedes it at 0x17b because "custom_" sorts below "custome".
   */
  public static final int item_customer_comment = 0x7f0c017c;

  public static final int item_detail = 0x7f0c017d;

  public static final int item_dialog_photo_preview = 0x7f0c017e;

  public static final int item_dynamic_item = 0x7f0c017f;

  public static final int item_empty_layout = 0x7f0c0180;

  public static final int item_evaluate_video = 0x7f0c0181;

  public static final int item_face = 0x7f0c0182;

  public static final int item_feedback_type = 0x7f0c0183;

  public static final int item_free_shipping = 0x7f0c0184;

  public static final int item_gift_pack = 0x7f0c0185;

  public static final int item_goods_search = 0x7f0c0186;

  public static final int item_guess_like = 0x7f0c0187;

  public static final int item_guess_product = 0x7f0c0188;

  public static final int item_help = 0x7f0c0189;

  public static final int item_help_category = 0x7f0c018a;

  public static final int item_help_content = 0x7f0c018b;

  public static final int item_help_list = 0x7f0c018c;

  public static final int item_help_search = 0x7f0c018d;

  public static final int item_home_activity_product = 0x7f0c018e;

  public static final int item_home_bottom = 0x7f0c018f;

  public static final int item_home_good_add = 0x7f0c0190;

  /**
   * 0x191. The four item_home_good_ names (0x190 to 0x192) come before item_home_goods_empty at
   * 0x193 because '_' is lower than 's'.
   */
  public static final int item_home_good_top_next = 0x7f0c0191;

  public static final int item_home_good_top_today = 0x7f0c0192;

  public static final int item_home_goods_empty = 0x7f0c0193;

  public static final int item_home_goods_tag = 0x7f0c0194;

  public static final int item_home_goods_tag_old = 0x7f0c0195;

  public static final int item_home_hometown = 0x7f0c0196;

  public static final int item_home_hometown_product = 0x7f0c0197;

  public static final int item_home_loading = 0x7f0c0198;

  public static final int item_home_main_holder = 0x7f0c0199;

  public static final int item_home_mine_comment = 0x7f0c019a;

  public static final int item_home_mine_dynamic = 0x7f0c019b;

  public static final int item_home_mine_none_item = 0x7f0c019c;

  public static final int item_home_mine_story = 0x7f0c019d;

  public static final int item_home_mine_un_login = 0x7f0c019e;

  public static final int item_home_mine_video_time = 0x7f0c019f;

  public static final int item_home_recomment_sort = 0x7f0c01a0;

  public static final int item_home_sale_market = 0x7f0c01a1;

  public static final int item_home_sale_special = 0x7f0c01a2;

  public static final int item_home_special = 0x7f0c01a3;

  public static final int item_home_title = 0x7f0c01a4;

  public static final int item_home_top = 0x7f0c01a5;

  public static final int item_home_top_control = 0x7f0c01a6;

  public static final int item_home_un_login = 0x7f0c01a7;

  /**
   * 0x1a8. It sorts after every item_home_ name because '_' is lower than 'p', and before
   * item_hometown_product because 'p' is lower than 't'.
   */
  public static final int item_homepage_product_new = 0x7f0c01a8;

  public static final int item_hometown_product = 0x7f0c01a9;

  public static final int item_icon_new_year_tab_layout = 0x7f0c01aa;

  public static final int item_icon_tab_layout = 0x7f0c01ab;

  public static final int item_image_tab_layout = 0x7f0c01ac;

  /**
   * 0x1ad. item_image_tab_layout precedes it at 0x1ac because "ima" sorts below "img".
   */
  public static final int item_img = 0x7f0c01ad;

  public static final int item_index_logistics_company = 0x7f0c01ae;

  public static final int item_invitation_friends = 0x7f0c01af;

  public static final int item_invitation_layout = 0x7f0c01b0;

  public static final int item_list_tip = 0x7f0c01b1;

  public static final int item_logistics = 0x7f0c01b2;

  public static final int item_logistics_company = 0x7f0c01b3;

  public static final int item_logistics_info = 0x7f0c01b4;

  public static final int item_logistics_product = 0x7f0c01b5;

  public static final int item_market_pinned_header = 0x7f0c01b6;

  public static final int item_market_placeholder = 0x7f0c01b7;

  public static final int item_market_product = 0x7f0c01b8;

  public static final int item_market_recommend_list = 0x7f0c01b9;

  public static final int item_market_share_product = 0x7f0c01ba;

  public static final int item_material_content_frame = 0x7f0c01bb;

  public static final int item_member_list = 0x7f0c01bc;

  public static final int item_mine_coupon = 0x7f0c01bd;

  public static final int item_msg = 0x7f0c01be;

  public static final int item_my_address_list = 0x7f0c01bf;

  public static final int item_my_money_detail = 0x7f0c01c0;

  public static final int item_my_money_header = 0x7f0c01c1;

  public static final int item_my_pool_collect_list = 0x7f0c01c2;

  public static final int item_nine_pic = 0x7f0c01c3;

  public static final int item_no_express = 0x7f0c01c4;

  /**
   * 0x1c5. item_nine_pic (0x1c3) sorts before every item_no_ name because 'i' is lower than 'o'.
   */
  public static final int item_no_more = 0x7f0c01c5;

  public static final int item_no_more_foot = 0x7f0c01c6;

  public static final int item_optional_product = 0x7f0c01c7;

  public static final int item_order_coupon = 0x7f0c01c8;

  public static final int item_order_detail_camilo = 0x7f0c01c9;

  public static final int item_order_detail_collect_goods_address = 0x7f0c01ca;

  public static final int item_order_detail_gift_collection_mine = 0x7f0c01cb;

  public static final int item_order_detail_gift_collection_sale = 0x7f0c01cc;

  public static final int item_order_detail_gift_complete = 0x7f0c01cd;

  public static final int item_order_detail_gift_expired = 0x7f0c01ce;

  public static final int item_order_detail_goods = 0x7f0c01cf;

  public static final int item_order_detail_goods_brand = 0x7f0c01d0;

  public static final int item_order_detail_goods_detail_title = 0x7f0c01d1;

  public static final int item_order_detail_logistics = 0x7f0c01d2;

  public static final int item_order_detail_logistics_d = 0x7f0c01d3;

  public static final int item_order_detail_order_info = 0x7f0c01d4;

  public static final int item_order_detail_pay_for_customer = 0x7f0c01d5;

  public static final int item_order_detail_state = 0x7f0c01d6;

  public static final int item_order_header = 0x7f0c01d7;

  public static final int item_order_list_brand = 0x7f0c01d8;

  public static final int item_order_list_empty = 0x7f0c01d9;

  public static final int item_order_list_finish = 0x7f0c01da;

  public static final int item_order_list_goods = 0x7f0c01db;

  public static final int item_order_list_operation = 0x7f0c01dc;

  public static final int item_order_list_sum_info = 0x7f0c01dd;

  public static final int item_order_progress = 0x7f0c01de;

  public static final int item_order_progress_head = 0x7f0c01df;

  public static final int item_order_remarks = 0x7f0c01e0;

  public static final int item_pay_type = 0x7f0c01e1;

  /**
   * 0x1e2 is 482, decimal 2131493346.
   */
  public static final int item_photoview = 0x7f0c01e2;

  public static final int item_point_tab_layout = 0x7f0c01e3;

  public static final int item_proble_feedback = 0x7f0c01e4;

  public static final int item_product_detail_coupon = 0x7f0c01e5;

  public static final int item_product_params = 0x7f0c01e6;

  public static final int item_product_pool = 0x7f0c01e7;

  public static final int item_product_pool_collect_tag = 0x7f0c01e8;

  public static final int item_product_pool_info = 0x7f0c01e9;

  public static final int item_product_pool_tag = 0x7f0c01ea;

  public static final int item_product_pool_until = 0x7f0c01eb;

  /**
   * 0x1ec. It sorts after every item_product_ name because "prod" is lower than "proo".
   */
  public static final int item_proof_img = 0x7f0c01ec;

  public static final int item_publish_dynamic = 0x7f0c01ed;

  public static final int item_publish_material = 0x7f0c01ee;

  public static final int item_publish_material_add = 0x7f0c01ef;

  public static final int item_publish_pics = 0x7f0c01f0;

  public static final int item_queen_get_coupon_item = 0x7f0c01f1;

  public static final int item_queen_special_market = 0x7f0c01f2;

  public static final int item_recommend_sort_tab = 0x7f0c01f3;

  public static final int item_recyclerview_bottom_76space = 0x7f0c01f4;

  public static final int item_refund_information = 0x7f0c01f5;

  public static final int item_remove_shopping_cart_product = 0x7f0c01f6;

  public static final int item_report_tab = 0x7f0c01f7;

  /**
   * 0x1f8. item_retail_spec_tag_tag at 0x1f9 is a separate layout despite the shared prefix.
   * layout_retail_spec_item_view_tag, at 0x267, is another.
   */
  public static final int item_retail_spec_tag = 0x7f0c01f8;

  public static final int item_retail_spec_tag_tag = 0x7f0c01f9;

  public static final int item_return_address = 0x7f0c01fa;

  public static final int item_return_logistics = 0x7f0c01fb;

  public static final int item_reward_normal = 0x7f0c01fc;

  public static final int item_reward_normal_next = 0x7f0c01fd;

  public static final int item_reward_outdate = 0x7f0c01fe;

  public static final int item_reward_outdate_top = 0x7f0c01ff;

  public static final int item_sale_market_hot_product = 0x7f0c0200;

  public static final int item_search = 0x7f0c0201;

  public static final int item_search_consumer = 0x7f0c0202;

  public static final int item_search_count = 0x7f0c0203;

  public static final int item_search_tag = 0x7f0c0204;

  public static final int item_share_hometown_food = 0x7f0c0205;

  public static final int item_share_supplier = 0x7f0c0206;

  public static final int item_shop_item = 0x7f0c0207;

  public static final int item_shop_tip = 0x7f0c0208;

  public static final int item_shopkeeper_recommend = 0x7f0c0209;

  public static final int item_shopkeeper_recommend_title = 0x7f0c020a;

  public static final int item_spec = 0x7f0c020b;

  public static final int item_special_coupon = 0x7f0c020c;

  public static final int item_special_one_coupon = 0x7f0c020d;

  public static final int item_special_sales_product = 0x7f0c020e;

  public static final int item_special_sales_share = 0x7f0c020f;

  public static final int item_special_sales_top = 0x7f0c0210;

  public static final int item_star_collect = 0x7f0c0211;

  public static final int item_star_mine_tag = 0x7f0c0212;

  /**
   * 0x213. item_video_item at 0x217 and layout_tiny_video at 0x276 are separate video-related
   * layouts.
   */
  public static final int item_star_video = 0x7f0c0213;

  public static final int item_team_dialog = 0x7f0c0214;

  public static final int item_video_comment = 0x7f0c0215;

  public static final int item_video_comment_reply = 0x7f0c0216;

  public static final int item_video_item = 0x7f0c0217;

  public static final int item_vip_gife = 0x7f0c0218;

  public static final int item_visitor_center_body = 0x7f0c0219;

  /**
   * Entry 0x21a, which is 538, ends the item_ block: 538 - 345 + 1 = 194.
   */
  public static final int item_visitor_center_header = 0x7f0c021a;

  /**
   * The jz_ names fill 0x21b to 0x220, six entries. layout_jz_default sorts under layout_ at
   * 0x245, away from this group.
   */
  public static final int jz_dialog_brightness = 0x7f0c021b;

  public static final int jz_dialog_progress = 0x7f0c021c;

  public static final int jz_dialog_volume = 0x7f0c021d;

  public static final int jz_layout_clarity = 0x7f0c021e;

  public static final int jz_layout_clarity_item = 0x7f0c021f;

  public static final int jz_layout_std = 0x7f0c0220;

  /**
   * Entry 0x221, which is 545, opens the layout_ block of 91 names that ends at 0x27b.
   */
  public static final int layout_add_team_layout = 0x7f0c0221;

  public static final int layout_address_empty = 0x7f0c0222;

  public static final int layout_address_search_list_empty = 0x7f0c0223;

  public static final int layout_after_sale_status = 0x7f0c0224;

  public static final int layout_after_sale_warm_prompt = 0x7f0c0225;

  public static final int layout_banner_image = 0x7f0c0226;

  public static final int layout_banner_video = 0x7f0c0227;

  /**
   * 0x228. It sorts after layout_banner_video because "ban" is lower than "bas".
   * include_pickerview_topbar (0x154), pickerview_options and pickerview_time are separate
   * entries.
   */
  public static final int layout_basepickerview = 0x7f0c0228;

  public static final int layout_bottom_product_list = 0x7f0c0229;

  public static final int layout_business_menu_popup = 0x7f0c022a;

  public static final int layout_classify_pupop = 0x7f0c022b;

  public static final int layout_classify_tab = 0x7f0c022c;

  public static final int layout_common_logistics_company = 0x7f0c022d;

  public static final int layout_confirm_order_info = 0x7f0c022e;

  public static final int layout_contract_service = 0x7f0c022f;

  public static final int layout_coupon = 0x7f0c0230;

  public static final int layout_dialog = 0x7f0c0231;

  public static final int layout_empty_view = 0x7f0c0232;

  public static final int layout_ensure_dialog = 0x7f0c0233;

  public static final int layout_error_view = 0x7f0c0234;

  public static final int layout_face_grid = 0x7f0c0235;

  public static final int layout_get_account_success = 0x7f0c0236;

  public static final int layout_home_advertising = 0x7f0c0237;

  public static final int layout_home_header = 0x7f0c0238;

  public static final int layout_home_market = 0x7f0c0239;

  public static final int layout_home_more_shop = 0x7f0c023a;

  public static final int layout_home_product = 0x7f0c023b;

  public static final int layout_home_shop = 0x7f0c023c;

  public static final int layout_home_shop_tag = 0x7f0c023d;

  public static final int layout_home_shopping_car_tip = 0x7f0c023e;

  public static final int layout_home_top = 0x7f0c023f;

  public static final int layout_home_town_tag = 0x7f0c0240;

  public static final int layout_identifying_code = 0x7f0c0241;

  public static final int layout_info_tip_dialog = 0x7f0c0242;

  /**
   * 0x243. layout_item_contract_service follows at 0x244 because "in" sorts below "it".
   * widget_contract_service, at 0x300, is a separate layout.
   */
  public static final int layout_invite_comment = 0x7f0c0243;

  public static final int layout_item_contract_service = 0x7f0c0244;

  public static final int layout_jz_default = 0x7f0c0245;

  public static final int layout_label = 0x7f0c0246;

  public static final int layout_launch_tip = 0x7f0c0247;

  /**
   * 0x248 is 584. It is one of several loading layouts: dev_loading_view, loading_view,
   * layout_status_loading and item_home_loading have their own values.
   */
  public static final int layout_loading_view = 0x7f0c0248;

  public static final int layout_market_coupon = 0x7f0c0249;

  public static final int layout_market_tab = 0x7f0c024a;

  public static final int layout_material_content_image = 0x7f0c024b;

  public static final int layout_material_content_video = 0x7f0c024c;

  public static final int layout_member_card = 0x7f0c024d;

  public static final int layout_menu_tab = 0x7f0c024e;

  public static final int layout_mine_shop = 0x7f0c024f;

  public static final int layout_mission_complete = 0x7f0c0250;

  public static final int layout_msg_list = 0x7f0c0251;

  public static final int layout_my_tab = 0x7f0c0252;

  public static final int layout_network_view = 0x7f0c0253;

  public static final int layout_order_detail_product_bottom = 0x7f0c0254;

  public static final int layout_order_detail_product_good = 0x7f0c0255;

  public static final int layout_order_detail_product_header = 0x7f0c0256;

  public static final int layout_order_detail_product_price = 0x7f0c0257;

  public static final int layout_order_detail_product_supplier = 0x7f0c0258;

  public static final int layout_order_status_info_item = 0x7f0c0259;

  public static final int layout_page_tab = 0x7f0c025a;

  public static final int layout_product = 0x7f0c025b;

  public static final int layout_product_banner_video = 0x7f0c025c;

  public static final int layout_product_confirm = 0x7f0c025d;

  public static final int layout_product_detail_video = 0x7f0c025e;

  public static final int layout_product_pool_collect = 0x7f0c025f;

  public static final int layout_product_pool_tip = 0x7f0c0260;

  public static final int layout_product_preview_image = 0x7f0c0261;

  public static final int layout_product_preview_video = 0x7f0c0262;

  public static final int layout_product_video = 0x7f0c0263;

  public static final int layout_record_desc = 0x7f0c0264;

  public static final int layout_report = 0x7f0c0265;

  public static final int layout_retail_spec_item_view = 0x7f0c0266;

  public static final int layout_retail_spec_item_view_tag = 0x7f0c0267;

  public static final int layout_reward_list = 0x7f0c0268;

  public static final int layout_rn_refresh_view = 0x7f0c0269;

  public static final int layout_share_area = 0x7f0c026a;

  public static final int layout_shop_dialog = 0x7f0c026b;

  public static final int layout_shop_info_toast = 0x7f0c026c;

  public static final int layout_spec_view = 0x7f0c026d;

  public static final int layout_star_list = 0x7f0c026e;

  public static final int layout_star_mine = 0x7f0c026f;

  /**
   * The layout_status_ names fill 0x270 to 0x273 in the order empty, load_error, loading,
   * net_error, set by comparing characters after "status_".
   */
  public static final int layout_status_empty = 0x7f0c0270;

  public static final int layout_status_load_error = 0x7f0c0271;

  public static final int layout_status_loading = 0x7f0c0272;

  public static final int layout_status_net_error = 0x7f0c0273;

  public static final int layout_team_detail = 0x7f0c0274;

  public static final int layout_theme_toast = 0x7f0c0275;

  public static final int layout_tiny_video = 0x7f0c0276;

  /**
   * 0x277. It precedes layout_toast at 0x278 because '_' (0x5F) is lower than 'a' (0x61).
   */
  public static final int layout_to_record = 0x7f0c0277;

  public static final int layout_toast = 0x7f0c0278;

  public static final int layout_video_empty = 0x7f0c0279;

  public static final int layout_vip_card_tq = 0x7f0c027a;

  /**
   * Entry 0x27b, which is 635, ends the layout_ block: 635 - 545 + 1 = 91.
   */
  public static final int layout_vip_code_page = 0x7f0c027b;

  public static final int line_controller_view = 0x7f0c027c;

  /**
   * 0x27d is 637, decimal 2131493501. Every resource kind uses a plain int, so passing this where
   * a string or drawable ID is expected still compiles. Only the type byte 0x0c marks it as a
   * layout, and a lookup of the wrong kind fails at run time.
   */
  public static final int list_item = 0x7f0c027d;

  public static final int loading_view = 0x7f0c027e;

  /**
   * The message_adapter_ names fill 0x27f to 0x286, eight entries. content_ names come before
   * item_ names because 'c' is lower than 'i'.
   */
  public static final int message_adapter_content_audio = 0x7f0c027f;

  public static final int message_adapter_content_file = 0x7f0c0280;

  public static final int message_adapter_content_header = 0x7f0c0281;

  public static final int message_adapter_content_image = 0x7f0c0282;

  public static final int message_adapter_content_text = 0x7f0c0283;

  public static final int message_adapter_content_tips = 0x7f0c0284;

  public static final int message_adapter_item_content = 0x7f0c0285;

  public static final int message_adapter_item_empty = 0x7f0c0286;

  /**
   * The mtrl_ names fill 0x287 to 0x2a2, which is 647 to 674, 28 entries.
   */
  public static final int mtrl_alert_dialog = 0x7f0c0287;

  public static final int mtrl_alert_dialog_actions = 0x7f0c0288;

  public static final int mtrl_alert_dialog_title = 0x7f0c0289;

  public static final int mtrl_alert_select_dialog_item = 0x7f0c028a;

  public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c028b;

  public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c028c;

  public static final int mtrl_calendar_day = 0x7f0c028d;

  public static final int mtrl_calendar_day_of_week = 0x7f0c028e;

  /**
   * 0x28f. mtrl_calendar_day_of_week precedes it at 0x28e because '_' sorts below 's'.
   */
  public static final int mtrl_calendar_days_of_week = 0x7f0c028f;

  public static final int mtrl_calendar_horizontal = 0x7f0c0290;

  public static final int mtrl_calendar_month = 0x7f0c0291;

  public static final int mtrl_calendar_month_labeled = 0x7f0c0292;

  public static final int mtrl_calendar_month_navigation = 0x7f0c0293;

  /**
   * 0x294. It follows mtrl_calendar_month, month_labeled and month_navigation because '_' is lower
   * than 's'.
   */
  public static final int mtrl_calendar_months = 0x7f0c0294;

  public static final int mtrl_calendar_vertical = 0x7f0c0295;

  public static final int mtrl_calendar_year = 0x7f0c0296;

  public static final int mtrl_layout_snackbar = 0x7f0c0297;

  public static final int mtrl_layout_snackbar_include = 0x7f0c0298;

  public static final int mtrl_picker_actions = 0x7f0c0299;

  public static final int mtrl_picker_dialog = 0x7f0c029a;

  public static final int mtrl_picker_fullscreen = 0x7f0c029b;

  public static final int mtrl_picker_header_dialog = 0x7f0c029c;

  public static final int mtrl_picker_header_fullscreen = 0x7f0c029d;

  public static final int mtrl_picker_header_selection_text = 0x7f0c029e;

  public static final int mtrl_picker_header_title_text = 0x7f0c029f;

  public static final int mtrl_picker_header_toggle = 0x7f0c02a0;

  public static final int mtrl_picker_text_input_date = 0x7f0c02a1;

  public static final int mtrl_picker_text_input_date_range = 0x7f0c02a2;

  /**
   * 0x2a3 is 675. layout_network_view (0x253) and layout_status_net_error (0x273) are separate
   * network-state layouts.
   */
  public static final int no_network_view = 0x7f0c02a3;

  /**
   * The notification_ names fill 0x2a4 to 0x2b2, 15 entries, with the action_ names first and the
   * template_ names last.
   */
  public static final int notification_action = 0x7f0c02a4;

  public static final int notification_action_tombstone = 0x7f0c02a5;

  public static final int notification_media_action = 0x7f0c02a6;

  public static final int notification_media_cancel_action = 0x7f0c02a7;

  public static final int notification_template_big_media = 0x7f0c02a8;

  public static final int notification_template_big_media_custom = 0x7f0c02a9;

  public static final int notification_template_big_media_narrow = 0x7f0c02aa;

  public static final int notification_template_big_media_narrow_custom = 0x7f0c02ab;

  public static final int notification_template_custom_big = 0x7f0c02ac;

  public static final int notification_template_icon_group = 0x7f0c02ad;

  public static final int notification_template_lines_media = 0x7f0c02ae;

  public static final int notification_template_media = 0x7f0c02af;

  public static final int notification_template_media_custom = 0x7f0c02b0;

  public static final int notification_template_part_chronometer = 0x7f0c02b1;

  public static final int notification_template_part_time = 0x7f0c02b2;

  public static final int pager_navigator_layout = 0x7f0c02b3;

  public static final int pager_navigator_layout_no_scroll = 0x7f0c02b4;

  /**
   * 0x2b5 is 693. pager_ (0x2b3 to 0x2b4) and pickerview_ (0x2b6 to 0x2b7) sit on either side
   * because "pag" < "pay" < "pic".
   */
  public static final int pay_result = 0x7f0c02b5;

  public static final int pickerview_options = 0x7f0c02b6;

  public static final int pickerview_time = 0x7f0c02b7;

  /**
   * The picture_ names fill 0x2b8 to 0x2c6, 15 entries. They follow the pickerview_ names because
   * "pick" sorts below "pict".
   */
  public static final int picture_activity_external_preview = 0x7f0c02b8;

  public static final int picture_activity_video_play = 0x7f0c02b9;

  public static final int picture_album_folder_item = 0x7f0c02ba;

  public static final int picture_alert_dialog = 0x7f0c02bb;

  public static final int picture_audio_dialog = 0x7f0c02bc;

  public static final int picture_camera_pop_layout = 0x7f0c02bd;

  public static final int picture_empty = 0x7f0c02be;

  public static final int picture_image_grid_item = 0x7f0c02bf;

  public static final int picture_image_preview = 0x7f0c02c0;

  public static final int picture_item_camera = 0x7f0c02c1;

  public static final int picture_preview = 0x7f0c02c2;

  public static final int picture_selector = 0x7f0c02c3;

  public static final int picture_title_bar = 0x7f0c02c4;

  /**
   * 0x2c5. picture_window_folder follows at 0x2c6 because "wind_" sorts below "windo".
   */
  public static final int picture_wind_base_dialog_xml = 0x7f0c02c5;

  public static final int picture_window_folder = 0x7f0c02c6;

  /**
   * The pop_ names fill 0x2c7 to 0x2c9. group_member_pop_menu at 0x148 is a separate layout.
   */
  public static final int pop_dialog_adapter = 0x7f0c02c7;

  public static final int pop_menu_adapter = 0x7f0c02c8;

  public static final int pop_menu_layout = 0x7f0c02c9;

  public static final int profile_icon_view = 0x7f0c02ca;

  /**
   * The push_ names fill 0x2cb to 0x2cd. They follow profile_icon_view at 0x2ca because "pr" sorts
   * below "pu".
   */
  public static final int push_expandable_big_image_notification = 0x7f0c02cb;

  public static final int push_expandable_big_text_notification = 0x7f0c02cc;

  public static final int push_pure_pic_notification = 0x7f0c02cd;

  /**
   * The recycler_ names take 0x2ce and 0x2cf, and the redbox_ names take 0x2d0 to 0x2d2, because
   * "rec" sorts below "red".
   */
  public static final int recycler_swipe_view_item = 0x7f0c02ce;

  public static final int recycler_swipe_view_load_more = 0x7f0c02cf;

  public static final int redbox_item_frame = 0x7f0c02d0;

  public static final int redbox_item_title = 0x7f0c02d1;

  public static final int redbox_view = 0x7f0c02d2;

  public static final int select_dialog_item_material = 0x7f0c02d3;

  public static final int select_dialog_multichoice_material = 0x7f0c02d4;

  public static final int select_dialog_singlechoice_material = 0x7f0c02d5;

  /**
   * 0x2d6. It follows the three select_dialog_ names because '_' is lower than 'i'.
   */
  public static final int selection_activity = 0x7f0c02d6;

  public static final int support_simple_spinner_dropdown_item = 0x7f0c02d7;

  /**
   * The test_ names fill 0x2d8 to 0x2de, seven entries. activity_test_page, at 0x8e, is a separate
   * layout.
   */
  public static final int test_action_chip = 0x7f0c02d8;

  public static final int test_design_checkbox = 0x7f0c02d9;

  public static final int test_reflow_chipgroup = 0x7f0c02da;

  public static final int test_toolbar = 0x7f0c02db;

  public static final int test_toolbar_custom_background = 0x7f0c02dc;

  public static final int test_toolbar_elevation = 0x7f0c02dd;

  public static final int test_toolbar_surface = 0x7f0c02de;

  public static final int text_view_with_line_height_from_appearance = 0x7f0c02df;

  public static final int text_view_with_line_height_from_layout = 0x7f0c02e0;

  public static final int text_view_with_line_height_from_style = 0x7f0c02e1;

  public static final int text_view_with_theme_line_height = 0x7f0c02e2;

  /**
   * 0x2e3 closes the five text_view_ names. The with_ names precede it because '_' is lower than
   * 'o'.
   */
  public static final int text_view_without_line_height = 0x7f0c02e3;

  public static final int title_bar_layout = 0x7f0c02e4;

  public static final int toast_unread_message = 0x7f0c02e5;

  /**
   * The ucrop_ names fill 0x2e6 to 0x2ed, which is 742 to 749, eight entries.
   */
  public static final int ucrop_activity_photobox = 0x7f0c02e6;

  public static final int ucrop_aspect_ratio = 0x7f0c02e7;

  public static final int ucrop_controls = 0x7f0c02e8;

  public static final int ucrop_layout_rotate_wheel = 0x7f0c02e9;

  public static final int ucrop_layout_scale_wheel = 0x7f0c02ea;

  public static final int ucrop_picture_activity_multi_cutting = 0x7f0c02eb;

  public static final int ucrop_picture_gf_adapter_edit_list = 0x7f0c02ec;

  public static final int ucrop_view = 0x7f0c02ed;

  /**
   * The upsdk_ names take 0x2ee and 0x2ef, between ucrop_ and videocall_ because "uc" < "up" <
   * "vi".
   */
  public static final int upsdk_app_dl_progress_dialog = 0x7f0c02ee;

  public static final int upsdk_ota_update_view = 0x7f0c02ef;

  public static final int videocall_activity_online_call = 0x7f0c02f0;

  public static final int videocall_item_user_user_layout = 0x7f0c02f1;

  /**
   * The view_ names fill 0x2f2 to 0x2ff, which is 754 to 767, 14 entries, and view_wu_kong_alter
   * is one of them.
   */
  public static final int view_buy_limit = 0x7f0c02f2;

  public static final int view_dialog = 0x7f0c02f3;

  public static final int view_dot_after_sale = 0x7f0c02f4;

  public static final int view_guide = 0x7f0c02f5;

  public static final int view_guide_list = 0x7f0c02f6;

  public static final int view_imageview = 0x7f0c02f7;

  public static final int view_multiple_status_refresh_layout = 0x7f0c02f8;

  public static final int view_shopping_car = 0x7f0c02f9;

  public static final int view_stock_detail_layout = 0x7f0c02fa;

  /**
   * 0x2fb. view_stock_detail_layout, at 0x2fa, is a different name. Both must be written exactly
   * as they appear, and "sto" sorts below "str".
   */
  public static final int view_strock_detail_item = 0x7f0c02fb;

  public static final int view_super_market_tag = 0x7f0c02fc;

  public static final int view_upgrade_layout = 0x7f0c02fd;

  public static final int view_visitor_img = 0x7f0c02fe;

  public static final int view_wu_kong_alter = 0x7f0c02ff;

  /**
   * The widget_ names fill 0x300 to 0x302. widget_custom_refresh_footer and
   * widget_custom_refresh_header are separate layouts.
   */
  public static final int widget_contract_service = 0x7f0c0300;

  public static final int widget_custom_refresh_footer = 0x7f0c0301;

  public static final int widget_custom_refresh_header = 0x7f0c0302;

  /**
   * The wk_ names fill 0x303 to 0x30e, which is 771 to 782, 12 entries.
   */
  public static final int wk_activity_search_common = 0x7f0c0303;

  public static final int wk_dialog_default_content = 0x7f0c0304;

  public static final int wk_dialog_default_layout = 0x7f0c0305;

  public static final int wk_dialog_one_bt = 0x7f0c0306;

  public static final int wk_dialog_three_bt = 0x7f0c0307;

  public static final int wk_dialog_two_bt = 0x7f0c0308;

  public static final int wk_item_search_history = 0x7f0c0309;

  public static final int wk_item_tab_unread_layout = 0x7f0c030a;

  public static final int wk_multiple_type_abnormal_layout = 0x7f0c030b;

  public static final int wk_search_history_layout = 0x7f0c030c;

  /**
   * 0x30d. It precedes wk_toolbar_layout at 0x30e because 'i' is lower than 'l'.
   */
  public static final int wk_toolbar_input_layout = 0x7f0c030d;

  public static final int wk_toolbar_layout = 0x7f0c030e;

  /**
   * Entry 0x30f, which is 783, opens the ysf_ block of 155 names, the second largest after item_.
   * It runs to the final entry.
   */
  public static final int ysf_action_bar_right_custom_img_layout = 0x7f0c030f;

  public static final int ysf_action_bar_right_picker_preview = 0x7f0c0310;

  public static final int ysf_action_bar_right_text_menu = 0x7f0c0311;

  public static final int ysf_actions_item_layout = 0x7f0c0312;

  public static final int ysf_activity_card_popup = 0x7f0c0313;

  public static final int ysf_activity_file_download = 0x7f0c0314;

  public static final int ysf_activity_leave_message = 0x7f0c0315;

  public static final int ysf_activity_leave_message_detail = 0x7f0c0316;

  public static final int ysf_activity_leave_msg_custom_field_menu = 0x7f0c0317;

  public static final int ysf_activity_lfile_picker = 0x7f0c0318;

  public static final int ysf_activity_matisse = 0x7f0c0319;

  public static final int ysf_activity_media_preview = 0x7f0c031a;

  public static final int ysf_activity_url_image_preview_activity = 0x7f0c031b;

  public static final int ysf_activity_watch_picture = 0x7f0c031c;

  public static final int ysf_album_list_item = 0x7f0c031d;

  public static final int ysf_bot_product_and_order_detail = 0x7f0c031e;

  public static final int ysf_capture_video_activity = 0x7f0c031f;

  public static final int ysf_dialog_base = 0x7f0c0320;

  public static final int ysf_dialog_bot_product_detail = 0x7f0c0321;

  public static final int ysf_dialog_category = 0x7f0c0322;

  public static final int ysf_dialog_category_item = 0x7f0c0323;

  public static final int ysf_dialog_content_double_btn = 0x7f0c0324;

  public static final int ysf_dialog_content_item_list_item = 0x7f0c0325;

  public static final int ysf_dialog_evaluation = 0x7f0c0326;

  public static final int ysf_dialog_evaluation_bubble_remark = 0x7f0c0327;

  public static final int ysf_dialog_input_evaluation = 0x7f0c0328;

  public static final int ysf_dialog_product_and_order_list = 0x7f0c0329;

  public static final int ysf_dialog_work_sheet = 0x7f0c032a;

  public static final int ysf_dialog_work_sheet_custom_field = 0x7f0c032b;

  public static final int ysf_emoji_item = 0x7f0c032c;

  public static final int ysf_emoji_layout = 0x7f0c032d;

  public static final int ysf_evaluation_tag_item = 0x7f0c032e;

  public static final int ysf_file_emptyview = 0x7f0c032f;

  public static final int ysf_file_list_item = 0x7f0c0330;

  public static final int ysf_fragment_media_selection = 0x7f0c0331;

  public static final int ysf_fragment_preview_item = 0x7f0c0332;

  public static final int ysf_fragment_translate = 0x7f0c0333;

  public static final int ysf_holder_bubble_list = 0x7f0c0334;

  public static final int ysf_holder_product_item = 0x7f0c0335;

  public static final int ysf_include_divider = 0x7f0c0336;

  public static final int ysf_include_video_progress_layout = 0x7f0c0337;

  public static final int ysf_item_bot_product_list = 0x7f0c0338;

  public static final int ysf_item_bot_product_list_view = 0x7f0c0339;

  public static final int ysf_item_bubble_node = 0x7f0c033a;

  public static final int ysf_item_loading_unloading_confirm = 0x7f0c033b;

  public static final int ysf_item_recommend_change = 0x7f0c033c;

  public static final int ysf_item_recommend_product = 0x7f0c033d;

  public static final int ysf_item_vh_leave_msg_local = 0x7f0c033e;

  public static final int ysf_item_work_sheet_dialog = 0x7f0c033f;

  public static final int ysf_layout_msl_default_empty = 0x7f0c0340;

  public static final int ysf_layout_msl_default_error = 0x7f0c0341;

  public static final int ysf_layout_msl_default_loading = 0x7f0c0342;

  public static final int ysf_layout_msl_default_no_network = 0x7f0c0343;

  public static final int ysf_leave_msg_success_layout = 0x7f0c0344;

  public static final int ysf_listview_refresh = 0x7f0c0345;

  public static final int ysf_media_grid_content = 0x7f0c0346;

  public static final int ysf_media_grid_item = 0x7f0c0347;

  public static final int ysf_message_action_custom_layout = 0x7f0c0348;

  public static final int ysf_message_activity = 0x7f0c0349;

  public static final int ysf_message_activity_actions_layout = 0x7f0c034a;

  public static final int ysf_message_activity_bottom_layout = 0x7f0c034b;

  public static final int ysf_message_activity_text_layout = 0x7f0c034c;

  /**
   * 0x34d. It follows the ysf_message_activity_ names because 'a' is lower than 'f', and it comes
   * before the many ysf_message_item_ names.
   */
  public static final int ysf_message_fragment = 0x7f0c034d;

  public static final int ysf_message_item = 0x7f0c034e;

  public static final int ysf_message_item_action_list = 0x7f0c034f;

  public static final int ysf_message_item_activity = 0x7f0c0350;

  public static final int ysf_message_item_audio = 0x7f0c0351;

  public static final int ysf_message_item_bot_button = 0x7f0c0352;

  public static final int ysf_message_item_bot_footer = 0x7f0c0353;

  public static final int ysf_message_item_bot_image = 0x7f0c0354;

  public static final int ysf_message_item_bot_list = 0x7f0c0355;

  public static final int ysf_message_item_bot_text = 0x7f0c0356;

  public static final int ysf_message_item_card_detail = 0x7f0c0357;

  public static final int ysf_message_item_card_image = 0x7f0c0358;

  public static final int ysf_message_item_card_layout = 0x7f0c0359;

  public static final int ysf_message_item_card_text = 0x7f0c035a;

  public static final int ysf_message_item_clickable_item = 0x7f0c035b;

  public static final int ysf_message_item_clickable_list = 0x7f0c035c;

  public static final int ysf_message_item_evaluation = 0x7f0c035d;

  public static final int ysf_message_item_file = 0x7f0c035e;

  public static final int ysf_message_item_form_notify = 0x7f0c035f;

  public static final int ysf_message_item_form_notify_item_image = 0x7f0c0360;

  public static final int ysf_message_item_form_notify_item_input = 0x7f0c0361;

  public static final int ysf_message_item_form_notify_item_title = 0x7f0c0362;

  public static final int ysf_message_item_form_request = 0x7f0c0363;

  public static final int ysf_message_item_form_request_item_image = 0x7f0c0364;

  public static final int ysf_message_item_form_request_item_text = 0x7f0c0365;

  public static final int ysf_message_item_goods = 0x7f0c0366;

  public static final int ysf_message_item_goods_inner = 0x7f0c0367;

  public static final int ysf_message_item_logistic = 0x7f0c0368;

  public static final int ysf_message_item_logistic_item = 0x7f0c0369;

  public static final int ysf_message_item_mix = 0x7f0c036a;

  public static final int ysf_message_item_mix_reply = 0x7f0c036b;

  public static final int ysf_message_item_notification = 0x7f0c036c;

  public static final int ysf_message_item_order_detail = 0x7f0c036d;

  public static final int ysf_message_item_order_status = 0x7f0c036e;

  public static final int ysf_message_item_picture = 0x7f0c036f;

  public static final int ysf_message_item_product = 0x7f0c0370;

  public static final int ysf_message_item_refund = 0x7f0c0371;

  public static final int ysf_message_item_robot_evaluation = 0x7f0c0372;

  public static final int ysf_message_item_separator = 0x7f0c0373;

  public static final int ysf_message_item_text = 0x7f0c0374;

  public static final int ysf_message_item_thumb_progress_bar_text = 0x7f0c0375;

  public static final int ysf_message_item_unknown = 0x7f0c0376;

  public static final int ysf_message_item_video = 0x7f0c0377;

  public static final int ysf_message_item_withdrawal_notify = 0x7f0c0378;

  public static final int ysf_message_quick_entry_item = 0x7f0c0379;

  public static final int ysf_message_quick_entry_layout = 0x7f0c037a;

  public static final int ysf_message_tv_mix_reply = 0x7f0c037b;

  /**
   * 0x37c. The ysf_msg_ names follow every ysf_message_ name because 'e' is lower than 's'.
   */
  public static final int ysf_msg_holder_event_base = 0x7f0c037c;

  public static final int ysf_msg_item_radio_btn = 0x7f0c037d;

  public static final int ysf_msg_view_holder_recommend_product = 0x7f0c037e;

  public static final int ysf_new_message_tip_layout = 0x7f0c037f;

  public static final int ysf_photo_capture_item = 0x7f0c0380;

  public static final int ysf_pick_image_activity = 0x7f0c0381;

  public static final int ysf_picker_album_activity = 0x7f0c0382;

  public static final int ysf_picker_image_folder_activity = 0x7f0c0383;

  public static final int ysf_picker_image_preview_activity = 0x7f0c0384;

  public static final int ysf_picker_images_fragment = 0x7f0c0385;

  public static final int ysf_picker_photo_grid_item = 0x7f0c0386;

  public static final int ysf_picker_photofolder_item = 0x7f0c0387;

  public static final int ysf_popup_save_video = 0x7f0c0388;

  public static final int ysf_popup_video_msg_item = 0x7f0c0389;

  public static final int ysf_popup_window_bot_list = 0x7f0c038a;

  public static final int ysf_popup_window_bot_list_header = 0x7f0c038b;

  public static final int ysf_popup_window_card_detail = 0x7f0c038c;

  public static final int ysf_popup_window_card_detail_group = 0x7f0c038d;

  public static final int ysf_popup_window_card_detail_item = 0x7f0c038e;

  public static final int ysf_popup_window_form = 0x7f0c038f;

  public static final int ysf_preview_image_from_camera_activity = 0x7f0c0390;

  public static final int ysf_preview_image_layout_multi_touch = 0x7f0c0391;

  public static final int ysf_product_tags_item = 0x7f0c0392;

  public static final int ysf_progress_dialog = 0x7f0c0393;

  public static final int ysf_ptr_footer = 0x7f0c0394;

  public static final int ysf_ptr_header = 0x7f0c0395;

  public static final int ysf_screen_lock_layout = 0x7f0c0396;

  public static final int ysf_service_action_menu_item = 0x7f0c0397;

  public static final int ysf_service_action_menu_item_folded = 0x7f0c0398;

  public static final int ysf_sticker_picker_view = 0x7f0c0399;

  public static final int ysf_title_bar = 0x7f0c039a;

  public static final int ysf_title_bar_center = 0x7f0c039b;

  public static final int ysf_url_image_preview_item = 0x7f0c039c;

  public static final int ysf_view_holder_bubble_node = 0x7f0c039d;

  public static final int ysf_view_holder_card = 0x7f0c039e;

  public static final int ysf_view_holder_faq_list = 0x7f0c039f;

  public static final int ysf_view_holder_leave_msg_field_menu = 0x7f0c03a0;

  public static final int ysf_view_holder_leave_msg_info = 0x7f0c03a1;

  public static final int ysf_view_holder_order_list_goods = 0x7f0c03a2;

  public static final int ysf_view_holder_order_list_order_header = 0x7f0c03a3;

  public static final int ysf_view_video_start_icon = 0x7f0c03a4;

  /**
   * 0x3a5. ysf_view_holder_ and ysf_viewholder_ are two separate name families, and
   * ysf_view_video_start_icon (0x3a4) falls between them because '_' is lower than 'h'.
   */
  public static final int ysf_viewholder_leave_msg_local = 0x7f0c03a5;

  public static final int ysf_watch_media_download_progress_layout = 0x7f0c03a6;

  public static final int ysf_watch_pic_and_video_item = 0x7f0c03a7;

  public static final int ysf_watch_picture_activity = 0x7f0c03a8;

  /**
   * The final entry is 0x3a9, which is 937, decimal 2131493801. Entries 0 through 937 give the 938
   * constants. The top byte 0x7f keeps the sign bit clear, so every value is a positive int, and
   * none is 0.
   */
  public static final int ysf_watch_video_activity = 0x7f0c03a9;

  /**
   * Its only effect is to stop instances: code outside this class cannot call new R$layout(). The
   * constants are read statically, as in R$layout.activity_main.
   */
  private R$layout() {}
}
