/*
 * Holds one compile-time int constant per color resource name, each value an Android resource ID
 * meant to be handed to a lookup such as Resources.getColor rather than used as a color itself.
 * There are no methods, no mutable state and no call order to respect: every field is static final
 * and the class is never instantiated. All 657 values share the upper 16 bits 0x7f06, and their
 * low 16 bits run from 0x0000 to 0x0290, one step per field in the order written. Code elsewhere
 * only reads these fields, so the only contract is the name-to-number pairing.
 */
package com.renvarex.wukong;

/**
 * Declared final and given only static members, so it is neither subclassed nor needed as an
 * object. The $ in the class name is an ordinary identifier character to javac, so callers write
 * R$color.white, not R.color.white, when referring to this exact class.
 */
public final class R$color {
  /**
   * First entry, so its low 16 bits are 0x0000, index 0. Any later field's index equals its
   * position counted from here. For example, the fifth field, _xpopup_list_dark_divider, is
   * 0x7f060004. The name starts with uppercase C (0x43), which sorts ahead of underscore (0x5F)
   * and every lowercase letter.
   */
  public static final int ColorF3ECE4 = 0x7f060000;

  /**
   * Follows ColorF3ECE4 because the names first differ at the seventh character, '3' (0x33)
   * against 'C' (0x43), and digits sort before uppercase letters by character code. Its value is
   * therefore index 1, 0x7f060001.
   */
  public static final int ColorFCF5FA = 0x7f060001;

  /**
   * Underscore-prefixed names land between the two uppercase Color entries and the lowercase abc_
   * block because '_' (0x5F) lies between 'C' (0x43) and 'a' (0x61). This one takes index 2.
   */
  public static final int _xpopup_content_color = 0x7f060002;

  public static final int _xpopup_dark_color = 0x7f060003;

  public static final int _xpopup_list_dark_divider = 0x7f060004;

  public static final int _xpopup_list_divider = 0x7f060005;

  public static final int _xpopup_title_color = 0x7f060006;

  public static final int _xpopup_white_color = 0x7f060007;

  /**
   * First name beginning with a lowercase letter, at index 8 (0x7f060008). Reading the layout: (id
   * >>> 24) & 0xff gives 0x7f, (id >>> 16) & 0xff gives 0x06, and id & 0xffff gives 0x0008. The
   * same three masks split any value in this class.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060008;

  public static final int abc_background_cache_hint_selector_material_light = 0x7f060009;

  public static final int abc_btn_colored_borderless_text_material = 0x7f06000a;

  public static final int abc_btn_colored_text_material = 0x7f06000b;

  public static final int abc_color_highlight_material = 0x7f06000c;

  public static final int abc_hint_foreground_material_dark = 0x7f06000d;

  public static final int abc_hint_foreground_material_light = 0x7f06000e;

  public static final int abc_input_method_navigation_guard = 0x7f06000f;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f060010;

  public static final int abc_primary_text_disable_only_material_light = 0x7f060011;

  public static final int abc_primary_text_material_dark = 0x7f060012;

  public static final int abc_primary_text_material_light = 0x7f060013;

  public static final int abc_search_url_text = 0x7f060014;

  public static final int abc_search_url_text_normal = 0x7f060015;

  public static final int abc_search_url_text_pressed = 0x7f060016;

  public static final int abc_search_url_text_selected = 0x7f060017;

  public static final int abc_secondary_text_material_dark = 0x7f060018;

  public static final int abc_secondary_text_material_light = 0x7f060019;

  /**
   * Index 0x1a = 26. A quick check on any field is (lineOrder) hexadecimal: counting 26 fields
   * after ColorF3ECE4 lands here, so a value that disagrees with its position means the list and
   * the numbers have drifted apart.
   */
  public static final int abc_tint_btn_checkable = 0x7f06001a;

  public static final int abc_tint_default = 0x7f06001b;

  public static final int abc_tint_edittext = 0x7f06001c;

  public static final int abc_tint_seek_thumb = 0x7f06001d;

  public static final int abc_tint_spinner = 0x7f06001e;

  public static final int abc_tint_switch_track = 0x7f06001f;

  public static final int accent_material_dark = 0x7f060020;

  public static final int accent_material_light = 0x7f060021;

  public static final int address_list_delete_bg = 0x7f060022;

  public static final int alipay_account_text_color = 0x7f060023;

  public static final int alipay_account_title_color = 0x7f060024;

  public static final int area_located_text_color = 0x7f060025;

  public static final int background_floating_material_dark = 0x7f060026;

  public static final int background_floating_material_light = 0x7f060027;

  public static final int background_material_dark = 0x7f060028;

  public static final int background_material_light = 0x7f060029;

  public static final int bar_grey = 0x7f06002a;

  public static final int bar_grey_90 = 0x7f06002b;

  public static final int bg_negative_btn = 0x7f06002c;

  public static final int bg_positive_btn = 0x7f06002d;

  /**
   * 0x7f06002e is an ID, not pixel data. If it were passed where an ARGB int is expected, it would
   * be read as alpha 0x7f, red 0x06, green 0x00, blue 0x2e, which is unrelated to whatever the
   * named resource holds. Resolve it through the resource lookup first.
   */
  public static final int black = 0x7f06002e;

  public static final int black_222 = 0x7f06002f;

  public static final int black_FF231816 = 0x7f060030;

  public static final int black_font_color = 0x7f060031;

  public static final int blue = 0x7f060032;

  public static final int bright_foreground_disabled_material_dark = 0x7f060033;

  public static final int bright_foreground_disabled_material_light = 0x7f060034;

  public static final int bright_foreground_inverse_material_dark = 0x7f060035;

  public static final int bright_foreground_inverse_material_light = 0x7f060036;

  public static final int bright_foreground_material_dark = 0x7f060037;

  public static final int bright_foreground_material_light = 0x7f060038;

  /**
   * This field and bt_pressed_color below sit at adjacent indices 0x39 (57) and 0x3a (58). Being
   * next to each other here says nothing about the colors they resolve to. It only reflects where
   * the two names fall in sort order.
   */
  public static final int bt_default_color = 0x7f060039;

  public static final int bt_pressed_color = 0x7f06003a;

  public static final int btn_blue_standard_color = 0x7f06003b;

  public static final int btn_negative = 0x7f06003c;

