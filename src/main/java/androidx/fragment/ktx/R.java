package androidx.fragment.ktx;

public final class R
{
	private R()
	{
	}

	public static final class attr
	{
		public static final int font                       = 0x7f0300f3;
		public static final int fontProviderAuthority      = 0x7f0300f5;
		public static final int fontProviderCerts          = 0x7f0300f6;
		public static final int fontProviderFetchStrategy  = 0x7f0300f7;
		public static final int fontProviderFetchTimeout   = 0x7f0300f8;
		public static final int fontProviderPackage        = 0x7f0300f9;
		public static final int fontProviderQuery          = 0x7f0300fa;
		public static final int fontStyle                  = 0x7f0300fb;
		public static final int fontVariationSettings      = 0x7f0300fc;
		public static final int fontWeight                 = 0x7f0300fd;
		public static final int ttcIndex                   = 0x7f03025f;
		public static final int alpha                      = 0x7f03002b;

		private attr()
		{
		}
	}

	public static final class color
	{
		public static final int notification_action_color_filter = 0x7f05006b;
		public static final int notification_icon_bg_color       = 0x7f05006c;

		public static final int ripple_material_light           = 0x7f05007a;
		public static final int secondary_text_default_material_light = 0x7f05007c;

		private color()
		{
		}
	}

	public static final class dimen
	{
		public static final int compat_button_inset_horizontal_material = 0x7f060051;
		public static final int compat_button_inset_vertical_material   = 0x7f060052;
		public static final int compat_button_padding_horizontal_material = 0x7f060053;
		public static final int compat_button_padding_vertical_material = 0x7f060054;
		public static final int compat_control_corner_material          = 0x7f060055;
		public static final int compat_notification_large_icon_max_height = 0x7f060056;
		public static final int compat_notification_large_icon_max_width  = 0x7f060057;

		public static final int notification_action_icon_size     = 0x7f0600cb;
		public static final int notification_action_text_size     = 0x7f0600cc;
		public static final int notification_big_circle_margin    = 0x7f0600cd;
		public static final int notification_content_margin_start = 0x7f0600cf;
		public static final int notification_large_icon_height    = 0x7f0600d0;
		public static final int notification_large_icon_width     = 0x7f0600d1;
		public static final int notification_main_column_padding_top = 0x7f0600d2;
		public static final int notification_media_narrow_margin = 0x7f0600d3;
		public static final int notification_right_icon_size     = 0x7f0600d4;
		public static final int notification_right_side_padding_top   = 0x7f0600d5;
		public static final int notification_small_icon_background_padding = 0x7f0600d6;
		public static final int notification_small_icon_size_as_large = 0x7f0600d7;
		public static final int notification_subtext_size        = 0x7f0600d8;
		public static final int notification_top_pad             = 0x7f0600d9;
		public static final int notification_top_pad_large_text  = 0x7f0600da;

		private dimen()
		{
		}
	}

	public static final class drawable
	{
		public static final int notification_action_background      = 0x7f07015a;
		public static final int notification_bg                     = 0x7f07015b;
		public static final int notification_bg_low                 = 0x7f07015c;
		public static final int notification_bg_low_normal          = 0x7f07015d;
		public static final int notification_bg_low_pressed         = 0x7f07015e;
		public static final int notification_bg_normal              = 0x7f07015f;
		public static final int notification_bg_normal_pressed      = 0x7f070160;
		public static final int notification_icon_background        = 0x7f070161;
		public static final int notification_template_icon_bg       = 0x7f070163;
		public static final int notification_template_icon_low_bg   = 0x7f070164;
		public static final int notification_tile_bg                = 0x7f070165;
		public static final int notify_panel_notification_icon_bg   = 0x7f070166;

		private drawable()
		{
		}
	}

