package com.cymetec.play168sdk;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cymetec.play168sdk.baseLib.ColorString;
import com.cymetec.play168sdk.baseLib.SQLite;

/**
 * Shown while a play-now guest is stored: the guest's account, continue as the guest (id 4, not
 * with forceBind), and account (id 1), password (id 2) and bind (id 3) to bind the guest.
 */
public class LoginBindFT extends LoginFT {

	@Override
	protected void initView() {
		// MainFTA.playnowData must be set before this fragment builds its views, because its
		// Account and UCBSession are read with no null check.
		TextView guest = new TextView(getActivity());
		guest.setText(language.getGUEST_ACCOUNT() + MainFTA.playnowData.Account);
		guest.setTextColor(Color.parseColor(ColorString.Cymetec_Text_Color));
		layout.addView(guest);
		// With forceBind the guest cannot skip binding, so only the bind button leads on.
		if (!loginInfo.isForceBind()) {
			addButton(4, language.getCONTINUE(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This reuses the stored guest session without a request, so the SDKResult
					// carries a null server answer.
					LoginEnd(MainFTA.playnowData.UCBSession, null);
				}
			});
		}
		addFields(language.getBIND(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isFilled()) {
					request("/SDK/Bind.html", "Session", MainFTA.playnowData.UCBSession, "Account",
							Account.getText().toString(), "Password", Password.getText().toString());
				}
			}
		});
	}

	/** A bound guest is no longer kept. */
	@Override
	public void DoSyncResult(String result) {
		// The stored guest is deleted before super runs, so super would store a "Guest" field in
		// the bind reply again.
		if (result.startsWith("200@@@")) {
			SQLite sqlite = new SQLite(getActivity());
			sqlite.DeleteGameAccount();
			sqlite.close();
		}
		super.DoSyncResult(result);
	}
}
