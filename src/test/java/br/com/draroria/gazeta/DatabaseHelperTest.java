/*
 * Tests DatabaseHelper.createDatabase's copy rule in Robolectric's app storage. The first call
 * copies the list-schema.db asset and stores its MD5 in the version table. A later call keeps the
 * installed file while the stored checksum equals the asset's, and copies afresh when the checksum
 * differs. The helpers open the installed file read-write directly and close it after each
 * statement.
 */
package br.com.draroria.gazeta;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.draroria.util.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HexFormat;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void copiesTheAssetOnceAndAgainWhenItsChecksumChanges() throws Exception {
        String assetCheckSum;
        try (InputStream asset = context.getAssets().open("list-schema.db")) {
            // The expected checksum is computed independently: HexFormat writes lower-case hex,
            // two digits per byte, the same form as MD5Checksum's %032x.
            assetCheckSum = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(asset.readAllBytes()));
        }

        DatabaseHelper.createDatabase(context);
        assertEquals(assetCheckSum, firstValue("select checkSum from version"));
        // The asset holds four categories, the same four StartTest expects on screen.
        assertEquals("4", firstValue("select count(*) from category"));

        // The stored checksum matches: nothing is copied, so the change stays.
        execute("delete from category");
        DatabaseHelper.createDatabase(context);
        // A fresh copy would have restored 4 rows, so 0 shows the file was kept.
        assertEquals("0", firstValue("select count(*) from category"));

        // A stored checksum that differs, as after the asset changes, brings a fresh copy.
        execute("update version set checkSum = 'other'");
        DatabaseHelper.createDatabase(context);
        assertEquals("4", firstValue("select count(*) from category"));
        assertEquals(assetCheckSum, firstValue("select checkSum from version"));
    }

    private SQLiteDatabase open() {
        // The installed copy lives at the app's database path under the asset's own file name.
        return SQLiteDatabase.openDatabase(context.getDatabasePath("list-schema.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    private void execute(String sql) {
        SQLiteDatabase database = open();
        database.execSQL(sql);
        database.close();
    }

    private String firstValue(String sql) {
        SQLiteDatabase database = open();
        Cursor cursor = database.rawQuery(sql, null);
        // This assumes the query yields a row. getString returns a count as text, which is why the
        // tests compare against "4" and "0".
        cursor.moveToFirst();
        String value = cursor.getString(0);
        cursor.close();
        database.close();
        return value;
    }
}
