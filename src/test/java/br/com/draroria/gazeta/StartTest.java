/*
 * Resolves the launcher activity through the package manager, restricted to this app, and starts
 * it with Robolectric. It then polls for up to 10 seconds for the intent the splash starts. It
 * starts that activity the same way and compares the category list with the four bundled
 * categories.
 */
package br.com.draroria.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Does the host's part of a start: launches the manifest's launcher activity, waits out the
 * splash, starts the activity it asks for and prints what the category screen lists.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashInstallsTheDatabaseAndOpensTheCategoryList() throws Exception {
        // setPackage keeps the launcher lookup to this app's own manifest.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        Activity splash = start(launch.setClassName(launcher.activityInfo.packageName,
                launcher.activityInfo.name));

        Intent next = null;
        // The loop checks every 100 ms and stops at the first started intent or after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash started nothing", next);

        Activity screen = start(next);
        ListView list = screen.findViewById(R.id.lstCategory);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            shown.add(list.getItemAtPosition(i).toString());
        }
        System.out.println(screen.getTitle() + ": " + String.join(", ", shown));
        // This order is the category table's row order, since getAllCategories passes no sorting
        // clause.
        assertEquals(Arrays.asList("Alimentação", "Saúde", "Serviços", "Educação"), shown);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass makes the start fail at once if the intent names a class that is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
