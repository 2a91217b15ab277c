/*
 * Installs a prebuilt SQLite database shipped in the app assets and replaces it only when the
 * asset changes. createDatabase hashes the asset with MD5Checksum and compares that with the
 * checksum stored in the database's version table. If they differ or no database opens, it deletes
 * the file, copies the asset over it and records the new checksum. The constructor sets the static
 * DATABASE_PATH that the helper methods rely on, so a helper must be built before they run.
 */
package br.com.draroria.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Name of both the asset file and the installed database file.
     */
    private static String DATABASE_NAME = "list-schema.db";
    /**
     * Where SQLiteOpenHelper stores DATABASE_NAME, taken from the context by the constructor.
     */
    private static String DATABASE_PATH;
    private Context context;

    public DatabaseHelper(Context context)
    {
        // Version 1 with empty onCreate and onUpgrade: the schema and data come only from the
        // copied asset.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
        DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
    }

    public Context getContext() {
        return context;
    }

    /**
     * Treats the database as present only if it opens read-only; on SQLiteException it logs and
     * reports false, which leads createDatabase to copy the asset.
     */
    private Boolean databaseExists()
    {
        SQLiteDatabase tmpDB = null;
        try
        {
            String path = DATABASE_PATH + DATABASE_NAME;
            tmpDB = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        }
        catch (SQLiteException e)
        {
            Log.e("tag", e.getMessage());
        }
        if(tmpDB != null)
        {
            tmpDB.close();
            return true;
        }
        return false;
    }

    /**
     * Streams the asset over the installed file in 64 KiB chunks until read returns no more bytes,
     * replacing whatever the helper had created there.
     */
    private void copyDatabase() throws IOException
    {
        String outputPath = DATABASE_PATH + DATABASE_NAME;
        InputStream myInput = context.getAssets().open(DATABASE_NAME);
        OutputStream myOutput = new FileOutputStream(outputPath);
        byte[] buffer = new byte[65536];
        int length;
        while ((length = myInput.read(buffer)) > 0)
        {
            myOutput.write(buffer, 0, length);
        }
        myOutput.flush();
        myOutput.close();
        myInput.close();
    }

    /**
     * Reads the first row of the version table; on SQLiteException the initial empty string is
     * returned instead of a stored checksum.
     */
    private String getCheckSum()
    {
        String checkSum = "";
        try
        {
            SQLiteDatabase checkDB = this.getReadableDatabase();

            Cursor c = checkDB.query("version", new String[] { "checkSum" }, null, null, null, null, null);

            c.moveToFirst();
            checkSum = c.getString(0);
            c.close();
            checkDB.close();
        }
        catch (SQLiteException e)
        {
        }
        return checkSum;
    }

    private void setCheckSum(String checkSum)
    {
        try
        {
            SQLiteDatabase checkDB = this.getWritableDatabase();

            String insertCheckSum = "insert into version values (?)";
            checkDB.execSQL(insertCheckSum, new Object[] { checkSum });
            checkDB.close();
        }
        catch (SQLiteException e)
        {
        }
    }

    public static void createDatabase(Context context) {
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        try {
            InputStream inputStream = context.getAssets().open(DATABASE_NAME);
            String checkSumFromAssets = MD5Checksum.checkSumFromStream(inputStream);
            inputStream.close();
            if(databaseHelper.databaseExists()) {
                String checkSum = databaseHelper.getCheckSum();
                if (checkSum.equalsIgnoreCase(checkSumFromAssets)) {
                    databaseHelper.close();
                    return;
                }
                // A differing checksum means the asset changed, so the installed file is deleted
                // before copying.
                File file = new File(DATABASE_PATH + DATABASE_NAME);
                file.delete();
            }
            //By calling this method an empty database will be created into
            //the default system path of this application so we are going to be able to overwrite
            //that database with the database here included in the assets folder of this project.
            databaseHelper.getReadableDatabase().close();

            //Copy the database from assets
            databaseHelper.copyDatabase();
            // The checksum is written only after the copy, since copying overwrites the whole file
            // and would erase an earlier insert.
            databaseHelper.setCheckSum(checkSumFromAssets);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException no checksum is stored, so the next start retries. If reading the asset
        // fails, its stream stays open.
        databaseHelper.close();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