  public static final int btn_negative_hover = 0x7f06003d;

  public static final int btn_positive = 0x7f06003e;

  public static final int btn_positive_hover = 0x7f06003f;

  public static final int button_material_dark = 0x7f060040;

  public static final int button_material_light = 0x7f060041;

  public static final int cardview_dark_background = 0x7f060042;

  public static final int cardview_light_background = 0x7f060043;

  public static final int cardview_shadow_end_color = 0x7f060044;

  public static final int cardview_shadow_start_color = 0x7f060045;

  public static final int catalyst_logbox_background = 0x7f060046;

  public static final int catalyst_redbox_background = 0x7f060047;

  public static final int change_phone_tip_bg_color = 0x7f060048;

  public static final int chat_background_color = 0x7f060049;

  public static final int chat_title_line_color = 0x7f06004a;

  public static final int check_stock_border_color = 0x7f06004b;

  public static final int checkbox_themeable_attribute_color = 0x7f06004c;

  /**
   * Index 0x4d = 77. The digits in the name are part of an identifier only. This class stores just
   * the resource ID, so the color actually drawn comes from the resource definition, whatever the
   * name spells.
   */
  public static final int color008FEB = 0x7f06004d;

  public static final int color0E0E0E = 0x7f06004e;

  /**
   * Java identifiers are case-sensitive, so this field (0x7f06004f) and color0f0f0f on the next
   * entry (0x7f060050) are two distinct constants with different IDs. Picking one for the other
   * selects a different resource.
   */
  public static final int color0F0F0F = 0x7f06004f;

  /**
   * Lowercase twin of color0F0F0F, one index later at 0x50 (80), because 'F' (0x46) sorts before
   * 'f' (0x66) at the first differing character.
   */
  public static final int color0f0f0f = 0x7f060050;

  /**
   * The name has eight characters after "color" where most neighbours have six. The class puts no
   * constraint on that. The value is still just index 0x51 (81) in the same sequence.
   */
  public static final int color10FF8535 = 0x7f060051;

  public static final int color111111 = 0x7f060052;

  public static final int color14FFFFFF = 0x7f060053;

  public static final int color17AA1C = 0x7f060054;

  public static final int color191919 = 0x7f060055;

  public static final int color1A1A1A = 0x7f060056;

  public static final int color1C0B3A = 0x7f060057;

  public static final int color1F1F1F = 0x7f060058;

  public static final int color281744 = 0x7f060059;

  public static final int color2B2B2B = 0x7f06005a;

  /**
   * Because the field is a static final constant expression, javac copies 0x7f06005b straight into
   * each class that reads it. A class compiled against an earlier copy of this file keeps its
   * earlier number until it is recompiled as well.
   */
  public static final int color333333 = 0x7f06005b;

  public static final int color38197A = 0x7f06005c;

  public static final int color3C3C3C = 0x7f06005d;

  public static final int color3D3D3D = 0x7f06005e;

  public static final int color3F3F3F = 0x7f06005f;

  public static final int color40B4B4B4 = 0x7f060060;

  public static final int color444444 = 0x7f060061;

  public static final int color4990E2 = 0x7f060062;

  public static final int color4A4A4A = 0x7f060063;

  public static final int color4F4F4F = 0x7f060064;

  /**
   * Index 0x65 (101). In decimal this field is 2131099648 + 101 = 2131099749, which is the form
   * the number takes when printed with Integer.toString or plain string concatenation in logs.
   */
  public static final int color50000000 = 0x7f060065;

  public static final int color515151 = 0x7f060066;

  public static final int color5378AB = 0x7f060067;

  public static final int color55000000 = 0x7f060068;

  public static final int color576F6F6F = 0x7f060069;

  public static final int color577699 = 0x7f06006a;

  public static final int color5A5A5A = 0x7f06006b;

  public static final int color5B5B5B = 0x7f06006c;

  public static final int color66000000 = 0x7f06006d;

  public static final int color666666 = 0x7f06006e;

  public static final int color6d6d6d = 0x7f06006f;

  public static final int color727272 = 0x7f060070;

  public static final int color73FF6602 = 0x7f060071;

  public static final int color787878 = 0x7f060072;

  public static final int color7C7B7B = 0x7f060073;

  public static final int color7F4A90E2 = 0x7f060074;

  public static final int color7F7F7F = 0x7f060075;

  /**
   * Index 0x76 = 118. Like every value here it is a constant expression, so it can be used as a
   * case label in a switch over an int ID. Two labels with the same value would not compile, and
   * no two fields here share one.
   */
  public static final int color80000000 = 0x7f060076;

  public static final int color808080 = 0x7f060077;

  public static final int color818181 = 0x7f060078;

  public static final int color838383 = 0x7f060079;

  public static final int color848484 = 0x7f06007a;

  public static final int color89A4C9 = 0x7f06007b;

  public static final int color8C8C8C = 0x7f06007c;

  public static final int color8DBEC4 = 0x7f06007d;

  public static final int color8F8F8F = 0x7f06007e;

  public static final int color959595 = 0x7f06007f;

  public static final int color959FA6 = 0x7f060080;

  public static final int color969696 = 0x7f060081;

  public static final int color979797 = 0x7f060082;

  public static final int color99000000 = 0x7f060083;

  /**
   * Distinct from color_999999 (0x7f0600d1) despite the matching digits. The underscore makes it a
   * different identifier with a different ID, here 0x7f060084, index 132.
   */
  public static final int color999999 = 0x7f060084;

  public static final int color9EA8EA = 0x7f060085;

  public static final int colorA4A4A4 = 0x7f060086;

  public static final int colorABABAB = 0x7f060087;

  /**
   * Index 0x88 = 136. It follows colorABABAB because at the seventh character 'B' (0x42) sorts
   * before 'c' (0x63). Mixed-case names are interleaved with the hex-looking ones by character
   * code, not grouped by kind.
   */
  public static final int colorAccent = 0x7f060088;

  public static final int colorActivityBackground = 0x7f060089;

  public static final int colorB0B0B0 = 0x7f06008a;

  public static final int colorB9B9B9 = 0x7f06008b;

  public static final int colorC3C3C3 = 0x7f06008c;

  public static final int colorCC9900 = 0x7f06008d;

  public static final int colorCCCCCC = 0x7f06008e;

