/*
 * Keeps translation entries in one SQLite table named pdf. PdfOpenHelper creates that table, and
 * drops and recreates it when the schema version changes. openDatabase puts a connection into the
 * static db field, and clearAll, deleteById, queryAll and insertRecord all run against that field.
 * db is null until openDatabase has run, so openDatabase must be called first. queryAll turns each
 * row into a PdfRecord for the UI.
 */
package app.pdf.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class PdfDatabase {

    /**
     * Static, so every PdfDatabase instance shares one connection; openDatabase is the only code
     * here that assigns it.
     */
    public static SQLiteDatabase db;

    public PdfOpenHelper helper;

    public PdfDatabase(Context context) {
        // Opens the file pdf.db at schema version 1; raising the version makes onUpgrade drop
        // every stored row.
        this.helper = new PdfOpenHelper(context, "pdf.db", null, 1);
    }


    public static class PdfOpenHelper extends SQLiteOpenHelper {
        public PdfOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase database) {
            // Column names are quoted with backticks because from and to are SQL keywords; id
            // autoincrements, so deleted ids are not handed out again.
            database.execSQL("create table pdf (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `from_flag` INTEGER,`to_flag` INTEGER,`from` TEXT, `to` TEXT,`from_text` TEXT, `to_text` TEXT, `from_code` TEXT, `to_code` TEXT, `native_text` TEXT, `datetime_text` TEXT, `from_supported` TEXT,`to_supported` TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            // An upgrade throws the old table and all its rows away rather than migrating them.
            database.execSQL("DROP TABLE IF EXISTS pdf");
            onCreate(database);
        }
    }

    public void clearAll() {
        db.execSQL("delete from pdf;");
    }

    /**
     * Since id is the primary key, this removes at most one row; an unknown id deletes nothing and
     * raises no error.
     */
    public void deleteById(int id) {
        db.execSQL("delete from pdf where id=" + id);
    }

    // Reads all rows, newest first; returns null when the table is empty or the query fails.
    public ArrayList<PdfRecord> queryAll() {
        Cursor cursor;
        ArrayList<PdfRecord> records = null;
        Cursor rowCursor = null;
        try {
            // A distinct query with no selection and no ORDER BY, so rows arrive in whatever order
            // SQLite returns them.
            cursor = db.query(true, "pdf", new String[]{"`id`", "`from`", "`to`", "`from_text`", "`to_text`", "`from_code`", "`to_code`", "`native_text`", "`datetime_text`", "`from_flag`", "`to_flag`","`from_supported`","`to_supported`"}, null, null, null, null, null, null);
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    rowCursor = cursor;
                    // Walking from the last row back to before the first reverses the cursor
                    // order: rows at positions 0, 1, 2 are added as 2, 1, 0.
                    rowCursor.moveToLast();
                    records = new ArrayList<>();
                    while (!rowCursor.isBeforeFirst()) {
                        // Columns are looked up by bare name, and to_code is read before from_code
                        // to match the argument order of PdfRecord's constructor.
                        records.add(new PdfRecord(rowCursor.getInt(rowCursor.getColumnIndex("id")),
                                rowCursor.getString(rowCursor.getColumnIndex("from")),
                                rowCursor.getString(rowCursor.getColumnIndex("to")),
                                rowCursor.getString(rowCursor.getColumnIndex("from_text")),
                                rowCursor.getString(rowCursor.getColumnIndex("to_text")),
                                rowCursor.getString(rowCursor.getColumnIndex("to_code")),
                                rowCursor.getString(rowCursor.getColumnIndex("from_code")),
                                rowCursor.getString(rowCursor.getColumnIndex("native_text")),
                                rowCursor.getString(rowCursor.getColumnIndex("datetime_text")),
                                rowCursor.getInt(rowCursor.getColumnIndex("from_flag")),
                                rowCursor.getInt(rowCursor.getColumnIndex("to_flag")),
                                rowCursor.getString(rowCursor.getColumnIndex("from_supported")),
                                rowCursor.getString(rowCursor.getColumnIndex("to_supported"))
                        ));
                        rowCursor.moveToPrevious();
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (cursor != null) {
                    cursor.close();
                }
                // A failure while reading rows closes the cursor and returns what was collected so
                // far: null if it failed before the list was made, else a partial list.
                return records;
            } catch (Throwable t) {
                if (cursor != null) {
                    cursor.close();
                }
                throw t;
            }
        } catch (Exception e) {
            cursor = rowCursor;
            if (cursor != null) {
                cursor.close();
            }
            return records;
        } catch (Throwable t) {
            cursor = rowCursor;
            if (cursor != null) {
                cursor.close();
            }
            throw t;
        }
        return records;
    }

    /**
     * If a writable connection cannot be opened, it falls back to a read-only one, on which the
     * write methods cannot change data.
     */
    public void openDatabase() {
        try {
            db = this.helper.getWritableDatabase();
        } catch (SQLiteException e) {
            db = this.helper.getReadableDatabase();
        }
    }

    /**
     * The flags come first here, unlike in PdfRecord's constructor; the result of insert, -1 on
     * failure, is discarded.
     */
    public void insertRecord(int fromFlag, int toFlag, String fromLanguage, String toLanguage, String fromText, String toText, String fromCode, String toCode, String nativeText, String datetimeText, String supportFrom, String supportTo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("`from_flag`", fromFlag);
        contentValues.put("`to_flag`", toFlag);
        contentValues.put("`from`", fromLanguage);
        contentValues.put("`to`", toLanguage);
        contentValues.put("`from_text`", fromText);
        contentValues.put("`to_text`", toText);
        contentValues.put("`from_code`", fromCode);
        contentValues.put("`to_code`", toCode);
        contentValues.put("`native_text`", nativeText);
        contentValues.put("`datetime_text`", datetimeText);
        contentValues.put("`from_supported`", supportFrom);
        contentValues.put("`to_supported`", supportTo);
        db.insert("pdf", null, contentValues);
    }
}
