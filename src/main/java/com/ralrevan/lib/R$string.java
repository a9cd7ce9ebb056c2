/*
 * Maps string-resource names to IDs used with Context.getString or Resources.getString, which
 * return the text for the current locale. Each field is a compile-time constant copied into the
 * classes that read it. Names follow ASCII order and values rise with them.
 */
package com.ralrevan.lib;

public final class R$string {
    /**
     * Each value is an ID, not text. Passing 2131820545 where a CharSequence is expected is a type
     * error, while passing it to a method that takes an int ID looks up the string.
     */
    public static final int abc_action_bar_home_description = 2131820545;
    public static final int abc_action_bar_up_description = 2131820546;
    public static final int abc_action_menu_overflow_description = 2131820547;
    public static final int abc_action_mode_done = 2131820548;
    public static final int abc_activity_chooser_view_see_all = 2131820549;
    public static final int abc_activitychooserview_choose_application = 2131820550;
    public static final int abc_capital_off = 2131820551;
    public static final int abc_capital_on = 2131820552;
    public static final int abc_menu_alt_shortcut_label = 2131820553;
    public static final int abc_menu_ctrl_shortcut_label = 2131820554;
    public static final int abc_menu_delete_shortcut_label = 2131820555;
    public static final int abc_menu_enter_shortcut_label = 2131820556;
    public static final int abc_menu_function_shortcut_label = 2131820557;
    public static final int abc_menu_meta_shortcut_label = 2131820558;
    public static final int abc_menu_shift_shortcut_label = 2131820559;
    public static final int abc_menu_space_shortcut_label = 2131820560;
    public static final int abc_menu_sym_shortcut_label = 2131820561;
    public static final int abc_prepend_shortcut_label = 2131820562;
    public static final int abc_search_hint = 2131820563;
    public static final int abc_searchview_description_clear = 2131820564;
    public static final int abc_searchview_description_query = 2131820565;
    public static final int abc_searchview_description_search = 2131820566;
    public static final int abc_searchview_description_submit = 2131820567;
    public static final int abc_searchview_description_voice = 2131820568;
    public static final int abc_shareactionprovider_share_with = 2131820569;
    public static final int abc_shareactionprovider_share_with_application = 2131820570;
    public static final int abc_toolbar_collapse_description = 2131820571;
    /**
     * app_name (2131820597) follows abc_toolbar_collapse_description (2131820571) with a step of
     * 26, so values are sparse across groups.
     */
    public static final int app_name = 2131820597;
    public static final int appbar_scrolling_view_behavior = 2131820598;
    public static final int bottom_sheet_behavior = 2131820615;
    public static final int character_counter_content_description = 2131820668;
    public static final int character_counter_pattern = 2131820670;
    public static final int fab_transformation_scrim_behavior = 2131820783;
    public static final int fab_transformation_sheet_behavior = 2131820784;
    public static final int hide_bottom_view_on_scroll_behavior = 2131820815;
    public static final int mtrl_chip_close_icon_content_description = 2131820940;
    public static final int password_toggle_content_description = 2131821033;
    public static final int path_password_eye = 2131821034;
    public static final int path_password_eye_mask_strike_through = 2131821035;
    public static final int path_password_eye_mask_visible = 2131821036;
    public static final int path_password_strike_through = 2131821037;
    public static final int search_menu_title = 2131821200;
    public static final int status_bar_notification_info_overflow = 2131821270;
    /**
     * The wk_ strings run without gaps from 2131821393 to 2131821400 in name order. Still, fetch
     * each by its own name.
     */
    public static final int wk_cancel = 2131821393;
    public static final int wk_confirm = 2131821394;
    public static final int wk_ignore = 2131821395;
    public static final int wk_its_empty_inside = 2131821396;
    public static final int wk_lib_max_view_one = 2131821397;
    public static final int wk_load_data_error = 2131821398;
    public static final int wk_no_netword = 2131821399;
    public static final int wk_reload = 2131821400;

    /**
     * Private so the class cannot be instantiated.
     */
    private R$string() {
    }
}