  public static final int colorCDCDCD = 0x7f06008f;

  public static final int colorCECECE = 0x7f060090;

  public static final int colorD0D0D0 = 0x7f060091;

  public static final int colorD4D4D4 = 0x7f060092;

  public static final int colorD8D8D8 = 0x7f060093;

  public static final int colorD9D9D9 = 0x7f060094;

  public static final int colorDCDCDC = 0x7f060095;

  public static final int colorDDA66F = 0x7f060096;

  public static final int colorDDDDDD = 0x7f060097;

  /**
   * Index 0x98 = 152, between colorDDDDDD and colorE1E1E1. Against the first it differs at 'D'
   * (0x44) versus 'i' (0x69); against the second at 'D' versus 'E'. Each comparison follows plain
   * character-code order.
   */
  public static final int colorDivider = 0x7f060098;

  public static final int colorE1E1E1 = 0x7f060099;

  public static final int colorE3E3EC = 0x7f06009a;

  public static final int colorE5E5E5 = 0x7f06009b;

  public static final int colorE9E9E9 = 0x7f06009c;

  public static final int colorECB408 = 0x7f06009d;

  public static final int colorEDEDEE = 0x7f06009e;

  public static final int colorEECC76 = 0x7f06009f;

  public static final int colorEF0000 = 0x7f0600a0;

  public static final int colorEF5F00 = 0x7f0600a1;

  public static final int colorF0F0F0 = 0x7f0600a2;

  public static final int colorF3F3F3 = 0x7f0600a3;

  public static final int colorF3F3F5 = 0x7f0600a4;

  public static final int colorF4F4F4 = 0x7f0600a5;

  public static final int colorF66100 = 0x7f0600a6;

  public static final int colorF6F5F4 = 0x7f0600a7;

  public static final int colorF6F6F6 = 0x7f0600a8;

  public static final int colorF7F4EA = 0x7f0600a9;

  public static final int colorF7F7F7 = 0x7f0600aa;

  public static final int colorF8F8F8 = 0x7f0600ab;

  public static final int colorFAFAFA = 0x7f0600ac;

  public static final int colorFEDAE4 = 0x7f0600ad;

  public static final int colorFEFBFB = 0x7f0600ae;

  public static final int colorFF1010 = 0x7f0600af;

  public static final int colorFF1313 = 0x7f0600b0;

  public static final int colorFF3B30 = 0x7f0600b1;

  public static final int colorFF444444 = 0x7f0600b2;

  public static final int colorFF4F4F = 0x7f0600b3;

  public static final int colorFF5252 = 0x7f0600b4;

  public static final int colorFF552E = 0x7f0600b5;

  public static final int colorFF6602 = 0x7f0600b6;

  public static final int colorFF8535 = 0x7f0600b7;

  public static final int colorFF8E44 = 0x7f0600b8;

  public static final int colorFFA467 = 0x7f0600b9;

  public static final int colorFFAD44 = 0x7f0600ba;

  public static final int colorFFB63F = 0x7f0600bb;

  public static final int colorFFD571 = 0x7f0600bc;

  public static final int colorFFE89C = 0x7f0600bd;

  /**
   * colorPrimary at 0xbe (190) and colorPrimaryDark at 0xbf (191) are adjacent because a name that
   * is a prefix of another sorts first. Each is looked up independently, and nothing links the two
   * values.
   */
  public static final int colorPrimary = 0x7f0600be;

  public static final int colorPrimaryDark = 0x7f0600bf;

  public static final int colorShade = 0x7f0600c0;

  /**
   * Index 0xc1 = 193. Several fields in this class have "white" in the name: colorWhite (0xc1),
   * white (0x22d), wk_white (0x235) and ysf_white (0x28e). They are four separate IDs, so swapping
   * one for another changes which resource is fetched.
   */
  public static final int colorWhite = 0x7f0600c1;

  /**
   * Starts the color_ group at index 0xc2 = 194. The group comes after every colorX name because
   * '_' (0x5F) sorts above all uppercase letters and digits.
   */
  public static final int color_02B196 = 0x7f0600c2;

  public static final int color_080909 = 0x7f0600c3;

  public static final int color_0D0C0B = 0x7f0600c4;

  public static final int color_3BB2B8 = 0x7f0600c5;

  public static final int color_43E695 = 0x7f0600c6;

  public static final int color_489BFF = 0x7f0600c7;

  public static final int color_4A0D0C0B = 0x7f0600c8;

  public static final int color_4D231816 = 0x7f0600c9;

  public static final int color_4DFFD255 = 0x7f0600ca;

  /**
   * Index 0xcb = 203, placed after color_4DFFD255 because the names first differ at 'D' (0x44)
   * versus 'd' (0x64). The short name is used as it stands.
   */
  public static final int color_4d = 0x7f0600cb;

  public static final int color_53 = 0x7f0600cc;

  public static final int color_626466 = 0x7f0600cd;

  public static final int color_69 = 0x7f0600ce;

  public static final int color_80FFFFFF = 0x7f0600cf;

  public static final int color_8b4c22 = 0x7f0600d0;

  public static final int color_999999 = 0x7f0600d1;

  public static final int color_9a9a9a = 0x7f0600d2;

  public static final int color_BF8026 = 0x7f0600d3;

  public static final int color_BFBFBF = 0x7f0600d4;

  public static final int color_CB1229 = 0x7f0600d5;

  public static final int color_D1D1D1 = 0x7f0600d6;

  public static final int color_D61C33 = 0x7f0600d7;

  public static final int color_DEDEDE = 0x7f0600d8;

  public static final int color_DF55DF = 0x7f0600d9;

  public static final int color_E2E2E2 = 0x7f0600da;

  public static final int color_EDEDED = 0x7f0600db;

  public static final int color_F04521 = 0x7f0600dc;

  public static final int color_F72C33 = 0x7f0600dd;

  public static final int color_F7F8F9 = 0x7f0600de;

  /**
   * Uppercase-hex counterpart of color_f91641. This one is 0x7f0600df (223) and the lowercase one
   * is 0x7f0600fc (252). The two are 29 entries apart because every uppercase continuation sorts
   * before the lowercase block.
   */
  public static final int color_F91641 = 0x7f0600df;

  public static final int color_F9531A = 0x7f0600e0;

  public static final int color_FF0D0C0B = 0x7f0600e1;

