package br.com.draroria.gazeta;

import android.content.Context;
import android.widget.ArrayAdapter;

import br.com.draroria.model.CategoryModel;

import java.util.ArrayList;

/**
 * Each row shows the category's name, which CategoryModel's toString gives.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryModel> {
    public CategoryAdapter(Context context, ArrayList<CategoryModel> objects) {
        // simple_list_item_1 has one TextView, which the adapter fills with each item's toString.
        super(context, android.R.layout.simple_list_item_1, objects);
    }
}
