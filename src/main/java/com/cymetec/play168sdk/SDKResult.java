package com.cymetec.play168sdk;

import java.io.Serializable;

/** MainFTA's result, extra "com.cymetec.LoginSDK.LoginResult": the HTTP status and the server's answer. */
public class SDKResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * LoginFT.LoginEnd, the one place shown that builds an SDKResult, always sets this to 200.
	 */
	private int httpStatus;

	/**
	 * This is null when the user continues as a stored guest.
	 */
	private String result;

	public SDKResult(int httpStatus, String result) {
		this.httpStatus = httpStatus;
		this.result = result;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public String getResult() {
		return result;
	}
}
