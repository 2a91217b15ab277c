package br.com.draroria.controller;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import br.com.draroria.model.BusinessModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads business rows with their phones and addresses. The image column is read only by
 * getImageByBusiness, so the models carry no image.
 */
public class BusinessController {

    private static String TABLE_NAME = "business";
    private static String COLUMN_ID = "_id";
    private static String COLUMN_CATEGORY_ID = "categoryId";
    private static String COLUMN_NAME = "name";
    private static String COLUMN_IMAGE = "image";
    /**
     * The image is left out so list queries never load the BLOB. Keep this order, because parseAll
     * reads by position.
     */
    private static String[] COLUMNS = new String[]{COLUMN_ID, COLUMN_CATEGORY_ID, COLUMN_NAME};

    private DatabaseHelper helper;
    private SQLiteDatabase database;
    private PhoneController phoneController;
    private AddressController addressController;

    public BusinessController(Context context) {
        helper = new DatabaseHelper(context);
        // Opened once here; every query of this controller reuses this handle.
        database = helper.getReadableDatabase();
        phoneController = new PhoneController(context);
        addressController = new AddressController(context);
    }

    public List<BusinessModel> getBusinessByCategory(int id) {
        return parseAll(database.query(TABLE_NAME, COLUMNS,
                COLUMN_CATEGORY_ID + "= ?", new String[]{String.valueOf(id)}, null, null, null));
    }

    public List<BusinessModel> getAllBusinessByName(String name) {
        // Matches the term anywhere in the name. A % or _ typed in the term also acts as a LIKE
        // wildcard.
        return parseAll(database.query(TABLE_NAME, COLUMNS,
                COLUMN_NAME + " like ?", new String[]{"%" + name + "%"}, null, null, null));
    }

    /**
     * Returns null when no business has the id.
     */
    public BusinessModel getBusinessById(int id) {
        List<BusinessModel> list = parseAll(database.query(TABLE_NAME, COLUMNS,
                COLUMN_ID + "= ?", new String[]{String.valueOf(id)}, null, null, null));
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Decodes the business's image BLOB; null when there is no such business.
     */
    public Bitmap getImageByBusiness(int id) {
        Bitmap image = null;
        Cursor cursor = database.query(TABLE_NAME, new String[]{COLUMN_IMAGE},
                COLUMN_ID + "= ?", new String[]{String.valueOf(id)}, null, null, null);
        if (cursor.moveToFirst()) {
            byte[] blob = cursor.getBlob(0);
            // decodeByteArray returns null when the bytes are not an image it can decode.
            image = BitmapFactory.decodeByteArray(blob, 0, blob.length);
        }
        cursor.close();
        return image;
    }

    /**
     * Reads by position, so columns must come as id, categoryId, name, as COLUMNS lists them.
     */
    private List<BusinessModel> parseAll(Cursor cursor) {
        List<BusinessModel> list = new ArrayList<BusinessModel>();
        // On an empty result the cursor starts after the last row, so the loop never runs and the
        // list is empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // The image argument stays null; getImageByBusiness loads it separately.
            BusinessModel model = new BusinessModel(cursor.getInt(0), cursor.getString(2), null);
            // Each row runs two more queries, one for phones and one for addresses, so 10 rows
            // cost 20 extra queries.
            model.setPhones(phoneController.getPhonesByBusiness(model.getId()));
            model.setAddresses(addressController.getAddressesByBusiness(model.getId()));
            list.add(model);
            cursor.moveToNext();
        }
        cursor.close();
        return list;
    }
}