  public static final int color_FF231816 = 0x7f0600e2;

  public static final int color_FF350D = 0x7f0600e3;

  public static final int color_FF3F3F = 0x7f0600e4;

  public static final int color_FF432C = 0x7f0600e5;

  public static final int color_FF4891 = 0x7f0600e6;

  public static final int color_FF626466 = 0x7f0600e7;

  public static final int color_FF656565 = 0x7f0600e8;

  public static final int color_FF9500 = 0x7f0600e9;

  public static final int color_FF999999 = 0x7f0600ea;

  public static final int color_FFA0A0A0 = 0x7f0600eb;

  public static final int color_FFBF00 = 0x7f0600ec;

  public static final int color_FFD91A = 0x7f0600ed;

  public static final int color_FFDBD1 = 0x7f0600ee;

  public static final int color_FFE5E5E5 = 0x7f0600ef;

  public static final int color_FFEDED = 0x7f0600f0;

  public static final int color_FFF2DC = 0x7f0600f1;

  public static final int color_FFF2F2F2 = 0x7f0600f2;

  public static final int color_FFF7E4BF = 0x7f0600f3;

  public static final int color_FFF7F8F9 = 0x7f0600f4;

  public static final int color_FFFAC2 = 0x7f0600f5;

  public static final int color_FFFCDB = 0x7f0600f6;

  public static final int color_FFFF9500 = 0x7f0600f7;

  public static final int color_FFFFD255 = 0x7f0600f8;

  public static final int color_FFFFFADF = 0x7f0600f9;

  /**
   * Index 0xfa = 250. A name of this length still sorts after color_FFFFFADF because its first
   * differing character, 'f' (0x66), is above 'F' (0x46).
   */
  public static final int color_f0 = 0x7f0600fa;

  public static final int color_f2 = 0x7f0600fb;

  public static final int color_f91641 = 0x7f0600fc;

  public static final int color_fa = 0x7f0600fd;

  public static final int color_fc8399 = 0x7f0600fe;

  /**
   * Index 0xff = 255, the last one-byte entry. The next field moves to 0x100. That causes no
   * trouble, because the entry part of an ID occupies the whole low 16 bits (up to 0xffff), not
   * one byte.
   */
  public static final int color_ff70a9 = 0x7f0600ff;

  /**
   * Index 0x100 = 256. The ID is 0x7f060100, and (id >>> 16) & 0xff still yields 0x06, confirming
   * the entry count has not spilled into the type byte.
   */
  public static final int color_ff7a0d = 0x7f060100;

  public static final int color_ffee33 = 0x7f060101;

  public static final int color_fffcfc = 0x7f060102;

  /**
   * Index 0x103 = 259. The all-lowercase descriptive name sorts after hex-style names such as
   * color_ffee33 because 'h' (0x68) is above 'f' (0x66).
   */
  public static final int color_homepage_product_button = 0x7f060103;

  public static final int color_orange = 0x7f060104;

  public static final int color_translucent = 0x7f060105;

  public static final int contract_bg_color = 0x7f060106;

  public static final int conversation_time_color = 0x7f060107;

  public static final int conversation_top_color = 0x7f060108;

  /**
   * Index 0x109 = 265. No field in this class equals 0, so an int holding 0 can never compare
   * equal to any constant here. That makes 0 distinguishable from every real ID.
   */
  public static final int custom_transparent = 0x7f060109;

  public static final int default_indexBar_selectedTextColor = 0x7f06010a;

  public static final int default_indexBar_textColor = 0x7f06010b;

  public static final int default_shadow_color = 0x7f06010c;

  public static final int default_shadowback_color = 0x7f06010d;

  public static final int default_textColor = 0x7f06010e;

  public static final int design_bottom_navigation_shadow_color = 0x7f06010f;

  public static final int design_box_stroke_color = 0x7f060110;

  public static final int design_dark_default_color_background = 0x7f060111;

  public static final int design_dark_default_color_error = 0x7f060112;

  public static final int design_dark_default_color_on_background = 0x7f060113;

  public static final int design_dark_default_color_on_error = 0x7f060114;

  public static final int design_dark_default_color_on_primary = 0x7f060115;

  public static final int design_dark_default_color_on_secondary = 0x7f060116;

  public static final int design_dark_default_color_on_surface = 0x7f060117;

  public static final int design_dark_default_color_primary = 0x7f060118;

  public static final int design_dark_default_color_primary_dark = 0x7f060119;

  public static final int design_dark_default_color_primary_variant = 0x7f06011a;

  public static final int design_dark_default_color_secondary = 0x7f06011b;

  public static final int design_dark_default_color_secondary_variant = 0x7f06011c;

  public static final int design_dark_default_color_surface = 0x7f06011d;

  public static final int design_default_color_background = 0x7f06011e;

  public static final int design_default_color_error = 0x7f06011f;

  public static final int design_default_color_on_background = 0x7f060120;

  public static final int design_default_color_on_error = 0x7f060121;

  public static final int design_default_color_on_primary = 0x7f060122;

  public static final int design_default_color_on_secondary = 0x7f060123;

  public static final int design_default_color_on_surface = 0x7f060124;

  public static final int design_default_color_primary = 0x7f060125;

  public static final int design_default_color_primary_dark = 0x7f060126;

  public static final int design_default_color_primary_variant = 0x7f060127;

  public static final int design_default_color_secondary = 0x7f060128;

  public static final int design_default_color_secondary_variant = 0x7f060129;

  public static final int design_default_color_surface = 0x7f06012a;

  /**
   * Index 0x12b = 299. Two other error-related names, error_color_material_dark (0x13e) and
   * mtrl_error (0x198), are separate IDs. Each must be chosen by its exact name.
   */
  public static final int design_error = 0x7f06012b;

  public static final int design_fab_shadow_end_color = 0x7f06012c;

  public static final int design_fab_shadow_mid_color = 0x7f06012d;

  public static final int design_fab_shadow_start_color = 0x7f06012e;

  public static final int design_fab_stroke_end_inner_color = 0x7f06012f;

  public static final int design_fab_stroke_end_outer_color = 0x7f060130;

  public static final int design_fab_stroke_top_inner_color = 0x7f060131;

  public static final int design_fab_stroke_top_outer_color = 0x7f060132;