	public static final class id
	{
		public static final int accessibility_action_clickable_span  = 0x7f090007;
		public static final int accessibility_custom_action_0        = 0x7f090008;
		public static final int accessibility_custom_action_1        = 0x7f090009;
		public static final int accessibility_custom_action_10       = 0x7f09000a;
		public static final int accessibility_custom_action_11       = 0x7f09000b;
		public static final int accessibility_custom_action_12       = 0x7f09000c;
		public static final int accessibility_custom_action_13       = 0x7f09000d;
		public static final int accessibility_custom_action_14       = 0x7f09000e;
		public static final int accessibility_custom_action_15       = 0x7f09000f;
		public static final int accessibility_custom_action_16       = 0x7f090010;
		public static final int accessibility_custom_action_17       = 0x7f090011;
		public static final int accessibility_custom_action_18       = 0x7f090012;
		public static final int accessibility_custom_action_19       = 0x7f090013;
		public static final int accessibility_custom_action_2        = 0x7f090014;
		public static final int accessibility_custom_action_20       = 0x7f090015;
		public static final int accessibility_custom_action_21       = 0x7f090016;
		public static final int accessibility_custom_action_22       = 0x7f090017;
		public static final int accessibility_custom_action_23       = 0x7f090018;
		public static final int accessibility_custom_action_24       = 0x7f090019;
		public static final int accessibility_custom_action_25       = 0x7f09001a;
		public static final int accessibility_custom_action_26       = 0x7f09001b;
		public static final int accessibility_custom_action_27       = 0x7f09001c;
		public static final int accessibility_custom_action_28       = 0x7f09001d;
		public static final int accessibility_custom_action_29       = 0x7f09001e;
		public static final int accessibility_custom_action_3        = 0x7f09001f;
		public static final int accessibility_custom_action_30       = 0x7f090020;
		public static final int accessibility_custom_action_31       = 0x7f090021;
		public static final int accessibility_custom_action_4        = 0x7f090022;
		public static final int accessibility_custom_action_5        = 0x7f090023;
		public static final int accessibility_custom_action_6        = 0x7f090024;
		public static final int accessibility_custom_action_7        = 0x7f090025;
		public static final int accessibility_custom_action_8        = 0x7f090026;
		public static final int accessibility_custom_action_9        = 0x7f090027;

		public static final int action_container = 0x7f090030;

		public static final int action_divider     = 0x7f090032;
		public static final int action_image       = 0x7f090033;
		public static final int action_text        = 0x7f09003d;
		public static final int actions            = 0x7f09003e;
		public static final int async              = 0x7f090045;
		public static final int blocking           = 0x7f09004a;
		public static final int chronometer        = 0x7f090054;
		public static final int dialog_button      = 0x7f090066;
		public static final int forever            = 0x7f090078;
		public static final int fragment_container_view_tag    = 0x7f090079;
		public static final int icon               = 0x7f090083;
		public static final int icon_group         = 0x7f090085;
		public static final int info               = 0x7f090089;
		public static final int italic             = 0x7f09008b;
		public static final int line1              = 0x7f090091;
		public static final int line3              = 0x7f090092;
		public static final int normal             = 0x7f0900d4;
		public static final int notification_background = 0x7f0900d5;
		public static final int notification_main_column = 0x7f0900d6;
		public static final int notification_main_column_container = 0x7f0900d7;
		public static final int right_icon         = 0x7f0900e8;
		public static final int right_side         = 0x7f0900e9;
		public static final int tag_accessibility_actions = 0x7f09011c;
		public static final int tag_accessibility_clickable_spans = 0x7f09011d;
		public static final int tag_accessibility_heading = 0x7f09011e;
		public static final int tag_accessibility_pane_title = 0x7f09011f;
		public static final int tag_screen_reader_focusable = 0x7f090120;

		public static final int tag_transition_group          = 0x7f090121;
		public static final int tag_unhandled_key_event_manager = 0x7f090122;
		public static final int tag_unhandled_key_listeners      = 0x7f090123;

		public static final int text                  = 0x7f090124;
		public static final int text2                 = 0x7f090125;
		public static final int time                  = 0x7f09012d;
		public static final int title                 = 0x7f09012f;

		private id()
		{
		}
	}

	public static final class integer
	{
		public static final int status_bar_notification_info_maxnum = 0x7f0a0013;
		private integer()
		{
		}
	}

	public static final class layout
	{
		public static final int custom_dialog                      = 0x7f0c001d;

		public static final int notification_action               = 0x7f0c0042;
		public static final int notification_action_tombstone     = 0x7f0c0043;

		public static final int notification_template_custom_big   = 0x7f0c004b;
		public static final int notification_template_icon_group   = 0x7f0c004c;
		public static final int notification_template_part_chronometer = 0x7f0c0050;
		public static final int notification_template_part_time      = 0x7f0c0051;

