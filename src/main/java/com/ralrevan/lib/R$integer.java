/*
 * Maps integer-resource names to their IDs as compile-time int constants, read through Android's
 * Resources API. Callers that use the constants keep the copied values until they are recompiled.
 */
package com.ralrevan.lib;

public final class R$integer {
    /**
     * Each field is an ID that refers to an integer resource, not the integer itself.
     * abc_config_activityDefaultDur holds 2131361792, which must go through Resources.getInteger
     * to get the stored number.
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int app_bar_elevation_anim_duration = 2131361795;
    public static final int bottom_sheet_slide_duration = 2131361796;
    public static final int cancel_button_image_alpha = 2131361797;
    public static final int config_tooltipAnimTime = 2131361798;
    public static final int design_snackbar_text_max_lines = 2131361799;
    public static final int design_tab_indicator_anim_duration_ms = 2131361800;
    public static final int hide_password_duration = 2131361801;
    public static final int mtrl_btn_anim_delay_ms = 2131361803;
    public static final int mtrl_btn_anim_duration_ms = 2131361804;
    public static final int mtrl_chip_anim_duration = 2131361810;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361811;
    public static final int show_password_duration = 2131361814;
    public static final int status_bar_notification_info_maxnum = 2131361815;

    /**
     * Private so the class cannot be instantiated.
     */
    private R$integer() {
    }
}
