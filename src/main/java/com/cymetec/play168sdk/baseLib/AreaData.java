/*
 * Holds one area's Chinese name, English name, country code and alpha code, with a getter and
 * setter per field; SQLite.InsertAreaCode writes each field into the column of the same name.
 */
package com.cymetec.play168sdk.baseLib;

public class AreaData {

	private String ChineseName;

	private String EnglishName;

	private String CountryCode;

	private String AlphaCode;

	public String getChineseName() {
		return ChineseName;
	}

	public void setChineseName(String chineseName) {
		ChineseName = chineseName;
	}

	public String getEnglishName() {
		return EnglishName;
	}

	public void setEnglishName(String englishName) {
		EnglishName = englishName;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getAlphaCode() {
		return AlphaCode;
	}

	public void setAlphaCode(String alphaCode) {
		AlphaCode = alphaCode;
	}
}
