/*
 * Shows a dialog with a text box and a result list for finding businesses by a free-text term.
 * Pressing the keyboard's search action runs advancedSearch. That method rejects short terms and
 * terms that begin with a street prefix, then starts AdvancedSearchAsync with the term, the list
 * view and an empty list. Tapping a result opens a DetailsDialog for it, so the list must hold
 * BusinessModel items.
 */
package br.com.draroria.gazeta;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.draroria.model.BusinessModel;
import br.com.draroria.util.AdvancedSearchAsync;

import java.util.ArrayList;

public class AdvancedSearchDialog extends Dialog {
    private EditText txtAdvancedSearch;
    private ListView lstSearchResult;

    public AdvancedSearchDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android ignores window features requested after
        // the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advanced_search_dialog);

        txtAdvancedSearch = (EditText) findViewById(R.id.txtAdvancedSearch);
        lstSearchResult = (ListView) findViewById(R.id.lstSearchResult);

        txtAdvancedSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions and key events are left unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    advancedSearch();
                    return true;
                }
                return false;
            }
        });

        lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts the tapped item, which only works while the list's adapter holds
                // BusinessModel objects.
                BusinessModel business = (BusinessModel) lstSearchResult.getItemAtPosition(position);
                DetailsDialog dialog = new DetailsDialog(getContext(), business);
                dialog.show();
            }
        });
    }

    private void advancedSearch() {
        String term = txtAdvancedSearch.getText().toString();

        // Terms under three characters are refused. For example, "ab" shows the toast, while "abc"
        // goes on to the next check.
        if (term.isEmpty() || term.length() < 3) {
            Toast.makeText(getContext(), "Termo de pesquisa pequeno demais", Toast.LENGTH_SHORT).show();
            return;
        }

        // Comparing upper-cased text catches any casing, so "rua Sete" and "Avenida Brasil" are
        // both refused. The toast asks the user for only the street or avenue name.
        if (term.toUpperCase().startsWith("RUA") || term.toUpperCase().startsWith("AVENI")) {
            Toast.makeText(getContext(), "Digite o nome da rua ou avenida", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each search creates a new AsyncTask with a fresh empty list, together with the list view
        // it was given.
        new AdvancedSearchAsync(getContext(), term, lstSearchResult, new ArrayList<BusinessModel>()).execute();
    }
}
