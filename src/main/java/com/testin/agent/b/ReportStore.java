/*
 * Keeps reports that wait to be sent in a SQLite table "report", where each row has an
 * autoincrement id, an action and the payload JSON text. add picks the row from the report type:
 * type "10" becomes "submit" with crash JSON, and any other type becomes "exception" with
 * exception JSON. Each method closes the helper after its single database call, so the next call
 * opens the database again.
 */
package com.testin.agent.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of reports that wait to be sent: each is kept as the action and payload it is
 * sent with.
 */
public class ReportStore extends SQLiteOpenHelper {

    public ReportStore(Context context) {
        super(context, "testin_reports.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // StoredReports reads rows in id order, so the autoincrement id is what keeps them oldest
        // first.
        db.execSQL("CREATE TABLE report (id INTEGER PRIMARY KEY AUTOINCREMENT, ac TEXT, data TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(ReportData reportData) {
        add(reportData);
    }

    public void add(ReportData reportData) {
        ContentValues values = new ContentValues();
        if ("10".equals(reportData.getType())) {
            values.put("ac", "submit");
            values.put("data", com.testin.agent.d.ReportBuilder.crashJSON(reportData));
        } else {
            values.put("ac", "exception");
            values.put("data", com.testin.agent.d.ReportBuilder.exceptionJSON(reportData));
        }
        getWritableDatabase().insert("report", null, values);
        close();
    }

    public int count() {
        // queryNumEntries counts every row; an empty table gives 0.
        int count = (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "report");
        close();
        return count;
    }
}
