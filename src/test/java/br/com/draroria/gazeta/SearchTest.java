/*
 * Robolectric tests of the category screen's two searches, both fed the term "Saúde". The action
 * bar SearchView's submit sends the term to BusinessActivity. The advanced search dialog runs its
 * search in the background and fills its own list. Both paths must produce the same FOUND names in
 * the same order, and a tapped advanced result opens DetailsDialog. The last two tests cover
 * keeping both of two names where one holds the other, and rejecting short terms and terms naming
 * a street type.
 */
package br.com.draroria.gazeta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import br.com.draroria.model.BusinessModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "Saúde" is a business name (Farmácia Saúde Total), a category (Clínica Vida, Ótica Visão and
 * the farmácia) and an address path (Escola Aprender's Avenida Saúde).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * The expected result for "Saúde" in both search paths, in listed order.
     */
    private static final List<String> FOUND = Arrays.asList("Clínica Vida", "Escola Aprender",
            "Farmácia Saúde Total", "Ótica Visão");

    private CategoryActivity categories = Robolectric.setupActivity(CategoryActivity.class);

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Both result lists hold BusinessModel items, so names come from the models and not
            // the row views.
            names.add(((BusinessModel) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void theSearchFieldListsBusinessesFoundByNameCategoryAndAddress() {
        SearchView search = categories.findViewById(R.id.action_search);
        // Passing true submits the query, which reaches onQueryTextSubmit and wraps the term in a
        // CategoryModel with id 0.
        search.setQuery("Saúde", true);

        Intent intent = shadowOf(categories).getNextStartedActivity();
        BusinessActivity activity = Robolectric.buildActivity(BusinessActivity.class, intent).setup().get();
        // The search term itself becomes the title.
        assertEquals("Saúde", activity.getActionBar().getTitle());
        assertEquals(FOUND, names(activity.findViewById(R.id.lstBusiness)));
    }

    /** Opens the advanced search from the menu and gives the term with the keyboard's search action. */
    private Dialog advancedSearch(String term) {
        // Clicking the item goes through onOptionsItemSelected, which shows the advanced search
        // dialog.
        shadowOf(categories).clickMenuItem(R.id.action_advanced_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.txtAdvancedSearch);
        text.setText(term);
        // This stands in for the keyboard's search key, which starts the search.
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return dialog;
    }

    /** The search runs in the background and shows its results on the main thread. */
    private ListView advancedSearchResults(String term) throws InterruptedException {
        ListView results = advancedSearch(term).findViewById(R.id.lstSearchResult);
        // The adapter is set only once results arrive. The loop polls for up to 10 seconds,
        // sleeping 20 ms and then idling the main looper so posted results run. On timeout it
        // returns the list still without an adapter.
        for (long end = System.currentTimeMillis() + 10000; results.getAdapter() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void theAdvancedSearchListsTheSameBusinessesAndOpensATappedOne() throws InterruptedException {
        ListView results = advancedSearchResults("Saúde");
        assertEquals(FOUND, names(results));

        // Position 1 is "Escola Aprender".
        results.performItemClick(null, 1, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DetailsDialog);
    }

    @Test
    public void theAdvancedSearchKeepsBusinessesWhoseNamesHoldAnothersName() throws InterruptedException {
        // "Pizzaria Bella" stays even though "Pizzaria Bella Nápoli" contains its name.
        assertEquals(Arrays.asList("Padaria São José", "Pizzaria Bella", "Pizzaria Bella Nápoli"),
                names(advancedSearchResults("Alimentação")));
    }

    @Test
    public void theAdvancedSearchRejectsShortAndStreetTerms() {
        // The two-character term is refused with a toast before any search.
        ListView results = advancedSearch("ab").findViewById(R.id.lstSearchResult);
        assertEquals("Termo de pesquisa pequeno demais", ShadowToast.getTextOfLatestToast());
        // A term that starts with a street type such as "Rua" is refused with a toast asking for
        // the street's name.
        results = advancedSearch("Rua X").findViewById(R.id.lstSearchResult);
        assertEquals("Digite o nome da rua ou avenida", ShadowToast.getTextOfLatestToast());
        // Running whatever was posted and still finding no adapter shows the refused term started
        // no search.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(results.getAdapter());
    }
}
