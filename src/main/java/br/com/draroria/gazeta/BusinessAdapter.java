/*
 * Turns a list of BusinessModel into rows that show each business's name and its first address.
 * getView reuses a recycled row only if it still has its description view; otherwise it inflates
 * item_list_business again. It removes that view from the row when the business has no address.
 */
package br.com.draroria.gazeta;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.draroria.model.BusinessModel;

import java.util.List;

public class BusinessAdapter extends ArrayAdapter<BusinessModel> {
    public BusinessAdapter(Context context, List<BusinessModel> objects) {
        super(context, R.layout.item_list_business, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A recycled row may have lost its description view, so inflate a fresh one
        if (null == row || null == row.findViewById(R.id.txtDescription)) {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent means the root's layout parameters from the XML are not
            // applied.
            row = inflater.inflate(R.layout.item_list_business, null);
        }

        BusinessModel business = super.getItem(position);

        TextView txtName = (TextView) row.findViewById(R.id.txtName);
        TextView txtDescription = (TextView) row.findViewById(R.id.txtDescription);

        String name = business.getName();
        // Only the first address is shown, and a business with no addresses gets an empty
        // description.
        String description = business.getAddresses().isEmpty() ? "" : business.getAddresses().get(0).toString();

        txtName.setText(name);
        txtDescription.setText(description);

        // The view is removed rather than hidden, which is why the recycling check above must
        // inflate a new row when txtDescription is gone. The cast requires the row's root to be a
        // LinearLayout.
        if (description.isEmpty()) {
            ((LinearLayout)row).removeView(txtDescription);
        }

        return row;
    }
}
