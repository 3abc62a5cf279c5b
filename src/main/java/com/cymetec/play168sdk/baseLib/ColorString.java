/*
 * Hex colour strings for the SDK's views, read with Color.parseColor as LoginBindFT does.
 */
package com.cymetec.play168sdk.baseLib;

public class ColorString {

	public static final String Cymetec_header_title_Color = "#1c2f5a";

	public static final String Cymetec_lineImg_Color = "#c8a24a";

	public static final String Cymetec_Hint_Color = "#5c5c5c";

	public static final String Cymetec_Text_Color = "#333333";
}