  public static final int design_icon_tint = 0x7f060133;

  public static final int design_snackbar_background_color = 0x7f060134;

  public static final int detail_no_color = 0x7f060135;

  public static final int dialog_line_bg = 0x7f060136;

  public static final int dim_foreground_disabled_material_dark = 0x7f060137;

  public static final int dim_foreground_disabled_material_light = 0x7f060138;

  public static final int dim_foreground_material_dark = 0x7f060139;

  public static final int dim_foreground_material_light = 0x7f06013a;

  public static final int emui_color_gray_1 = 0x7f06013b;

  public static final int emui_color_gray_10 = 0x7f06013c;

  public static final int emui_color_gray_7 = 0x7f06013d;

  public static final int error_color_material_dark = 0x7f06013e;

  public static final int error_color_material_light = 0x7f06013f;

  public static final int font_blue = 0x7f060140;

  public static final int foreground_material_dark = 0x7f060141;

  public static final int foreground_material_light = 0x7f060142;

  public static final int good_level_color = 0x7f060143;

  public static final int good_original_price_color = 0x7f060144;

  public static final int goods_page_title_color = 0x7f060145;

  public static final int green = 0x7f060146;

  public static final int grey = 0x7f060147;

  public static final int grey_bg = 0x7f060148;

  public static final int help_item_text_color = 0x7f060149;

  public static final int highlighted_text_material_dark = 0x7f06014a;

  public static final int highlighted_text_material_light = 0x7f06014b;

  public static final int hint_text_color = 0x7f06014c;

  public static final int hint_text_color2 = 0x7f06014d;

  public static final int home_color_hint = 0x7f06014e;

  public static final int home_color_price = 0x7f06014f;

  public static final int home_color_text = 0x7f060150;

  public static final int home_page_tag_default = 0x7f060151;

  public static final int home_page_tag_select = 0x7f060152;

  public static final int ic_launcher_background = 0x7f060153;

  public static final int identity_error_phone_text_color = 0x7f060154;

  public static final int identity_tip_text_color = 0x7f060155;

  public static final int identity_title_text_color = 0x7f060156;

  public static final int image_overlay_false = 0x7f060157;

  public static final int image_overlay_true = 0x7f060158;

  public static final int input_title_line_color = 0x7f060159;

  public static final int invite_earn_color = 0x7f06015a;

  public static final int item_split_color = 0x7f06015b;

  /**
   * Index 0x15c = 348, the first of eight consecutive ksw_md_ entries ending at
   * ksw_md_solid_shadow, 0x163 (355). Names that share a prefix end up contiguous purely because
   * of sort order.
   */
  public static final int ksw_md_back_color = 0x7f06015c;

  public static final int ksw_md_ripple_checked = 0x7f06015d;

  public static final int ksw_md_ripple_normal = 0x7f06015e;

  public static final int ksw_md_solid_checked = 0x7f06015f;

  public static final int ksw_md_solid_checked_disable = 0x7f060160;

  public static final int ksw_md_solid_disable = 0x7f060161;

  public static final int ksw_md_solid_normal = 0x7f060162;

  public static final int ksw_md_solid_shadow = 0x7f060163;

  /**
   * line at 0x164 (356) comes right before line_color at 0x165 (357): a name that is a full prefix
   * of another always sorts first, so the shorter identifier gets the lower index.
   */
  public static final int line = 0x7f060164;

  public static final int line_color = 0x7f060165;

  public static final int list_bottom_text_bg = 0x7f060166;

  public static final int logout_text_color = 0x7f060167;

  public static final int market_theme_color = 0x7f060168;

  public static final int material_blue_grey_800 = 0x7f060169;

  public static final int material_blue_grey_900 = 0x7f06016a;

  public static final int material_blue_grey_950 = 0x7f06016b;

  public static final int material_deep_teal_200 = 0x7f06016c;

  public static final int material_deep_teal_500 = 0x7f06016d;

  public static final int material_grey_100 = 0x7f06016e;

  public static final int material_grey_300 = 0x7f06016f;

  public static final int material_grey_50 = 0x7f060170;

  public static final int material_grey_600 = 0x7f060171;

  public static final int material_grey_800 = 0x7f060172;

  public static final int material_grey_850 = 0x7f060173;

  public static final int material_grey_900 = 0x7f060174;

  public static final int material_on_background_disabled = 0x7f060175;

  public static final int material_on_background_emphasis_high_type = 0x7f060176;

  public static final int material_on_background_emphasis_medium = 0x7f060177;

  public static final int material_on_primary_disabled = 0x7f060178;

  public static final int material_on_primary_emphasis_high_type = 0x7f060179;

  public static final int material_on_primary_emphasis_medium = 0x7f06017a;

  public static final int material_on_surface_disabled = 0x7f06017b;

  public static final int material_on_surface_emphasis_high_type = 0x7f06017c;

  public static final int material_on_surface_emphasis_medium = 0x7f06017d;

  public static final int mine_user_desc_text_color = 0x7f06017e;

  public static final int mine_user_item_desc_text_color = 0x7f06017f;

  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f060180;

  public static final int mtrl_bottom_nav_colored_ripple_color = 0x7f060181;

  public static final int mtrl_bottom_nav_item_tint = 0x7f060182;

  public static final int mtrl_bottom_nav_ripple_color = 0x7f060183;

  public static final int mtrl_btn_bg_color_selector = 0x7f060184;

  public static final int mtrl_btn_ripple_color = 0x7f060185;

  public static final int mtrl_btn_stroke_color_selector = 0x7f060186;

  public static final int mtrl_btn_text_btn_bg_color_selector = 0x7f060187;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f060188;

  public static final int mtrl_btn_text_color_disabled = 0x7f060189;

  public static final int mtrl_btn_text_color_selector = 0x7f06018a;

  public static final int mtrl_btn_transparent_bg_color = 0x7f06018b;

  public static final int mtrl_calendar_item_stroke_color = 0x7f06018c;

  public static final int mtrl_calendar_selected_range = 0x7f06018d;

  public static final int mtrl_card_view_foreground = 0x7f06018e;

  public static final int mtrl_card_view_ripple = 0x7f06018f;

  public static final int mtrl_chip_background_color = 0x7f060190;

  public static final int mtrl_chip_close_icon_tint = 0x7f060191;

