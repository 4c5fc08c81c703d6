/*
 * Defines the SQLite schema for three lookup tables, City, District and Type, each with an integer
 * primary key plus text name and number columns. District also stores a city_number column, which
 * MySQLiteDatabase filters on when reading districts back.
 */
package SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建立表
 */
public class MySQLite extends SQLiteOpenHelper {

    public MySQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    //创建表
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file is first created, so schema edits here never
        // reach installs that already have the file.
        String create_City = "Create table "+ MySQLiteValues.Table_City +"(" + MySQLiteValues.city_id + " integer primary key,"
                + MySQLiteValues.city_name + " text," + MySQLiteValues.city_number + " text)";
        String create_District = "Create table " + MySQLiteValues.Table_District + "(" + MySQLiteValues.dist_id + " integer primary key,"
                + MySQLiteValues.dist_name + " text," + MySQLiteValues.dist_number + " text,"+MySQLiteValues.city_number+" text)";
        String create_Type = "Create table " + MySQLiteValues.Table_Type + "(" + MySQLiteValues.type_id + " integer primary key,"
                + MySQLiteValues.type_name + " text," +MySQLiteValues.type_number + " text)";
        db.execSQL(create_City);
        db.execSQL(create_District);
        db.execSQL(create_Type);
    }

    /**
     * Empty, so raising the version that MySQLiteDatabase passes leaves existing tables as they
     * are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
