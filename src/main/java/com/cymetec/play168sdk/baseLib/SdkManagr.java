/*
 * Groups the SDK's callback interfaces: AsyncListener receives the status@@@body string from
 * RequestAsync, and SDKListener receives LoginSDK's results.
 */
package com.cymetec.play168sdk.baseLib;

public class SdkManagr {

	public interface FinishListener {
		void SdkFinish();
	}

	public interface AsyncListener {
		void DoSyncResult(String result);
	}

	public interface CheckDNSListener {
		void CheckDNSComplete(String httpstatus, String result, String DNS_URL);
	}

	public interface OnBackPressedListener {
		void doBack();
	}

	public interface SDKListener {
		void didReceiveGameAccountFailWithError(String reason);

		void didReceiveGameAccount(String gameAccount);

		/**
		 * LoginSDK calls this with (false, true) when no session is stored, and after a check it
		 * passes bNeedLogin as the opposite of bSuccess.
		 */
		void checkSessionComplete(boolean bSuccess, boolean bNeedLogin);
	}
}
