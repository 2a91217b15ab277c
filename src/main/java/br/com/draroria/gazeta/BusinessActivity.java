/*
 * Lists the businesses of one category, or the results of a free-text search, and filters them
 * live from the action bar search box. onCreate fills the list field in one of two ways. If the
 * category id is 0, it merges and deduplicates matches by business name, category name and address
 * path. Otherwise it loads the category's businesses. The search listener then rebuilds the
 * adapter from that field on each keystroke, matching names and addresses without regard to
 * accents or case. Tapping a row opens a DetailsDialog.
 */
package br.com.draroria.gazeta;

import android.app.SearchManager;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.draroria.controller.AddressController;
import br.com.draroria.controller.BusinessController;
import br.com.draroria.controller.CategoryController;
import br.com.draroria.model.AddressModel;
import br.com.draroria.model.BusinessModel;
import br.com.draroria.model.CategoryModel;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class BusinessActivity extends ActionBarActivity {

    private CategoryModel category;
    private ListView lstBusiness;
    /**
     * Holds the unfiltered businesses. The search filter always reads from here, never from the
     * adapter currently shown.
     */
    private List<BusinessModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_business);

        // The caller must pass a CategoryModel under the "category" extra. Its id chooses the
        // branch below, and its name becomes the title and search hint.
        category = (CategoryModel) getIntent().getSerializableExtra("category");

        lstBusiness = (ListView) findViewById(R.id.lstBusiness);

        // Id 0 means the name is used as a search term. Businesses are then gathered from three
        // sources: businesses whose name matches, businesses in categories whose name matches, and
        // the owners of addresses whose path matches.
        if (category.getId() == 0) {
            list = new ArrayList<BusinessModel>();

            BusinessController businessController = new BusinessController(BusinessActivity.this);
            AddressController addressController = new AddressController(BusinessActivity.this);

            CategoryController categoryController = new CategoryController(BusinessActivity.this);
            List<CategoryModel> categories = categoryController.getAllCategoriesByName(category.getName());
            List<BusinessModel> business = businessController.getAllBusinessByName(category.getName());
            List<AddressModel> addresses = addressController.getAllAddressesByPath(category.getName());

            for (CategoryModel matchingCategory: categories) {
                List<BusinessModel> businessByCategory = businessController.getBusinessByCategory(matchingCategory.getId());
                business.addAll(businessByCategory);
            }

            for (AddressModel address: addresses) {
                // Adds the owner of each matching address even if it was already found, so the
                // combined list can hold the same business more than once before the set below.
                business.add(businessController.getBusinessById(address.getBusinessId()));
            }

            list.clear();
            list.addAll(business);

            // This case-insensitive name order is the one shown; the set below keeps it.
            Collections.sort(list, new Comparator<BusinessModel>() {
                @Override
                public int compare(BusinessModel lhs, BusinessModel rhs) {
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });

            // Treats entries with the same name or the same id as duplicates
            SortedSet<BusinessModel> businessSet = new TreeSet<BusinessModel>(new Comparator<BusinessModel>() {
                @Override
                public int compare(BusinessModel lhs, BusinessModel rhs) {
                    // Returning 0 makes the TreeSet keep the element already stored and skip the
                    // new one. For example, "Padaria" with id 3 followed by "PADARIA" with id 3
                    // keeps only the first. Any other pair is ordered by case-insensitive name.
                    return lhs.getName().equalsIgnoreCase(rhs.getName())
                            || lhs.getId() == rhs.getId() ? 0 : lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
            businessSet.addAll(list);

            // Copies the set back out in name order. This list now backs both the adapter and the
            // search filter.
            list = new ArrayList<BusinessModel>(businessSet);

            BusinessAdapter adapter = new BusinessAdapter(this, list);
            lstBusiness.setAdapter(adapter);
        } else {
            BusinessController controller = new BusinessController(this);
            // A real category lists only the businesses linked to its id, and they are used as
            // returned, without sorting or merging.
            list = controller.getBusinessByCategory(category.getId());

            BusinessAdapter adapter = new BusinessAdapter(this, list);
            lstBusiness.setAdapter(adapter);
        }

        // Shows the up arrow and titles the bar with the category name, which in search mode is
        // the typed term.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(category.getName());

        lstBusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusinessModel business = (BusinessModel) lstBusiness.getItemAtPosition(position);
                DetailsDialog dialog = new DetailsDialog(BusinessActivity.this, business);
                dialog.show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.business, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setQueryHint("Pesquise por " + category.getName().toLowerCase());
        searchView.setIconifiedByDefault(true);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView itself; filtering
                // happens only in onQueryTextChange.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                List<BusinessModel> objects = new ArrayList<BusinessModel>();

                // NFD splits accented letters into base letter plus mark, and the mark is then
                // removed as non-ASCII. So "Café" becomes "Cafe", and upper-casing lets "cafe"
                // match it.
                String query = Normalizer.normalize(newText, Normalizer.Form.NFD)
                        .replaceAll("[^\\p{ASCII}]", "").toUpperCase();
                for (BusinessModel business: list) {
                    String name = Normalizer.normalize(business.getName(), Normalizer.Form.NFD)
                            .replaceAll("[^\\p{ASCII}]", "");

                    // A name match adds the business and skips its addresses. The address loop
                    // breaks after its first hit, so each business appears at most once.
                    if (name.toUpperCase().contains(query)) {
                        objects.add(business);
                        continue;
                    }

                    for (AddressModel address: business.getAddresses()) {
                        // Spells out abbreviations before comparing, so typing "Avenida Brasil"
                        // finds "Av. Brasil". The replacement is case-sensitive, so "AV." is left
                        // as it is.
                        String expandedPath = address.toString()
                                .replace("Av.", "Avenida")
                                .replace("Cel.", "Coronel")
                                .replace("Vl.", "Vila")
                                .replace("Jd.", "Jardim")
                                .replace("Pq.", "Parque");

                        String currentAddress = Normalizer.normalize(expandedPath, Normalizer.Form.NFD)
                                .replaceAll("[^\\p{ASCII}]", "");

                        if (currentAddress.toUpperCase().contains(query)) {
                            objects.add(business);
                            break;
                        }
                    }
                }

                // Swaps in a new adapter on every change. An empty query is contained in every
                // name, so clearing the box shows the full list again.
                BusinessAdapter adapter = new BusinessAdapter(BusinessActivity.this, objects);
                lstBusiness.setAdapter(adapter);

                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
