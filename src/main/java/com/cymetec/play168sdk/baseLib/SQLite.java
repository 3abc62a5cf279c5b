/*
 * Keeps a local database with an area-code table and a table for the play-now guest account.
 * GameAccount is used as a single slot: InsertGameAccount clears it before inserting,
 * CheckGameAccount reads its first row, and DeleteGameAccount empties it. Callers open an
 * instance, call one method and close it.
 */
package com.cymetec.play168sdk.baseLib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLite extends SQLiteOpenHelper {

	/** The stored play-now (guest) account. */
	public static class PlayNowResult {
		public boolean isExist = false;
		public String Account = "";
		public String UCBSession = "";
	}

	public SQLite(Context context) {
		// Database version 1; onUpgrade is empty, so raising this number leaves the existing
		// tables as they are.
		super(context, "Cymetec.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE AreaCode (ChineseName TEXT, EnglishName TEXT, CountryCode TEXT, AlphaCode TEXT)");
		db.execSQL("CREATE TABLE GameAccount (Account TEXT, UCBSession TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public PlayNowResult CheckGameAccount() {
		// When there is no row, isExist stays false and both strings stay empty.
		PlayNowResult result = new PlayNowResult();
		Cursor c = getReadableDatabase().query("GameAccount", new String[] { "Account", "UCBSession" },
				null, null, null, null, null);
		if (c.moveToFirst()) {
			result.isExist = true;
			result.Account = c.getString(0);
			result.UCBSession = c.getString(1);
		}
		c.close();
		return result;
	}

	public void InsertGameAccount(String account, String session) {
		// Clearing the table first keeps at most one guest row.
		DeleteGameAccount();
		ContentValues values = new ContentValues();
		values.put("Account", account);
		values.put("UCBSession", session);
		getWritableDatabase().insert("GameAccount", null, values);
	}

	public void DeleteGameAccount() {
		getWritableDatabase().delete("GameAccount", null, null);
	}

	public boolean CheckAreaCodeEXISTS() {
		// Returns true once any row exists, so a list only partly inserted also counts as present.
		return DatabaseUtils.queryNumEntries(getReadableDatabase(), "AreaCode") > 0;
	}

	public void InsertAreaCode(AreaData[] list) {
		SQLiteDatabase db = getWritableDatabase();
		// Each row is inserted on its own, with no transaction around the loop.
		for (AreaData item : list) {
			ContentValues values = new ContentValues();
			values.put("ChineseName", item.getChineseName());
			values.put("EnglishName", item.getEnglishName());
			values.put("CountryCode", item.getCountryCode());
			values.put("AlphaCode", item.getAlphaCode());
			db.insert("AreaCode", null, values);
		}
	}
}
