/*
 * Robolectric tests that follow a tap on the category list into BusinessActivity. The field
 * initializer builds a fresh CategoryActivity, so the bundled data is installed before the test
 * starts. openCategory taps a row, checks the intent Robolectric recorded, and sets up
 * BusinessActivity with that intent. The tests then check the rows listed, the live search filter
 * and Up navigation. They also check the details dialog's logo size and the number dialed for one
 * phone or for a chosen one among several.
 */
package br.com.draroria.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.draroria.model.CategoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    /**
     * JUnit makes a new instance for each test, so every test starts from its own freshly set-up
     * category screen.
     */
    private CategoryActivity categories = Robolectric.setupActivity(CategoryActivity.class);

    /** Taps the category at the position and starts the activity it asks for. */
    private BusinessActivity openCategory(int position) {
        ListView list = categories.findViewById(R.id.lstCategory);
        // Positions follow the category table's order as StartTest lists it: 0 is Alimentação, 1
        // is Saúde, 2 is Serviços.
        list.performItemClick(null, position, 0);
        // Robolectric records started activities instead of launching them; this pops the intent
        // the tap produced.
        Intent intent = shadowOf(categories).getNextStartedActivity();
        assertEquals(BusinessActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views and list exist
        // before the test reads them.
        return Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
    }

    /** Each row as its name, then its address where it shows one. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is inflated through the adapter itself. A row with no txtDescription view
            // yields just the name, as with "Ótica Visão".
            View row = list.getAdapter().getView(i, null, list);
            TextView description = row.findViewById(R.id.txtDescription);
            rows.add(((TextView) row.findViewById(R.id.txtName)).getText()
                    + (description == null ? "" : " / " + description.getText()));
        }
        return rows;
    }

    @Test
    public void aTappedCategoryListsItsBusinesses() {
        BusinessActivity activity = openCategory(1);

        assertEquals("Saúde", ((CategoryModel) activity.getIntent().getSerializableExtra("category")).getName());
        assertEquals("Saúde", activity.getActionBar().getTitle());
        assertEquals(Arrays.asList("Farmácia Saúde Total / Rua Sete de Setembro, 10",
                "Clínica Vida / Jd. América, 300", "Ótica Visão"), rows(activity.findViewById(R.id.lstBusiness)));
    }

    @Test
    public void theSearchFieldFiltersIgnoringAccentsAndByFullStreetWords() {
        BusinessActivity activity = openCategory(0);
        ListView list = activity.findViewById(R.id.lstBusiness);
        // The SearchView is looked up by its menu item id in the activity's view hierarchy.
        SearchView search = activity.findViewById(R.id.action_search);

        // Passing false only sets the text without submitting, so the list must narrow on text
        // change. "sao jose" finds "São José" without its accents.
        search.setQuery("sao jose", false);
        assertEquals(Arrays.asList("Padaria São José / Av. Brasil, 100"), rows(list));
        search.setQuery("nápoli", false);
        assertEquals(Arrays.asList("Pizzaria Bella Nápoli / Rua Cel. Fonseca, 22"), rows(list));
        // "coronel" finds the address written "Cel.", so whole street words match the abbreviated
        // form.
        search.setQuery("coronel", false);
        assertEquals(Arrays.asList("Pizzaria Bella Nápoli / Rua Cel. Fonseca, 22"), rows(list));
        // Clearing the query brings back all three businesses of category 0.
        search.setQuery("", false);
        assertEquals(3, list.getCount());
    }

    @Test
    public void upGoesBackToTheCategories() {
        BusinessActivity activity = openCategory(2);

        // The parent comes from the manifest's declaration for BusinessActivity.
        assertEquals(CategoryActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
        // Handled only when the Up arrow is on and the manifest names a parent to navigate up to.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
    }

    /** Taps the business at the position and returns the details dialog, after checking its logo's size. */
    private static Dialog details(BusinessActivity activity, int position, int logoWidth, int logoHeight) {
        ((ListView) activity.findViewById(R.id.lstBusiness)).performItemClick(null, position, 0);
        // The details dialog the tap opened is the most recently shown dialog.
        Dialog details = ShadowDialog.getLatestDialog();
        Bitmap logo = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.imgLogo)).getDrawable()).getBitmap();
        // Joining width and height into one "WxH" string puts both sizes in a failure message.
        assertEquals(logoWidth + "x" + logoHeight, logo.getWidth() + "x" + logo.getHeight());
        return details;
    }

    @Test
    public void aBusinessWithOnePhoneShowsItsLogoAndDialsIt() {
        BusinessActivity activity = openCategory(0);
        // A 160x80 logo on the 320x470 screen: its width reaches 80% of the screen's.
        details(activity, 0, 256, 128).findViewById(R.id.btnCall).performClick();

        // With a single phone the call button dials at once, without offering a choice.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01532321001", dial.getDataString());
    }

    @Test
    public void aBusinessWithSeveralPhonesOffersThemAndDialsTheOneChosen() {
        BusinessActivity activity = openCategory(1);
        // A 90x180 logo: its height reaches 80% of the screen's.
        details(activity, 1, 188, 376).findViewById(R.id.btnCall).performClick();

        // With several phones the call button shows an AlertDialog whose list holds the numbers as
        // stored, without a prefix.
        ListView numbers = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < numbers.getCount(); i++) {
            shown.add(numbers.getItemAtPosition(i).toString());
        }
        assertEquals(Arrays.asList("32321005", "32321006", "998765432"), shown);
        numbers.performItemClick(null, 2, 0);
        // Picking position 2, "998765432", dials it with "015" in front: tel:015998765432.
        assertEquals("tel:015998765432", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
