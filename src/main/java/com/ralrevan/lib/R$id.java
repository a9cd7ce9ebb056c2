/*
 * Holds the view ID constants this library's code and layouts use, one public static final int per
 * name, for use with Android calls such as View.findViewById. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it. Changing a value here reaches
 * other classes only after they are recompiled. The class has no state or behavior beyond these
 * values.
 */
package com.ralrevan.lib;

/**
 * Entries are listed in ASCII order of their names, and their values rise in that same order. For
 * example, searchMenuCancel (2131297861) comes just before search_badge (2131297862) because 'M'
 * sorts before '_'. A new name must be placed, and numbered, by that order.
 */
public final class R$id {
    /**
     * Values are not contiguous: action_bar_container is 2131296326 and the next entry,
     * action_bar_root, is 2131296328. Never derive one ID by adding an offset to another unless
     * the values are checked.
     */
    public static final int action_bar = 2131296324;
    public static final int action_bar_activity_content = 2131296325;
    public static final int action_bar_container = 2131296326;
    public static final int action_bar_root = 2131296328;
    public static final int action_bar_spinner = 2131296329;
    public static final int action_bar_subtitle = 2131296330;
    public static final int action_bar_title = 2131296331;
    public static final int action_container = 2131296332;
    public static final int action_context_bar = 2131296333;
    public static final int action_divider = 2131296334;
    public static final int action_image = 2131296335;
    public static final int action_menu_divider = 2131296337;
    public static final int action_menu_presenter = 2131296338;
    public static final int action_mode_bar = 2131296339;
    public static final int action_mode_bar_stub = 2131296340;
    public static final int action_mode_close_button = 2131296341;
    public static final int action_text = 2131296342;
    public static final int actions = 2131296343;
    public static final int activity_chooser_view_content = 2131296346;
    public static final int add = 2131296347;
    public static final int alertTitle = 2131296351;
    public static final int async = 2131296362;
    public static final int auto = 2131296370;
    public static final int blocking = 2131296388;
    public static final int bottom = 2131296389;
    public static final int btAction = 2131296406;
    /**
     * These IDs follow name order, not the counting in their names: btOne is 2131296411, btThree
     * 2131296414 and btTwo 2131296415. Code that needs the buttons as first, second and third must
     * name each constant rather than sort them by value.
     */
    public static final int btOne = 2131296411;
    public static final int btThree = 2131296414;
    public static final int btTwo = 2131296415;
    public static final int buttonPanel = 2131296431;
    public static final int center = 2131296467;
    public static final int checkbox = 2131296494;
    public static final int chronometer = 2131296498;
    public static final int container = 2131296559;
    public static final int content = 2131296561;
    public static final int contentPanel = 2131296562;
    public static final int coordinator = 2131296579;
    public static final int custom = 2131296582;
    public static final int customPanel = 2131296583;
    public static final int decor_content_parent = 2131296601;
    public static final int default_activity_button = 2131296602;
    public static final int design_bottom_sheet = 2131296604;
    public static final int design_menu_item_action_area = 2131296605;
    public static final int design_menu_item_action_area_stub = 2131296606;
    public static final int design_menu_item_text = 2131296607;
    public static final int design_navigation_view = 2131296608;
    public static final int edit_query = 2131296637;
    public static final int empty = 2131296645;
    public static final int end = 2131296648;
    public static final int expand_activities_button = 2131296692;
    public static final int expanded_menu = 2131296695;
    public static final int fill = 2131296711;
    public static final int filled = 2131296714;
    public static final int fixed = 2131296725;
    public static final int forever = 2131296762;
    public static final int ghost_view = 2131296771;
    public static final int group_divider = 2131296796;
    public static final int home = 2131296828;
    public static final int icon = 2131296834;
    public static final int icon_group = 2131296835;
    public static final int image = 2131296847;
    public static final int imgPhoto = 2131296868;
    public static final int info = 2131296889;
    public static final int italic = 2131296903;
    public static final int item_touch_helper_previous_elevation = 2131296906;
    public static final int iv_clock = 2131296933;
    public static final int iv_delete = 2131296954;
    /**
     * The step from iv_delete (2131296954) to labeled (2131297120) is 166. The size of a step
     * reflects only sort position and how values are spread, never how two views relate.
     */
    public static final int labeled = 2131297120;
    public static final int largeLabel = 2131297121;
    public static final int left = 2131297142;
    /**
     * line1 and line3 differ by two (2131297153 and 2131297155), so these two are not adjacent
     * values.
     */
    public static final int line1 = 2131297153;
    public static final int line3 = 2131297155;
    public static final int linear = 2131297158;
    public static final int listMode = 2131297161;
    public static final int list_item = 2131297162;
    public static final int load_error = 2131297390;
    public static final int loading = 2131297394;
    public static final int masked = 2131297408;
    public static final int message = 2131297423;
    public static final int mini = 2131297466;
    public static final int mtrl_child_content_container = 2131297491;
    public static final int mtrl_internal_children_alpha_tag = 2131297492;
    public static final int multiply = 2131297503;
    public static final int navigation_header_container = 2131297517;
    public static final int net_error = 2131297518;
    public static final int none = 2131297528;
    public static final int normal = 2131297529;
    public static final int notification_background = 2131297532;
    public static final int notification_main_column = 2131297533;
    public static final int notification_main_column_container = 2131297534;
    /**
     * offset_0 through offset_5 run without gaps from 2131297541 to 2131297546. Here offset_0 + 3
     * equals offset_3, but that holds only while the values stay as listed, so refer to each by
     * name.
     */
    public static final int offset_0 = 2131297541;
    public static final int offset_1 = 2131297542;
    public static final int offset_2 = 2131297543;
    public static final int offset_3 = 2131297544;
    public static final int offset_4 = 2131297545;
    public static final int offset_5 = 2131297546;
    /**
     * offset_loss_1 through offset_loss_5 continue the same run, 2131297547 to 2131297551,
     * directly after offset_5.
     */
    public static final int offset_loss_1 = 2131297547;
    public static final int offset_loss_2 = 2131297548;
    public static final int offset_loss_3 = 2131297549;
    public static final int offset_loss_4 = 2131297550;
    public static final int offset_loss_5 = 2131297551;
    public static final int outline = 2131297558;
    public static final int parallax = 2131297573;
    public static final int parentPanel = 2131297575;
    public static final int parent_matrix = 2131297576;
    public static final int pin = 2131297626;
    public static final int progress_circular = 2131297647;
    public static final int progress_horizontal = 2131297648;
    public static final int radial = 2131297669;
    public static final int radio = 2131297670;
    public static final int right = 2131297698;
    public static final int right_icon = 2131297707;
    public static final int right_side = 2131297709;
    public static final int save_non_transition_alpha = 2131297841;
    public static final int screen = 2131297851;
    /**
     * Uppercase letters sort before lowercase ones. That is why scrollView (2131297856) precedes
     * scrollable (2131297860), even though 'V' and 'a' are the same position in a case-blind sort.
     */
    public static final int scrollIndicatorDown = 2131297854;
    public static final int scrollIndicatorUp = 2131297855;
    public static final int scrollView = 2131297856;
    public static final int scrollable = 2131297860;
    public static final int searchMenuCancel = 2131297861;
    public static final int search_badge = 2131297862;
    public static final int search_bar = 2131297863;
    public static final int search_button = 2131297864;
    public static final int search_close_btn = 2131297865;
    public static final int search_edit_frame = 2131297866;
    public static final int search_go_btn = 2131297867;
    public static final int search_mag_icon = 2131297868;
    public static final int search_plate = 2131297869;
    public static final int search_src_text = 2131297870;
    public static final int search_voice_btn = 2131297871;
    public static final int select_dialog_listview = 2131297874;
    public static final int selected = 2131297876;
    public static final int shortcut = 2131297892;
    public static final int smallLabel = 2131297900;
    public static final int snackbar_action = 2131297905;
    public static final int snackbar_text = 2131297906;
    public static final int spacer = 2131297912;
    public static final int split_action_bar = 2131297913;
    public static final int src_atop = 2131297916;
    public static final int src_in = 2131297917;
    public static final int src_over = 2131297918;
    public static final int start = 2131297921;
    public static final int stretch = 2131297932;
    public static final int submenuarrow = 2131297933;
    public static final int submit_area = 2131297934;
    public static final int sweep = 2131297939;
    public static final int tabMode = 2131297946;
    public static final int tag_transition_group = 2131297956;
    public static final int tag_unhandled_key_event_manager = 2131297957;
    public static final int tag_unhandled_key_listeners = 2131297958;
    /**
     * text and text2 are adjacent values (2131297967, 2131297968) but distinct IDs. Passing one
     * where the other is expected finds a different view or none.
     */
    public static final int text = 2131297967;
    public static final int text2 = 2131297968;
    public static final int textSpacerNoButtons = 2131297971;
    public static final int textSpacerNoTitle = 2131297972;
    public static final int textinput_counter = 2131297981;
    public static final int textinput_error = 2131297982;
    public static final int textinput_helper_text = 2131297983;
    public static final int time = 2131297991;
    public static final int title = 2131297995;
    public static final int titleDividerNoCustom = 2131297996;
    public static final int title_template = 2131298001;
    /**
     * Java names are case-sensitive: toolBar (2131298005) and toolbarTitle (2131298011) are
     * separate IDs whose names differ in one letter's case. A mistyped case either fails to
     * compile or selects a different ID.
     */
    public static final int toolBar = 2131298005;
    public static final int toolBarImgDelete = 2131298006;
    public static final int toolBarImgSearch = 2131298007;
    public static final int toolbarInput = 2131298010;
    public static final int toolbarTitle = 2131298011;
    public static final int top = 2131298014;
    public static final int topPanel = 2131298017;
    public static final int touch_outside = 2131298023;
    public static final int transition_current_scene = 2131298024;
    public static final int transition_layout_save = 2131298025;
    public static final int transition_position = 2131298026;
    public static final int transition_scene_layoutid_cache = 2131298027;
    public static final int transition_transform = 2131298028;
    /**
     * tvContent (2131298043) and tv_content (2131298200) are two unrelated IDs. The underscore
     * form sorts later because '_' comes after 'C' in ASCII, which also gives it the larger value.
     */
    public static final int tvContent = 2131298043;
    public static final int tvInfo = 2131298054;
    public static final int tvTitle = 2131298076;
    public static final int tvUnread = 2131298079;
    public static final int tv_content = 2131298200;
    public static final int uniform = 2131298755;
    public static final int unlabeled = 2131298756;
    public static final int up = 2131298757;
    public static final int view_offset_helper = 2131298817;
    public static final int visible = 2131298841;
    /**
     * wrap_content is the last name in sort order and so holds the largest value in this class,
     * 2131298864.
     */
    public static final int wrap_content = 2131298864;

    /**
     * A private constructor, with no other constructor declared and no instance created inside the
     * class, keeps the class from ever being instantiated. Only its static fields are reachable.
     */
    private R$id() {
    }
}
