/*
 * Reads address rows from the local SQLite database and turns each row into an AddressModel. The
 * constructor opens a readable database through DatabaseHelper and keeps it for the object's life.
 * Both lookups query it, walk the cursor from the first row to the last, build models with parse,
 * and close the cursor before returning. One lookup matches an exact business id and the other a
 * substring of the path column.
 */
package br.com.draroria.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.draroria.model.AddressModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressController {

    private static String TABLE_NAME = "address";
    private static String COLUMN_ID = "_id";
    private static String COLUMN_BUSINESS_ID = "businessId";
    private static String COLUMN_PATH = "path";

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public AddressController(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getReadableDatabase();
    }

    /**
     * Returns an empty list when no row has this businessId.
     */
    public List<AddressModel> getAddressesByBusiness(int id) {
        List<AddressModel> list = new ArrayList<AddressModel>();
        Cursor cursor = database.query(TABLE_NAME,
                new String[]{COLUMN_ID, COLUMN_BUSINESS_ID, COLUMN_PATH},
                COLUMN_BUSINESS_ID + "= ?", new String[]{String.valueOf(id)}, null, null, null);

        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(parse(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    public List<AddressModel> getAllAddressesByPath(String path) {
        List<AddressModel> list = new ArrayList<AddressModel>();
        String query = "select * from " + TABLE_NAME + " where path like ?";
        // The term is wrapped in % wildcards so it matches anywhere inside path. For example,
        // "Brasil" matches "Av. Brasil, 100". It is passed as a bound argument rather than spliced
        // into the SQL text.
        Cursor cursor = database.rawQuery(query, new String[]{"%" + path + "%"});

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            list.add(parse(cursor));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }

    /**
     * Reads columns by position, so _id, businessId and path must come first, in that order. The
     * other query selects all columns, so it relies on the table's own column order.
     */
    private AddressModel parse(Cursor cursor) {
        return new AddressModel(
                cursor.getInt(0),
                cursor.getInt(1),
                cursor.getString(2)
        );
    }
}
