/*
 * Carries the game ID, the language code and the forceBind and showPlayButton switches, which
 * LoginSDK fills and the login fragments read; it is Serializable so it can travel in an Intent
 * extra and in fragment arguments.
 */
package com.cymetec.play168sdk;

import java.io.Serializable;

/** What the login screens need; travels to MainFTA as extra "com.cymetec.LoginSDK.LoginInfo". */
public class LoginInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String gameID;

	/**
	 * A number stored as text: LoginSDK.request parses it with Integer.parseInt to pick the
	 * Multilingual texts.
	 */
	private String language;

	private String action;

	private boolean forceBind = false;

	private boolean showPlayButton = false;

	public LoginInfo(String gameID, String language) {
		this.gameID = gameID;
		this.language = language;
	}

	public String getGameID() {
		return gameID;
	}

	public String getLanguage() {
		return language;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public boolean isForceBind() {
		return forceBind;
	}

	public void setForceBind(boolean forceBind) {
		this.forceBind = forceBind;
	}

	public boolean isShowPlayButton() {
		return showPlayButton;
	}

	public void setShowPlayButton(boolean showPlayButton) {
		this.showPlayButton = showPlayButton;
	}
}
