/*
 * Maps drawable names to int identifiers, one public static final int per name, with no methods
 * and no other state. Callers read a field by name and pass the number on. Most fields are
 * initialized inline as compile-time constants, which javac copies into every class that reads
 * them, so changing one of those values only takes effect in callers once they are recompiled too.
 * Seven fields are blank finals that get their values in the static block at the end, so reads of
 * them go through this class at run time and first trigger its initialization.
 */
package app.drawables;

/**
 * The class declares no constructor, so Java gives it a public default one; an instance would
 * carry no instance fields, and every value here is read statically.
 */
public final class DrawableIds
{
	/**
	 * Values rise in step with the alphabetical order of the names, from 2131165238 here to
	 * 2131165642 on the last field, and no two fields share a value, so each number picks out
	 * exactly one name.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131165238;
	public static final int abc_action_bar_item_background_material = 2131165239;
	public static final int abc_btn_borderless_material = 2131165240;
	public static final int abc_btn_check_material = 2131165241;
	public static final int abc_btn_check_material_anim = 2131165242;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131165243;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131165244;
	public static final int abc_btn_colored_material = 2131165245;
	public static final int abc_btn_default_mtrl_shape = 2131165246;
	public static final int abc_btn_radio_material = 2131165247;
	public static final int abc_btn_radio_material_anim = 2131165248;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131165249;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131165250;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165251;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165252;
	public static final int abc_cab_background_internal_bg = 2131165253;
	public static final int abc_cab_background_top_material = 2131165254;
	public static final int abc_cab_background_top_mtrl_alpha = 2131165255;
	public static final int abc_control_background_material = 2131165256;
	public static final int abc_dialog_material_background = 2131165257;
	public static final int abc_edit_text_material = 2131165258;
	public static final int abc_ic_ab_back_material = 2131165259;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131165260;
	public static final int abc_ic_clear_material = 2131165261;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165262;
	public static final int abc_ic_go_search_api_material = 2131165263;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165264;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131165265;
	public static final int abc_ic_menu_overflow_material = 2131165266;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165267;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165268;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131165269;
	public static final int abc_ic_search_api_material = 2131165270;
	public static final int abc_ic_voice_search_api_material = 2131165271;
	public static final int abc_item_background_holo_dark = 2131165272;
	public static final int abc_item_background_holo_light = 2131165273;
	public static final int abc_list_divider_material = 2131165274;
	public static final int abc_list_divider_mtrl_alpha = 2131165275;
	public static final int abc_list_focused_holo = 2131165276;
	public static final int abc_list_longpressed_holo = 2131165277;
	public static final int abc_list_pressed_holo_dark = 2131165278;
	public static final int abc_list_pressed_holo_light = 2131165279;
	public static final int abc_list_selector_background_transition_holo_dark = 2131165280;
	public static final int abc_list_selector_background_transition_holo_light = 2131165281;
	public static final int abc_list_selector_disabled_holo_dark = 2131165282;
	public static final int abc_list_selector_disabled_holo_light = 2131165283;
	public static final int abc_list_selector_holo_dark = 2131165284;
	public static final int abc_list_selector_holo_light = 2131165285;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165286;
	public static final int abc_popup_background_mtrl_mult = 2131165287;
	public static final int abc_ratingbar_indicator_material = 2131165288;
	public static final int abc_ratingbar_material = 2131165289;
	public static final int abc_ratingbar_small_material = 2131165290;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131165291;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165292;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165293;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131165294;
	public static final int abc_scrubber_track_mtrl_alpha = 2131165295;
	public static final int abc_seekbar_thumb_material = 2131165296;
	public static final int abc_seekbar_tick_mark_material = 2131165297;
	public static final int abc_seekbar_track_material = 2131165298;
	public static final int abc_spinner_mtrl_am_alpha = 2131165299;
	public static final int abc_spinner_textfield_background_material = 2131165300;
	/**
	 * Values jump from 2131165300 to 2131165303 here, so adding one to the previous field gives
	 * 2131165301, which no field holds; neighbouring fields are not always one apart.
	 */
	public static final int abc_switch_thumb_material = 2131165303;
	public static final int abc_switch_track_mtrl_alpha = 2131165304;
	public static final int abc_tab_indicator_material = 2131165305;
	public static final int abc_tab_indicator_mtrl_alpha = 2131165306;
	public static final int abc_text_cursor_material = 2131165307;
	/**
	 * Another gap: 2131165308 through 2131165310 have no field, so these identifiers cannot be
	 * derived from one another by an offset.
	 */
	public static final int abc_textfield_activated_mtrl_alpha = 2131165311;
	public static final int abc_textfield_default_mtrl_alpha = 2131165312;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131165313;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131165314;
	public static final int abc_textfield_search_material = 2131165315;
	public static final int abc_vector_test = 2131165316;
	/**
	 * 2131165317 is skipped between abc_vector_test and this field.
	 */
	public static final int avd_hide_password = 2131165318;
	public static final int avd_show_password = 2131165319;
	/**
	 * The sequence jumps from 2131165319 to 2131165352 here, a gap of 33 values with no field.
	 */
	public static final int btn_checkbox_checked_mtrl = 2131165352;
	public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165353;
	public static final int btn_checkbox_unchecked_mtrl = 2131165354;
	public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165355;
	public static final int btn_radio_off_mtrl = 2131165356;
	public static final int btn_radio_off_to_on_mtrl_animation = 2131165357;
	public static final int btn_radio_on_mtrl = 2131165358;
	public static final int btn_radio_on_to_off_mtrl_animation = 2131165359;
	/**
	 * The sequence jumps again, from 2131165359 on the previous field to 2131165394.
	 */
	public static final int design_bottom_navigation_item_background = 2131165394;
	public static final int design_fab_background = 2131165395;
	public static final int design_ic_visibility = 2131165396;
	public static final int design_ic_visibility_off = 2131165397;
	/**
	 * Blank final with no initializer; the static block assigns it 2131165398, which sits between
	 * 2131165397 above and 2131165399 below, so the ascending order holds once initialization
	 * runs.
	 */
	public static final int design_password_eye;
	public static final int design_snackbar_background = 2131165399;
	/**
	 * 2131165399 to 2131165427 is a gap, and the next field jumps again to 2131165452.
	 */
	public static final int ic_clock_black_24dp = 2131165427;
	public static final int ic_keyboard_black_24dp = 2131165452;
	public static final int ic_mtrl_checked_circle = 2131165465;
	public static final int ic_mtrl_chip_checked_black = 2131165466;
	public static final int ic_mtrl_chip_checked_circle = 2131165467;
	public static final int ic_mtrl_chip_close_circle = 2131165468;
	public static final int material_cursor_drawable = 2131165510;
	/**
	 * Blank final, assigned 2131165511 in the static block, between 2131165510 and 2131165512.
	 */
	public static final int material_ic_calendar_black_24dp;
	public static final int material_ic_clear_black_24dp = 2131165512;
	/**
	 * Blank final, assigned 2131165513 in the static block.
	 */
	public static final int material_ic_edit_black_24dp;
	public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165514;
	public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165515;
	public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165516;
	public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165517;
	public static final int material_ic_menu_arrow_down_black_24dp = 2131165518;
	public static final int material_ic_menu_arrow_up_black_24dp = 2131165519;
	public static final int mtrl_dialog_background = 2131165522;
	/**
	 * This field and the next are blank finals, assigned 2131165523 and 2131165524 in the static
	 * block, filling the run between 2131165522 and 2131165525.
	 */
	public static final int mtrl_dropdown_arrow;
	public static final int mtrl_ic_arrow_drop_down;
	public static final int mtrl_ic_arrow_drop_up = 2131165525;
	/**
	 * Blank final, assigned 2131165526 in the static block, between 2131165525 and 2131165527.
	 */
	public static final int mtrl_ic_cancel;
	public static final int mtrl_ic_error = 2131165527;
	public static final int mtrl_popupmenu_background = 2131165528;
	public static final int mtrl_popupmenu_background_dark = 2131165529;
	public static final int mtrl_tabs_default_indicator = 2131165530;
	/**
	 * Blank final, assigned 2131165531 in the static block, between 2131165530 above and
	 * 2131165532 below.
	 */
	public static final int navigation_empty_icon;
	public static final int notification_action_background = 2131165532;
	public static final int notification_bg = 2131165533;
	public static final int notification_bg_low = 2131165534;
	public static final int notification_bg_low_normal = 2131165535;
	public static final int notification_bg_low_pressed = 2131165536;
	public static final int notification_bg_normal = 2131165537;
	public static final int notification_bg_normal_pressed = 2131165538;
	public static final int notification_icon_background = 2131165539;
	public static final int notification_template_icon_bg = 2131165540;
	public static final int notification_template_icon_low_bg = 2131165541;
	public static final int notification_tile_bg = 2131165542;
	public static final int notify_panel_notification_icon_bg = 2131165543;
	/**
	 * The sequence jumps from 2131165543 on the previous field to 2131165640.
	 */
	public static final int test_custom_background = 2131165640;
	public static final int tooltip_frame_dark = 2131165641;
	public static final int tooltip_frame_light = 2131165642;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// Java requires each blank static final to be assigned exactly once before the initializer
		// ends: dropping an assignment here, or adding an inline initializer to one of these
		// fields as well, is a compile error. Because these fields are not constant expressions,
		// they cannot serve as switch case labels or annotation element values, unlike the
		// inline-initialized fields above.
		design_password_eye = 2131165398;
		material_ic_calendar_black_24dp = 2131165511;
		material_ic_edit_black_24dp = 2131165513;
		mtrl_dropdown_arrow = 2131165523;
		mtrl_ic_arrow_drop_down = 2131165524;
		mtrl_ic_cancel = 2131165526;
		// Last of the seven assignments; once this block completes, every field holds its value
		// and the whole table ascends without a repeat.
		navigation_empty_icon = 2131165531;
	}
}