  public static final int mtrl_chip_ripple_color = 0x7f060192;

  public static final int mtrl_chip_surface_color = 0x7f060193;

  public static final int mtrl_chip_text_color = 0x7f060194;

  public static final int mtrl_choice_chip_background_color = 0x7f060195;

  public static final int mtrl_choice_chip_ripple_color = 0x7f060196;

  public static final int mtrl_choice_chip_text_color = 0x7f060197;

  /**
   * Index 0x198 = 408. All values here are positive ints because the top byte 0x7f leaves the sign
   * bit clear, so ordering comparisons such as id < other behave like plain unsigned comparisons.
   */
  public static final int mtrl_error = 0x7f060198;

  public static final int mtrl_extended_fab_bg_color_selector = 0x7f060199;

  public static final int mtrl_extended_fab_ripple_color = 0x7f06019a;

  public static final int mtrl_extended_fab_text_color_selector = 0x7f06019b;

  public static final int mtrl_fab_ripple_color = 0x7f06019c;

  public static final int mtrl_filled_background_color = 0x7f06019d;

  public static final int mtrl_filled_icon_tint = 0x7f06019e;

  public static final int mtrl_filled_stroke_color = 0x7f06019f;

  public static final int mtrl_indicator_text_color = 0x7f0601a0;

  public static final int mtrl_navigation_item_background_color = 0x7f0601a1;

  public static final int mtrl_navigation_item_icon_tint = 0x7f0601a2;

  public static final int mtrl_navigation_item_text_color = 0x7f0601a3;

  public static final int mtrl_on_primary_text_btn_text_color_selector = 0x7f0601a4;

  public static final int mtrl_outlined_icon_tint = 0x7f0601a5;

  public static final int mtrl_outlined_stroke_color = 0x7f0601a6;

  public static final int mtrl_popupmenu_overlay_color = 0x7f0601a7;

  public static final int mtrl_scrim_color = 0x7f0601a8;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f0601a9;

  public static final int mtrl_tabs_icon_color_selector = 0x7f0601aa;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0601ab;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0601ac;

  public static final int mtrl_tabs_ripple_color = 0x7f0601ad;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0601ae;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0601af;

  public static final int mtrl_textinput_disabled_color = 0x7f0601b0;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0601b1;

  public static final int mtrl_textinput_focused_box_stroke_color = 0x7f0601b2;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0601b3;

  public static final int navigation_bar_color = 0x7f0601b4;

  public static final int negative_text = 0x7f0601b5;

  public static final int notification_action_color_filter = 0x7f0601b6;

  public static final int notification_icon_bg_color = 0x7f0601b7;

  public static final int notification_material_background_media_default_color = 0x7f0601b8;

  public static final int opaque20_black_color = 0x7f0601b9;

  public static final int opaque20_sub_color = 0x7f0601ba;

  public static final int opaque20_white_color = 0x7f0601bb;

  public static final int opaque40_black_color = 0x7f0601bc;

  public static final int opaque40_white_color = 0x7f0601bd;

  public static final int opaque60_sub_text_color = 0x7f0601be;

  public static final int opaque60_white_color = 0x7f0601bf;

  public static final int order_indicator_color = 0x7f0601c0;

  public static final int order_remarks = 0x7f0601c1;

  public static final int order_remarks_select = 0x7f0601c2;

  public static final int page_bg_color = 0x7f0601c3;

  /**
   * Index 0x1c4 = 452. The camel-case name sorts after page_bg_color because the third characters
   * 'g' (0x67) and 'r' (0x72) differ first. Case inside the rest of the name plays no part in that
   * comparison.
   */
  public static final int partTranslucent = 0x7f0601c4;

  public static final int pay_load_failure = 0x7f0601c5;

  public static final int pay_load_success = 0x7f0601c6;

  public static final int pickerview_bgColor_default = 0x7f0601c7;

  public static final int pickerview_bgColor_overlay = 0x7f0601c8;

  public static final int pickerview_bg_topbar = 0x7f0601c9;

  public static final int pickerview_timebtn_nor = 0x7f0601ca;

  public static final int pickerview_timebtn_pre = 0x7f0601cb;

  public static final int pickerview_topbar_title = 0x7f0601cc;

  public static final int pickerview_wheelview_textcolor_center = 0x7f0601cd;

  public static final int pickerview_wheelview_textcolor_divider = 0x7f0601ce;

  public static final int pickerview_wheelview_textcolor_out = 0x7f0601cf;

  public static final int picture_list_text_color = 0x7f0601d0;

  public static final int picture_preview_text_color = 0x7f0601d1;

  public static final int positive_text = 0x7f0601d2;

  public static final int primary_dark_material_dark = 0x7f0601d3;

  public static final int primary_dark_material_light = 0x7f0601d4;

  public static final int primary_material_dark = 0x7f0601d5;

  public static final int primary_material_light = 0x7f0601d6;

  public static final int primary_text_default_material_dark = 0x7f0601d7;

  public static final int primary_text_default_material_light = 0x7f0601d8;

  public static final int primary_text_disabled_material_dark = 0x7f0601d9;

  public static final int primary_text_disabled_material_light = 0x7f0601da;

  public static final int read_dot_bg = 0x7f0601db;

  public static final int recycler_swipe_color_loading_color1 = 0x7f0601dc;

  public static final int recycler_swipe_color_loading_color2 = 0x7f0601dd;

  public static final int recycler_swipe_color_loading_color3 = 0x7f0601de;

  public static final int recycler_swipe_color_text_gray = 0x7f0601df;

  public static final int reward_info_text_color = 0x7f0601e0;

  public static final int ripple_material_dark = 0x7f0601e1;

  public static final int ripple_material_light = 0x7f0601e2;

  public static final int search_bg = 0x7f0601e3;

  public static final int search_text_color = 0x7f0601e4;

  public static final int secondary_text_default_material_dark = 0x7f0601e5;

  public static final int secondary_text_default_material_light = 0x7f0601e6;

  public static final int secondary_text_disabled_material_dark = 0x7f0601e7;

  public static final int secondary_text_disabled_material_light = 0x7f0601e8;

  public static final int select_bt_detail_text_color = 0x7f0601e9;

  public static final int select_color = 0x7f0601ea;

  public static final int selector_mime_product_tab_text_color = 0x7f0601eb;

