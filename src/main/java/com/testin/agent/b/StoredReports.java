package com.testin.agent.b;

import android.content.Context;
import android.database.Cursor;

/**
 * Reads the stored reports for sending, oldest first.
 */
public class StoredReports {
    private final ReportStore store;
    /**
     * The id of the row that oldest() last returned. It stays -1 until then, and ids start at 1,
     * so delete(-1) or moveToBack(-1) before any oldest() matches no row.
     */
    private int lastId = -1;

    public StoredReports(Context context) {
        store = new ReportStore(context);
    }

    /** The oldest stored report, or null when none is stored. */
    public com.testin.agent.c.UploadItem oldest() {
        // Ordering by id with limit "1" gives the lowest id, which is the first in send order.
        Cursor cursor = store.getReadableDatabase().query("report", new String[] { "id", "ac", "data" },
                null, null, null, null, "id", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Remembered so that -1 in delete or moveToBack refers to this row.
            lastId = cursor.getInt(0);
            com.testin.agent.c.UploadItem item = new com.testin.agent.c.UploadItem();
            item.setAction(cursor.getString(1));
            item.setData(cursor.getString(2));
            return item;
        } finally {
            cursor.close();
            store.close();
        }
    }

    /** The server took report id (-1: the one oldest() returned): it is deleted. */
    public void delete(int id) {
        store.getWritableDatabase().delete("report", "id = ?",
                new String[] { String.valueOf(id == -1 ? lastId : id) });
        store.close();
    }

    /** The server refused report id (-1: the one oldest() returned): it stays stored, behind the others. */
    public void moveToBack(int id) {
        // Gives the row an id one above the highest. With ids 3, 5 and 7, row 3 becomes 8 and
        // oldest() reaches it last.
        store.getWritableDatabase().execSQL("UPDATE report SET id = (SELECT MAX(id) + 1 FROM report) WHERE id = ?",
                new Object[] { id == -1 ? lastId : id });
        store.close();
    }
}
