package br.com.draroria.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.draroria.model.CategoryModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads category rows. Every list it returns is a new ArrayList, and empty when nothing matches.
 */
public class CategoryController {

    private static String TABLE_NAME = "category";
    private static String COLUMN_ID = "_id";
    private static String COLUMN_NAME = "name";

    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public CategoryController(Context context) {
        helper = new DatabaseHelper(context);
        // Opened once here; both queries reuse this handle.
        database = helper.getReadableDatabase();
    }

    public List<CategoryModel> getAllCategories() {
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NAME},
                null, null, null, null, null);
        return parseAll(cursor);
    }

    public List<CategoryModel> getAllCategoriesByName(String name) {
        // Matches the term anywhere in the name. A % or _ typed in the term also acts as a LIKE
        // wildcard.
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_ID, COLUMN_NAME},
                COLUMN_NAME + " like ?", new String[]{"%" + name + "%"}, null, null, null);
        return parseAll(cursor);
    }

    private List<CategoryModel> parseAll(Cursor cursor) {
        // Must stay an ArrayList, because CategoryActivity casts the result to one.
        List<CategoryModel> list = new ArrayList<CategoryModel>();
        // On an empty result the loop never runs and the list stays empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Reads by position, so both column arrays must list id before name.
            list.add(new CategoryModel(cursor.getInt(0), cursor.getString(1)));
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
}
