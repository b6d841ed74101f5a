// Stand-in for the Basic4Android runtime's SQL: an SQLiteDatabase.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Holds one SQLiteDatabase; Initialize must precede ExecQuery and Close, and Close nulls it so
 * reuse needs Initialize.
 */
public class SQL {
    private SQLiteDatabase db;

    /** Opens dir/fileName (closing what this object had open before). */
    public void Initialize(String dir, String fileName, boolean createIfNecessary) {
        if (db != null)
            db.close();
        db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
                createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : SQLiteDatabase.OPEN_READWRITE);
    }

    public Cursor ExecQuery(String query) {
        return db.rawQuery(query, null);
    }

    public void Close() {
        db.close();
        db = null;
    }

    public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
        public void setPosition(int position) {
            getObject().moveToPosition(position);
        }

        public String GetString(String columnName) {
            Cursor c = getObject();
            return c.getString(c.getColumnIndexOrThrow(columnName));
        }

        public void Close() {
            getObject().close();
        }
    }
}
