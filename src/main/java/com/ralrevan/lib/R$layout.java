/*
 * Maps layout names to their resource IDs, one compile-time int constant each. These are the
 * values LayoutInflater.inflate and Activity.setContentView accept. Names are in ASCII order and
 * values rise with them, so the abc_ group comes first, then design_, mtrl_, notification_,
 * select_ and support_, and the wk_ group last. Any class that copied a value keeps it until
 * recompiled.
 */
package com.ralrevan.lib;

public final class R$layout {
    /**
     * Values within a prefix group sit close together, for example 2131492878 to 2131492905 for
     * the abc_ entries. Only sort position links them, so never step from one ID to another by
     * arithmetic.
     */
    public static final int abc_action_bar_title_item = 2131492878;
    public static final int abc_action_bar_up_container = 2131492879;
    public static final int abc_action_menu_item_layout = 2131492880;
    public static final int abc_action_menu_layout = 2131492881;
    public static final int abc_action_mode_bar = 2131492882;
    public static final int abc_action_mode_close_item_material = 2131492883;
    public static final int abc_activity_chooser_view = 2131492884;
    public static final int abc_activity_chooser_view_list_item = 2131492885;
    public static final int abc_alert_dialog_button_bar_material = 2131492886;
    public static final int abc_alert_dialog_material = 2131492887;
    public static final int abc_alert_dialog_title_material = 2131492888;
    public static final int abc_cascading_menu_item_layout = 2131492889;
    public static final int abc_dialog_title_material = 2131492890;
    public static final int abc_expanded_menu_layout = 2131492891;
    public static final int abc_list_menu_item_checkbox = 2131492892;
    public static final int abc_list_menu_item_icon = 2131492893;
    public static final int abc_list_menu_item_layout = 2131492894;
    public static final int abc_list_menu_item_radio = 2131492895;
    public static final int abc_popup_menu_header_item_layout = 2131492896;
    public static final int abc_popup_menu_item_layout = 2131492897;
    public static final int abc_screen_content_include = 2131492898;
    public static final int abc_screen_simple = 2131492899;
    public static final int abc_screen_simple_overlay_action_mode = 2131492900;
    public static final int abc_screen_toolbar = 2131492901;
    public static final int abc_search_dropdown_item_icons_2line = 2131492902;
    public static final int abc_search_view = 2131492903;
    public static final int abc_select_dialog_material = 2131492904;
    public static final int abc_tooltip = 2131492905;
    /**
     * Between abc_tooltip (2131492905) and design_bottom_navigation_item (2131493049) the values
     * jump by 144. Only the relative order of the IDs is meaningful.
     */
    public static final int design_bottom_navigation_item = 2131493049;
    public static final int design_bottom_sheet_dialog = 2131493050;
    public static final int design_layout_snackbar = 2131493051;
    public static final int design_layout_snackbar_include = 2131493052;
    public static final int design_layout_tab_icon = 2131493053;
    public static final int design_layout_tab_text = 2131493054;
    public static final int design_menu_item_action_area = 2131493055;
    public static final int design_navigation_item = 2131493056;
    public static final int design_navigation_item_header = 2131493057;
    public static final int design_navigation_item_separator = 2131493058;
    public static final int design_navigation_item_subheader = 2131493059;
    public static final int design_navigation_menu = 2131493060;
    public static final int design_navigation_menu_item = 2131493061;
    /**
     * The mtrl_ snackbar layouts are two IDs, 2131493527 and 2131493528, separate from the design_
     * snackbar pair above.
     */
    public static final int mtrl_layout_snackbar = 2131493527;
    public static final int mtrl_layout_snackbar_include = 2131493528;
    public static final int notification_action = 2131493540;
    public static final int notification_action_tombstone = 2131493541;
    public static final int notification_template_custom_big = 2131493548;
    public static final int notification_template_icon_group = 2131493549;
    public static final int notification_template_part_chronometer = 2131493553;
    public static final int notification_template_part_time = 2131493554;
    public static final int select_dialog_item_material = 2131493587;
    public static final int select_dialog_multichoice_material = 2131493588;
    public static final int select_dialog_singlechoice_material = 2131493589;
    public static final int support_simple_spinner_dropdown_item = 2131493591;
    /**
     * The wk_dialog_ entries run without gaps from 2131493636 to 2131493640, sorted by name.
     */
    public static final int wk_dialog_default_content = 2131493636;
    public static final int wk_dialog_default_layout = 2131493637;
    /**
     * As with the button IDs, these follow name order: one_bt (2131493638), three_bt (2131493639),
     * two_bt (2131493640). Choose by name, not by value or count.
     */
    public static final int wk_dialog_one_bt = 2131493638;
    public static final int wk_dialog_three_bt = 2131493639;
    public static final int wk_dialog_two_bt = 2131493640;
    public static final int wk_item_search_history = 2131493641;
    public static final int wk_item_tab_unread_layout = 2131493642;
    public static final int wk_multiple_type_abnormal_layout = 2131493643;
    /**
     * wk_toolbar_input_layout (2131493645) comes before wk_toolbar_layout (2131493646) because 'i'
     * sorts before 'l'. The step of two from wk_multiple_type_abnormal_layout (2131493643) shows
     * values are not packed.
     */
    public static final int wk_toolbar_input_layout = 2131493645;
    public static final int wk_toolbar_layout = 2131493646;

    /**
     * Private so the class cannot be instantiated.
     */
    private R$layout() {
    }
}