  public static final int set_up_circle_color = 0x7f0601ec;

  public static final int shape_loading_hide_color = 0x7f0601ed;

  public static final int shime_color = 0x7f0601ee;

  public static final int shimmer_color = 0x7f0601ef;

  public static final int slide_bar_hint_color = 0x7f0601f0;

  public static final int split_lint_color = 0x7f0601f1;

  /**
   * Index 0x1f2 = 498; decimal 2131099648 + 498 = 2131100146. Subtracting 2131099648 from any
   * decimal ID seen in a log gives the index to match against this list.
   */
  public static final int status_bar_color = 0x7f0601f2;

  public static final int sub_color = 0x7f0601f3;

  public static final int sub_color2 = 0x7f0601f4;

  public static final int sub_text_color2 = 0x7f0601f5;

  public static final int sub_text_color3 = 0x7f0601f6;

  public static final int switch_thumb_disabled_material_dark = 0x7f0601f7;

  public static final int switch_thumb_disabled_material_light = 0x7f0601f8;

  public static final int switch_thumb_material_dark = 0x7f0601f9;

  public static final int switch_thumb_material_light = 0x7f0601fa;

  public static final int switch_thumb_normal_material_dark = 0x7f0601fb;

  public static final int switch_thumb_normal_material_light = 0x7f0601fc;

  public static final int tab_color_false = 0x7f0601fd;

  public static final int tab_color_true = 0x7f0601fe;

  public static final int tab_text_normal_color = 0x7f0601ff;

  public static final int tab_text_selected_color = 0x7f060200;

  /**
   * Index 0x201 = 513. Like the other fields it is public, so any code in the program can
   * reference it. Nothing in this class restricts use by name prefix.
   */
  public static final int test_mtrl_calendar_day = 0x7f060201;

  public static final int test_mtrl_calendar_day_selected = 0x7f060202;

  /**
   * Index 0x203 = 515. It sorts before text_color because 'S' (0x53) is below '_' (0x5F), while
   * test_mtrl_calendar_day_selected precedes it because 's' (0x73) is below 'x' (0x78).
   */
  public static final int textSecond = 0x7f060203;

  public static final int text_color = 0x7f060204;

  public static final int text_color2 = 0x7f060205;

  public static final int text_color3 = 0x7f060206;

  public static final int text_color4 = 0x7f060207;

  public static final int text_color_black = 0x7f060208;

  public static final int text_color_gray = 0x7f060209;

  public static final int text_gray1 = 0x7f06020a;

  public static final int text_negative = 0x7f06020b;

  public static final int text_negative_hover = 0x7f06020c;

  public static final int text_positive = 0x7f06020d;

  public static final int text_positive_hover = 0x7f06020e;

  public static final int text_tips_color = 0x7f06020f;

  public static final int theme_text = 0x7f060210;

  public static final int theme_white = 0x7f060211;

  public static final int title_bar_font_color = 0x7f060212;

  public static final int tooltip_background_dark = 0x7f060213;

  public static final int tooltip_background_light = 0x7f060214;

  /**
   * Index 0x215 = 533. transparent_db (0x216) and transparent_white (0x217) follow directly, and
   * custom_transparent (0x109) and ysf_transparent (0x28c) are separate IDs despite the shared
   * word.
   */
  public static final int transparent = 0x7f060215;

  public static final int transparent_db = 0x7f060216;

  public static final int transparent_white = 0x7f060217;

  public static final int ucrop_color_crop_background = 0x7f060218;

  public static final int ucrop_color_default_crop_frame = 0x7f060219;

  public static final int ucrop_color_default_crop_grid = 0x7f06021a;

  public static final int ucrop_color_default_dimmed = 0x7f06021b;

  public static final int ucrop_color_default_logo = 0x7f06021c;

  public static final int ucrop_color_grey = 0x7f06021d;

  public static final int ucrop_color_progress_wheel_line = 0x7f06021e;

  public static final int ucrop_color_statusbar = 0x7f06021f;

  public static final int ucrop_color_toolbar = 0x7f060220;

  public static final int ucrop_color_toolbar_widget = 0x7f060221;

  public static final int ucrop_color_widget = 0x7f060222;

  public static final int ucrop_color_widget_active = 0x7f060223;

  public static final int ucrop_color_widget_background = 0x7f060224;

  public static final int ucrop_color_widget_text = 0x7f060225;

  public static final int ucrop_scale_text_view_selector = 0x7f060226;

  public static final int upsdk_blue_text_007dff = 0x7f060227;

  public static final int upsdk_category_button_select_pressed = 0x7f060228;

  public static final int upsdk_white = 0x7f060229;

  public static final int vip_card_border_color = 0x7f06022a;

  public static final int voice_normal = 0x7f06022b;

  public static final int voice_pressed = 0x7f06022c;

  /**
   * Index 0x22d = 557. Values are int, not Integer, so comparisons with another ID use == on the
   * number. No boxing or null is involved.
   */
  public static final int white = 0x7f06022d;

  /**
   * Index 0x22e = 558, opening the eight wk_ entries that run to wk_white at 0x235 (565).
   */
  public static final int wk_bg = 0x7f06022e;

  public static final int wk_black = 0x7f06022f;

  public static final int wk_font_assist = 0x7f060230;

  public static final int wk_font_main = 0x7f060231;

  public static final int wk_font_minor = 0x7f060232;

  public static final int wk_line_color = 0x7f060233;

  public static final int wk_theme_font_color = 0x7f060234;

  public static final int wk_white = 0x7f060235;

  public static final int ysf_album_dropdown_count_text = 0x7f060236;

  public static final int ysf_album_dropdown_thumbnail_placeholder = 0x7f060237;

  public static final int ysf_album_dropdown_title_text = 0x7f060238;

  public static final int ysf_album_empty_view = 0x7f060239;

  public static final int ysf_album_popup_bg = 0x7f06023a;

  /**
   * Index 0x23b = 571, the first of the ysf_ entries, which continue to the end of the class.
   * These make up 86 of the 657 fields (0x290 − 0x23b + 1 = 86).
   */
  public static final int ysf_black = 0x7f06023b;

  public static final int ysf_black_222222 = 0x7f06023c;

  public static final int ysf_black_2b2b2b = 0x7f06023d;

  public static final int ysf_black_30000000 = 0x7f06023e;

