package com.testin.agent.b;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the stored reports for sending, oldest first.
 */
public class c {
    private final b a;
    private int b = -1;

    public c(Context context) {
        a = new b(context);
    }

    /** The oldest stored report, or null when none is stored. */
    public com.testin.agent.c.UploadItem b() {
        Cursor cursor = a.getReadableDatabase().query("report", new String[] { "id", "ac", "data" },
                null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            b = cursor.getInt(0);
            com.testin.agent.c.UploadItem item = new com.testin.agent.c.UploadItem();
            item.setAction(cursor.getString(1));
            item.setData(cursor.getString(2));
            return item;
        } finally {
            cursor.close();
            a.close();
        }
    }

    /** The server took report id (-1: the one b() returned): it is deleted. */
    public void a(int id) {
        a.getWritableDatabase().delete("report", "id = ?",
                new String[] { String.valueOf(id == -1 ? b : id) });
        a.close();
    }

    /** The server refused report id (-1: the one b() returned): it stays stored, behind the others. */
    public void b(int id) {
        a.getWritableDatabase().execSQL("UPDATE report SET id = (SELECT MAX(id) + 1 FROM report) WHERE id = ?",
                new Object[] { id == -1 ? b : id });
        a.close();
    }
}
