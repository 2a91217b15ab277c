package br.com.draroria.gazeta;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import br.com.draroria.controller.CategoryController;
import br.com.draroria.model.CategoryModel;
import br.com.draroria.util.DatabaseHelper;

import java.util.ArrayList;

/**
 * Lists all categories. The database must exist before the controller opens it.
 */
public class Category extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_action_bar_title_item);

        // Must run before CategoryController is built, because the controller queries the
        // database.
        DatabaseHelper.createDatabase(this);

        ListView lstCategory = (ListView) findViewById(R.id.action_bar_activity_content);

        final CategoryController controller = new CategoryController(this);
        // The cast requires getAllCategories to return an ArrayList.
        final CategoryAdapter adapter = new CategoryAdapter(getApplicationContext(),
                (ArrayList<CategoryModel>) controller.getAllCategories());
        lstCategory.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.dimen.abc_action_bar_default_height_material, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Selecting this item is consumed with no action.
            case R.id.action_menu_divider:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
