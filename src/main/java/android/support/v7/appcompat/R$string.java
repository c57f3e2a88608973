/*
 * Maps string resource names to the integer IDs that Android resource lookups take. The constants
 * are compile-time ints that callers copy into their own code when compiled, and the class keeps
 * no state.
 */
package android.support.v7.appcompat;

/**
 * Every ID here carries the prefix 0x7f08, so the type byte 0x08 marks them as one resource type
 * and the low 16 bits give the entry index; for example, 0x7f08000A is entry 10.
 */
public final class R$string
{
	// strings
	// ---------------------------------------------------------------------------
	public static final int abc_action_bar_home_description = 0x7f080000;
	public static final int abc_action_bar_home_description_format = 0x7f080001;
	public static final int abc_action_bar_home_subtitle_description_format = 0x7f080002;
	public static final int abc_action_bar_up_description = 0x7f080003;
	public static final int abc_action_menu_overflow_description = 0x7f080004;
	public static final int abc_action_mode_done = 0x7f080005;
	public static final int abc_activity_chooser_view_see_all = 0x7f080006;
	public static final int abc_activitychooserview_choose_application = 0x7f080007;
	public static final int abc_capital_off = 0x7f080008;
	public static final int abc_capital_on = 0x7f080009;
	public static final int abc_search_hint = 0x7f08000A;
	public static final int abc_searchview_description_clear = 0x7f08000B;
	public static final int abc_searchview_description_query = 0x7f08000C;
	public static final int abc_searchview_description_search = 0x7f08000D;
	public static final int abc_searchview_description_submit = 0x7f08000E;
	public static final int abc_searchview_description_voice = 0x7f08000F;
	public static final int abc_shareactionprovider_share_with = 0x7f080010;
	public static final int abc_shareactionprovider_share_with_application = 0x7f080011;
	public static final int abc_toolbar_collapse_description = 0x7f080012;
	/**
	 * Indices jump from 0x0012 to 0x003F here. Lookups use the value, so gaps do no harm as long
	 * as each value stays unique.
	 */
	public static final int search_menu_title = 0x7f08003F;
	public static final int status_bar_notification_info_overflow = 0x7f080040;


	// fonts
	// ---------------------------------------------------------------------------
	public static final int abc_font_family_body_1_material = 0x7f080045;
	/**
	 * Although they sit under their own heading, these constants carry the same type byte 0x08 as
	 * those above, so they are string resources too; the first one is entry 0x0045 and this one is
	 * 0x0046.
	 */
	public static final int abc_font_family_body_2_material = 0x7f080046;
	public static final int abc_font_family_button_material = 0x7f080047;
	public static final int abc_font_family_caption_material = 0x7f080048;
	public static final int abc_font_family_display_1_material = 0x7f080049;
	public static final int abc_font_family_display_2_material = 0x7f08004A;
	public static final int abc_font_family_display_3_material = 0x7f08004B;
	public static final int abc_font_family_display_4_material = 0x7f08004C;
	public static final int abc_font_family_headline_material = 0x7f08004D;
	public static final int abc_font_family_menu_material = 0x7f08004E;
	public static final int abc_font_family_subhead_material = 0x7f08004F;
	/**
	 * At 0x0050, this is the highest entry index in the class.
	 */
	public static final int abc_font_family_title_material = 0x7f080050;
}
