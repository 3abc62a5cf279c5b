package com.cymetec.play168sdk.baseLib;

public class ColorString {

	public static final String Cymetec_header_title_Color = "#ffffff";

	public static final String Cymetec_lineImg_Color = "#c8a24a";

	public static final String Cymetec_Hint_Color = "#9a9a9a";

	public static final String Cymetec_Text_Color = "#333333";

	public static final String Cymetec_Button_Color = "#e08a1e";
}
