/*
 * Reads phone rows from the local SQLite database and maps each one to a PhoneModel. A readable
 * database is opened once in the constructor and reused. Each lookup runs a query, turns every
 * cursor row into a model through parse, and closes the cursor before returning. Lookups are
 * either by exact business id or by a fragment of the number.
 */
package br.com.draroria.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.draroria.model.PhoneModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class PhoneController {

    private static String TABLE_NAME = "phone";
    private static String COLUMN_ID = "_id";
    private static String COLUMN_BUSINESS_ID = "businessId";
    private static String COLUMN_NUMBER = "number";

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public PhoneController(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getReadableDatabase();
    }

    /**
     * Gives an empty list when the business has no phones.
     */
    public List<PhoneModel> getPhonesByBusiness(int id) {
        List<PhoneModel> list = new ArrayList<PhoneModel>();
        Cursor cursor = database.query(TABLE_NAME,
                new String[]{COLUMN_ID, COLUMN_BUSINESS_ID, COLUMN_NUMBER},
                COLUMN_BUSINESS_ID + "= ?", new String[]{String.valueOf(id)}, null, null, null);

        // If the query finds nothing, the cursor is already past the end, so no model is built.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(parse(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<PhoneModel> getAllPhonesByNumber(String number) {
        List<PhoneModel> list = new ArrayList<PhoneModel>();
        String query = "select * from " + TABLE_NAME + " where number like ?";
        // The % on both sides makes this a substring match, so "2222" finds "3222-2222". The
        // fragment is a bound argument, not part of the SQL string.
        Cursor cursor = database.rawQuery(query, new String[]{"%" + number + "%"});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(parse(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Depends on _id, businessId and number being columns 0, 1 and 2. For the select * query, that
     * means the table's declared column order.
     */
    private PhoneModel parse(Cursor cursor) {
        return new PhoneModel(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2)
        );
    }
}