  public static final int ysf_black_333333 = 0x7f06023f;

  public static final int ysf_black_80000000 = 0x7f060240;

  public static final int ysf_black_b3000000 = 0x7f060241;

  public static final int ysf_blue_337EFF = 0x7f060242;

  public static final int ysf_blue_4F82AE = 0x7f060243;

  public static final int ysf_blue_5092e1 = 0x7f060244;

  public static final int ysf_blue_529DF9 = 0x7f060245;

  public static final int ysf_blue_5e94e2 = 0x7f060246;

  public static final int ysf_blue_61a7ea = 0x7f060247;

  public static final int ysf_blue_81d4fa = 0x7f060248;

  public static final int ysf_blue_9ac0fe = 0x7f060249;

  public static final int ysf_blue_bbd6f5 = 0x7f06024a;

  public static final int ysf_blue_cbe0ff = 0x7f06024b;

  public static final int ysf_bot_logistic_text_color_selector = 0x7f06024c;

  public static final int ysf_bot_logistic_time_color_selector = 0x7f06024d;

  public static final int ysf_btn_common_text_color_selector = 0x7f06024e;

  public static final int ysf_button_color_state_list = 0x7f06024f;

  public static final int ysf_capture = 0x7f060250;

  public static final int ysf_check_original_radio_disable = 0x7f060251;

  public static final int ysf_color_EBEDF0 = 0x7f060252;

  public static final int ysf_edit_text_border_default = 0x7f060253;

  public static final int ysf_evaluation_dialog_select_text_selector = 0x7f060254;

  public static final int ysf_evaluator_label_color = 0x7f060255;

  public static final int ysf_file_colorAccent = 0x7f060256;

  public static final int ysf_file_colorPrimary = 0x7f060257;

  public static final int ysf_file_colorPrimaryDark = 0x7f060258;

  public static final int ysf_file_defaultColor = 0x7f060259;

  public static final int ysf_file_gray = 0x7f06025a;

  public static final int ysf_file_lightgray = 0x7f06025b;

  public static final int ysf_file_pick_item_text_color = 0x7f06025c;

  public static final int ysf_grey_555555 = 0x7f06025d;

  public static final int ysf_grey_666666 = 0x7f06025e;

  public static final int ysf_grey_76838F = 0x7f06025f;

  /**
   * Index 0x260 = 608. As elsewhere, the digits in the name carry no meaning to this class. Only
   * the stored ID reaches the resource lookup.
   */
  public static final int ysf_grey_9976838F = 0x7f060260;

  public static final int ysf_grey_999999 = 0x7f060261;

  public static final int ysf_grey_DDDDDD = 0x7f060262;

  public static final int ysf_grey_E1E3E6 = 0x7f060263;

  public static final int ysf_grey_EFEFEF = 0x7f060264;

  public static final int ysf_grey_F5F6F7 = 0x7f060265;

  public static final int ysf_grey_F9F9F9 = 0x7f060266;

  public static final int ysf_grey_b1b1b1 = 0x7f060267;

  public static final int ysf_grey_b3b3b3 = 0x7f060268;

  public static final int ysf_grey_c5c4c4 = 0x7f060269;

  public static final int ysf_grey_cccccc = 0x7f06026a;

  public static final int ysf_grey_d9d9d9 = 0x7f06026b;

  public static final int ysf_grey_dbdbdb = 0x7f06026c;

  public static final int ysf_grey_e0e0e0 = 0x7f06026d;

  public static final int ysf_grey_e4e4e4 = 0x7f06026e;

  public static final int ysf_grey_e6e6e6 = 0x7f06026f;

  public static final int ysf_grey_eaeaea = 0x7f060270;

  public static final int ysf_grey_ededed = 0x7f060271;

  public static final int ysf_grey_f1f1f1 = 0x7f060272;

  public static final int ysf_grey_f3f3f3 = 0x7f060273;

  public static final int ysf_grey_f7f7f7 = 0x7f060274;

  public static final int ysf_grey_fafafa = 0x7f060275;

  public static final int ysf_grey_pressed = 0x7f060276;

  public static final int ysf_input_panel_text_757572 = 0x7f060277;

  public static final int ysf_item_checkCircle_borderColor = 0x7f060278;

  public static final int ysf_item_placeholder = 0x7f060279;

  public static final int ysf_line_color_E9E9E9 = 0x7f06027a;

  public static final int ysf_notification_bg = 0x7f06027b;

  public static final int ysf_notification_text = 0x7f06027c;

  public static final int ysf_picker_unselected_color = 0x7f06027d;

  public static final int ysf_play_audio_mode_background = 0x7f06027e;

  public static final int ysf_recording_background_color = 0x7f06027f;

  public static final int ysf_red_9d3b39 = 0x7f060280;

  public static final int ysf_red_e64340 = 0x7f060281;

  public static final int ysf_red_f25058 = 0x7f060282;

  public static final int ysf_robot_evaluate_text_selector = 0x7f060283;

  public static final int ysf_text_link_color_blue = 0x7f060284;

  public static final int ysf_theme_color_disabled = 0x7f060285;

  public static final int ysf_theme_color_pressed = 0x7f060286;

  public static final int ysf_tips_background_fff9e2 = 0x7f060287;

  public static final int ysf_tips_text_c08722 = 0x7f060288;

  public static final int ysf_title_bar_text_color_dark_selector = 0x7f060289;

  public static final int ysf_title_bar_text_color_light_selector = 0x7f06028a;

  public static final int ysf_title_bar_title_color = 0x7f06028b;

  public static final int ysf_transparent = 0x7f06028c;

  public static final int ysf_transparent_color = 0x7f06028d;

  /**
   * Index 0x28e = 654, two before the end. Together with the entries above, it shows that each
   * field's value is 0x7f060000 plus its zero-based position.
   */
  public static final int ysf_white = 0x7f06028e;

  public static final int ysf_white_99FFFFFF = 0x7f06028f;

  /**
   * Last field, index 0x290 = 656, so the class holds 657 constants. Its decimal value is
   * 2131099648 + 656 = 2131100304, the largest number in this class.
   */
  public static final int ysf_window_background = 0x7f060290;

  /**
   * The only constructor is private, so javac adds no public default one and no code outside this
   * class can call new R$color(). All access goes through the static fields.
   */
  private R$color() {}
}