		private layout()
		{
		}
	}

	public static final class string
	{

		public static final int status_bar_notification_info_overflow = 0x7f0f005f;

		private string()
		{
		}
	}

	public static final class style
	{
		public static final int TextAppearance_Compat_Notification        = 0x7f100139;
		public static final int TextAppearance_Compat_Notification_Info   = 0x7f10013a;
		public static final int TextAppearance_Compat_Notification_Line2  = 0x7f10013c;
		public static final int TextAppearance_Compat_Notification_Time    = 0x7f10013f;
		public static final int TextAppearance_Compat_Notification_Title   = 0x7f100141;
		public static final int Widget_Compat_NotificationActionContainer  = 0x7f1001f4;
		public static final int Widget_Compat_NotificationActionText       = 0x7f1001f5;

		private style()
		{
		}
	}

	public static final class styleable
	{
		public static final int ColorStateListItem_android_color    = 0;
		public static final int ColorStateListItem_android_alpha    = 1;
		public static final int ColorStateListItem_alpha            = 2;

		public static final int[] ColorStateListItem = {
			16843173, 16843551, 2130903083
		};

		public static final int FontFamilyFont_android_font             = 0;
		public static final int FontFamilyFont_android_fontWeight        = 1;
		public static final int FontFamilyFont_android_fontStyle         = 2;
		public static final int FontFamilyFont_android_ttcIndex          = 3;
		public static final int FontFamilyFont_android_fontVariationSettings = 4;
		public static final int FontFamilyFont_font                        = 5;
		public static final int FontFamilyFont_fontStyle                  = 6;
		public static final int FontFamilyFont_fontVariationSettings      = 7;
		public static final int FontFamilyFont_fontWeight                 = 8;
		public static final int FontFamilyFont_ttcIndex                  = 9;

		public static final int[] FontFamilyFont = {
			16844082, 16844083, 16844095, 16844143, 16844144, 2130903283, 2130903291, 2130903292, 2130903293, 2130903647
		};

		public static final int FontFamily_fontProviderAuthority      = 0;
		public static final int FontFamily_fontProviderCerts          = 1;
		public static final int FontFamily_fontProviderFetchStrategy  = 2;
		public static final int FontFamily_fontProviderFetchTimeout    = 3;
		public static final int FontFamily_fontProviderPackage        = 4;
		public static final int FontFamily_fontProviderQuery          = 5;

		public static final int[] FontFamily = {
			2130903285, 2130903286, 2130903287, 2130903288, 2130903289, 2130903290
		};

		public static final int Fragment_android_name = 0;
		public static final int Fragment_android_id   = 1;
		public static final int Fragment_android_tag  = 2;

		public static final int[] Fragment = {
			16842755, 16842960, 16842961
		};

		public static final int GradientColorItem_android_color     = 0;
		public static final int GradientColorItem_android_offset    = 1;

		public static final int[] GradientColorItem = {
			16843173, 16844052
		};

		public static final int GradientColor_android_startColor     = 0;
		public static final int GradientColor_android_endColor       = 1;
		public static final int GradientColor_android_type           = 2;
		public static final int GradientColor_android_centerX        = 3;
		public static final int GradientColor_android_centerY        = 4;
		public static final int GradientColor_android_gradientRadius = 5;
		public static final int GradientColor_android_tileMode       = 6;
		public static final int GradientColor_android_centerColor     = 7;
		public static final int GradientColor_android_startX          = 8;
		public static final int GradientColor_android_startY          = 9;
		public static final int GradientColor_android_endX            = 10;
		public static final int GradientColor_android_endY            = 11;

		public static final int[] GradientColor = {
			16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
			16844048, 16844049, 16844050, 16844051
		};

		private styleable()
		{
		}
	}

	public static final class anim
	{
		public static final int fragment_close_enter         = 0x7f01001c;
		public static final int fragment_close_exit          = 0x7f01001d;
		public static final int fragment_fade_enter          = 0x7f01001e;
		public static final int fragment_fade_exit           = 0x7f01001f;
		public static final int fragment_fast_out_extra_slow_in = 0x7f010020;
		public static final int fragment_open_enter          = 0x7f010021;
		public static final int fragment_open_exit           = 0x7f010022;

		private anim()
		{
		}
	}
}
