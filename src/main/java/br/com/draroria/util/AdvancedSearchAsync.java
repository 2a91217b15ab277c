/*
 * Background search that merges businesses whose name, category name or address path match the
 * query text, then shows them in a ListView. doInBackground runs off the UI thread, queries the
 * three controllers and builds one list without repeated ids or case-insensitive names, writing it
 * into the shared list field. onPostExecute then runs setObjects on the UI thread, which sorts,
 * drops repeats again and installs a BusinessAdapter. The list passed to the constructor is filled
 * and sorted in place, but the adapter receives a new copy.
 */
package br.com.draroria.util;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import br.com.draroria.controller.AddressController;
import br.com.draroria.controller.BusinessController;
import br.com.draroria.controller.CategoryController;
import br.com.draroria.gazeta.BusinessAdapter;
import br.com.draroria.model.AddressModel;
import br.com.draroria.model.BusinessModel;
import br.com.draroria.model.CategoryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class AdvancedSearchAsync extends AsyncTask<Void, Void, Void>{

    /**
     * The caller's list, received as a raw List; it is overwritten with the merged results and
     * later replaced by the deduplicated copy given to the adapter.
     */
    private List<BusinessModel> list;
    private Context context;
    private String text;
    private ListView lst;

    public AdvancedSearchAsync(Context context, String text, ListView lst, List list)
    {
        this.text = text;
        this.lst = lst;
        this.context = context;
        this.list = list;
    }

    @Override
    protected Void doInBackground(Void... params) {
        BusinessController businessController = new BusinessController(context);
        AddressController addressController = new AddressController(context);
        CategoryController categoryController = new CategoryController(context);
        List<CategoryModel> categories = categoryController.getAllCategoriesByName(text);
        List<BusinessModel> business = businessController.getAllBusinessByName(text);
        List<AddressModel> addresses = addressController.getAllAddressesByPath(text);
        // For each matching category, its businesses are appended to the name matches unless one
        // with the same id or the same name ignoring case is already there; for example id 5
        // "Padaria" is skipped if id 3 "PADARIA" was added.
        for(CategoryModel category : categories)
        {
            List<BusinessModel> businessByCategory = businessController.getBusinessByCategory(category.getId());
            for(BusinessModel candidate : businessByCategory)
            {
                boolean add = true;
                for(BusinessModel added : business)
                {
                    // A business counts as a duplicate if ids match or names match ignoring case.
                    if(candidate.getId() == added.getId() || candidate.getName().equalsIgnoreCase(added.getName()))
                    {
                        add = false;
                        break;
                    }
                }
                if(add)
                    business.add(candidate);
            }
            list.addAll(businessByCategory);
        }
        // Address matches are resolved to their business through businessId and merged with the
        // same duplicate test.
        for(AddressModel address : addresses)
        {
            BusinessModel candidate = businessController.getBusinessById(address.getBusinessId());
            boolean add = true;
            for(BusinessModel added : business)
            {
                if(candidate.getId() == added.getId() || candidate.getName().equalsIgnoreCase(added.getName()))
                {
                    add = false;
                    break;
                }
            }
            if(add)
                business.add(candidate);
        }
        // Whatever was added to list earlier is discarded here, so it ends up holding exactly the
        // merged business list.
        list.clear();
        list.addAll(business);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        setObjects();
    }

    private void setObjects(){
        Collections.sort(list, new Comparator<BusinessModel>() {
            @Override
            public int compare(BusinessModel lhs, BusinessModel rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

        // This comparator returns 0 for the same business (same id or name, ignoring case) and
        // otherwise the name order, so the TreeSet drops repeats and keeps the sorted order.
        SortedSet<BusinessModel> set = new TreeSet<>(new Comparator<BusinessModel>() {
            @Override
            public int compare(BusinessModel lhs, BusinessModel rhs) {
                if(!lhs.getName().equalsIgnoreCase(rhs.getName()) && lhs.getId() != rhs.getId())
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                else
                    return 0;
            }
        });
        set.addAll(list);

        // The field now points to a new list, so the adapter does not share the caller's list,
        // which stays as sorted above.
        list = new ArrayList<>(set);
        lst.setAdapter(new BusinessAdapter(context, list));
    }
}
