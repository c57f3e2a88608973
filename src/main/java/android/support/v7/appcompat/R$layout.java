/*
 * Maps layout resource names to the integer IDs that Android resource calls take, such as
 * inflation calls that accept a layout ID. Each constant is a compile-time int, so callers copy
 * its value into their own code when they are compiled, and a changed value reaches them only
 * after they are recompiled. The class has no state and no methods, so there is no order of use.
 */
package android.support.v7.appcompat;

/**
 * The class is final and holds only static fields, so it serves purely as a namespace. Each value
 * follows the Android resource ID layout of package byte, type byte and 16-bit entry index; for
 * example, 0x7f040000 splits into package 0x7f, type 0x04 and entry 0x0000.
 */
public final class R$layout
{
	// layouts
	// ---------------------------------------------------------------------------
	public static final int abc_action_bar_title_item = 0x7f040000;
	/**
	 * Every layout ID in this class shares the prefix 0x7f04, so only the low 16 bits tell the
	 * entries apart; this one is entry 0x0003.
	 */
	public static final int abc_action_menu_item_layout = 0x7f040003;
	public static final int abc_action_menu_layout = 0x7f040004;
	public static final int abc_action_mode_close_item_material = 0x7f040006;
	public static final int abc_activity_chooser_view = 0x7f040007;
	public static final int abc_activity_chooser_view_list_item = 0x7f040008;
	public static final int abc_dialog_title_material = 0x7f04000C;
	public static final int abc_expanded_menu_layout = 0x7f04000D;
	public static final int abc_list_menu_item_checkbox = 0x7f04000E;
	public static final int abc_list_menu_item_icon = 0x7f04000F;
	public static final int abc_list_menu_item_layout = 0x7f040010;
	public static final int abc_list_menu_item_radio = 0x7f040011;
	public static final int abc_popup_menu_header_item_layout = 0x7f040012;
	public static final int abc_popup_menu_item_layout = 0x7f040013;
	public static final int abc_screen_simple = 0x7f040015;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f040016;
	public static final int abc_screen_toolbar = 0x7f040017;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f040018;
	public static final int abc_search_view = 0x7f040019;
	/**
	 * Entry indices jump here from 0x0019 to 0x0090. Lookups go by value, not by where a constant
	 * is declared, so reordering these lines changes nothing.
	 */
	public static final int notification_action = 0x7f040090;
	public static final int notification_action_tombstone = 0x7f040091;
	public static final int notification_media_action = 0x7f040092;
	public static final int notification_template_big_media = 0x7f040094;
	public static final int notification_template_big_media_custom = 0x7f040095;
	public static final int notification_template_big_media_narrow = 0x7f040096;
	public static final int notification_template_big_media_narrow_custom = 0x7f040097;
	public static final int notification_template_custom_big = 0x7f040098;
	public static final int notification_template_media = 0x7f04009B;
	public static final int notification_template_media_custom = 0x7f04009C;
	public static final int support_simple_spinner_dropdown_item = 0x7f0400AE;


	/**
	 * This group fills indices the first group skips, such as 0x0001 and 0x0002 between entries
	 * 0x0000 and 0x0003. Every value across both groups is distinct, and a repeated value would
	 * make two names resolve to one layout.
	 */
	public static final int abc_action_bar_up_container = 0x7f040001;
	public static final int abc_action_bar_view_list_nav_layout = 0x7f040002;
	public static final int abc_action_mode_bar = 0x7f040005;
	public static final int abc_alert_dialog_button_bar_material = 0x7f040009;
	public static final int abc_alert_dialog_material = 0x7f04000A;
	public static final int abc_alert_dialog_title_material = 0x7f04000B;
	public static final int abc_screen_content_include = 0x7f040014;
	public static final int abc_select_dialog_material = 0x7f04001A;
	public static final int notification_media_cancel_action = 0x7f040093;
	public static final int notification_template_icon_group = 0x7f040099;
	public static final int notification_template_lines_media = 0x7f04009A;
	public static final int notification_template_part_chronometer = 0x7f04009D;
	public static final int notification_template_part_time = 0x7f04009E;
	public static final int select_dialog_item_material = 0x7f0400A3;
	public static final int select_dialog_multichoice_material = 0x7f0400A4;
	public static final int select_dialog_singlechoice_material = 0x7f0400A5;
}
