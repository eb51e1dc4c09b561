/*
 * Keeps location records in one SQLite table through SQLiteOpenHelper. addLocation inserts a row,
 * getAllLocations reads every row back into LocationClass objects by column position,
 * getAllLocationCount counts the rows, and del or deleteAllLocation empty the table. On any
 * version change the table is dropped and recreated, so stored rows do not survive a
 * DATABASE_VERSION bump.
 */
package com.dorderen.tmcuserguard.SQLiteDatabasePackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorderen.tmcuserguard.ClassPackage.LocationClass;

import java.util.ArrayList;
import java.util.List;

public class LocationsDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "locationManager";

    /**
     * Only del assigns this field; every other method opens its own local handle from the helper.
     */
    private SQLiteDatabase mDB;

    private static final String TABLE_LOCATION = "location";

    private static final String KEY_ID = "id";
    private static final String KEY_LAT = "lat";
    private static final String KEY_LOG = "log";
    private static final String KEY_AREA = "area";
    private static final String KEY_OTHER = "other";
    private static final String KEY_DATETIME = "datetime";

    public LocationsDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id is INTEGER PRIMARY KEY, so SQLite assigns a new rowid when an insert leaves it out.
        // All other columns are TEXT.
        String CREATE_LOCATION_TABLE = "CREATE TABLE " + TABLE_LOCATION + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_LAT + " TEXT,"
                + KEY_LOG + " TEXT," + KEY_AREA + " TEXT," + KEY_OTHER + " TEXT," + KEY_DATETIME + " TEXT)";

        db.execSQL(CREATE_LOCATION_TABLE);
    }

    /**
     * Passing a null where clause makes delete remove every row and return how many it removed,
     * for example 3 after three inserts.
     */
    public int del(){
        mDB = this.getWritableDatabase();
        return mDB.delete(TABLE_LOCATION, null , null);
    }

    /**
     * Has the same effect as del, but runs raw SQL that returns no count, and closes the database
     * afterwards.
     */
    public void deleteAllLocation() {
        final SQLiteDatabase db = this.getWritableDatabase();
        final String query = " delete from location";
        db.execSQL(query);
        db.close();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCATION);

        // Create tables again
        onCreate(db);
    }

    /**
     * The id is never put into values, so SQLite assigns it. The insert result is not checked.
     */
    public void addLocation(LocationClass location) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_LAT, location.getLat());
        values.put(KEY_LOG, location.getLog());
        values.put(KEY_AREA, location.getArea());
        values.put(KEY_OTHER, location.getOther());
        values.put(KEY_DATETIME, location.getDatetime());
        // Inserting Row
        db.insert(TABLE_LOCATION, null, values);
        db.close(); // Closing database connection
    }

    public List<LocationClass> getAllLocations() {
        List<LocationClass> locationList = new ArrayList<>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_LOCATION;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                LocationClass location = new LocationClass();
                // Columns are read by index, so the indexes here must match the CREATE TABLE
                // order: id, lat, log, area, other, datetime. The id comes back as text and is
                // parsed to int.
                location.setId(Integer.parseInt(cursor.getString(0)));
                location.setLat(cursor.getString(1));
                location.setLog(cursor.getString(2));
                location.setArea(cursor.getString(3));
                location.setOther(cursor.getString(4));
                location.setDatetime(cursor.getString(5));

                locationList.add(location);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return locationList;
    }

    public int getAllLocationCount() {
        // Counts by loading every row and taking the cursor's size, and returns 0 for an empty
        // table.
        String countQuery = "SELECT  * FROM " + TABLE_LOCATION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
}
