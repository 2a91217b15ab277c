/*
 * Runs the app's category screen. It installs the bundled database, lists every category, and
 * opens BusinessActivity for a tapped row. It also opens BusinessActivity for a term submitted in
 * the action bar's SearchView, passed as a CategoryModel whose id is 0. The options menu can also
 * open the advanced search dialog. The database install must come before any controller reads from
 * it.
 */
package br.com.draroria.gazeta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.draroria.controller.CategoryController;
import br.com.draroria.model.CategoryModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;

public class CategoryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Must run before CategoryController opens the database. As DatabaseHelperTest shows, it
        // copies the bundled asset in and copies it again whenever the stored checksum differs
        // from the asset's.
        DatabaseHelper.createDatabase(this);

        ListView lstCategory = (ListView) findViewById(R.id.lstCategory);

        final CategoryController controller = new CategoryController(this);
        // The cast holds because CategoryController's parseAll always builds an ArrayList. Rows
        // come out in table order, with no sorting clause, and each shows its name through
        // CategoryModel's toString.
        final CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(),
                (ArrayList<CategoryModel>) controller.getAllCategories());
        lstCategory.setAdapter(adapter);

        lstCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition hands back the adapter's CategoryModel for that row, which
                // travels to BusinessActivity as a Serializable extra.
                openBusiness((CategoryModel) lstCategory.getItemAtPosition(position));
            }
        });
    }

    /**
     * BusinessActivity lists the category's businesses, or searches for the name when the id is 0.
     */
    private void openBusiness(CategoryModel category) {
        Intent intent = new Intent(this, BusinessActivity.class);
        intent.putExtra("category", category);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // An id of 0 tells BusinessActivity that the name is a search term and not a
                // category. Returning true marks the submit as handled.
                openBusiness(new CategoryModel(0, query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves typing to the SearchView's default handling, so nothing
                // is searched until submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_search:
                // Consumed here. The query itself arrives through the listener set in
                // onCreateOptionsMenu.
                return true;
            case R.id.action_advanced_search:
                new AdvancedSearchDialog(this).show();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
