/*
 * Shows a business's logo, scaled to the screen, with a button that opens the phone dialer.
 * onCreate loads the logo through BusinessController, scales it, and registers the call button for
 * a context menu. A click dials directly when there is one phone, or opens the menu, which
 * onCreateContextMenu fills from the business's phones. Both paths end in callPhone.
 */
package br.com.draroria.gazeta;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import br.com.draroria.controller.BusinessController;
import br.com.draroria.model.BusinessModel;
import br.com.draroria.model.PhoneModel;

public class DetailsDialog extends Dialog {

    private BusinessModel business;

    public DetailsDialog(Context context, BusinessModel business) {
        super(context);
        this.business = business;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (v.getId() ==  R.id.btnCall) {
            MenuItem.OnMenuItemClickListener callListener = new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The item title is the phone's toString, so the number dialed is exactly the
                    // text shown in the menu.
                    callPhone(item.getTitle());
                    return true;
                }
            };

            for (int i = 0; i < business.getPhones().size(); i++) {
                PhoneModel phone = business.getPhones().get(i);
                // The menu is built fresh each time it opens, so getItem(i) is the item just
                // added. The order i follows the phone list.
                menu.add(Menu.NONE, phone.getId(), i, phone.toString());
                menu.getItem(i).setOnMenuItemClickListener(callListener);
            }
        }
    }

    private void callPhone(CharSequence number) {
        // ACTION_DIAL only fills in the dialer and does not place the call. The fixed 015 is put
        // in front, so "32221234" becomes tel:01532221234.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("tel:015%s", number)));
        getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, or Android rejects the feature request.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_details);

        final Button btnCall = (Button) findViewById(R.id.btnCall);
        final ImageView imgLogo = (ImageView) findViewById(R.id.imgLogo);

        BusinessController controller = new BusinessController(getContext());
        final Bitmap bmImage = controller.getImageByBusiness(business.getId());

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wndManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wndManager.getDefaultDisplay().getMetrics(metrics);

        // Scale the logo to fit within 80% of the screen, keeping its aspect ratio
        double oldWidth = bmImage.getWidth();
        double oldHeight = bmImage.getHeight();
        // The target box is 80% of each screen dimension. Each ratio is the scale at which the
        // logo would exactly meet that edge.
        double newRatioW = (metrics.widthPixels - (metrics.widthPixels * 0.2)) / oldWidth;
        double newRatioH = (metrics.heightPixels - (metrics.heightPixels * 0.2)) / oldHeight;
        double newRatio;

        // Both branches pick the smaller ratio, so the logo fits within both limits. For example,
        // a 1000×500 logo on a 1080×1920 screen gives ratios 0.864 and 3.072. The code takes
        // 0.864, for a size of 864×432.
        if (oldHeight >= oldWidth) {
            newRatio = ((oldWidth * newRatioH > oldWidth * newRatioW) ? newRatioW : newRatioH);
        } else {
            newRatio = ((oldHeight * newRatioW > oldHeight * newRatioH) ? newRatioH : newRatioW);
        }

        double newW = oldWidth * newRatio;
        double newH = oldHeight * newRatio;

        // The casts drop fractions, so 864.9 pixels becomes 864, and filtering smooths the resized
        // image.
        imgLogo.setImageBitmap(Bitmap.createScaledBitmap(bmImage, (int) newW, (int) newH, true));

        // Registering lets showContextMenu on the button reach onCreateContextMenu above.
        registerForContextMenu(btnCall);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More than one phone opens the context menu, and otherwise the first phone is
                // dialed straight away.
                if(business.getPhones().size() > 1) {
                    btnCall.showContextMenu();
                } else {
                    callPhone(business.getPhones().get(0).toString());
                }
            }
        });
    }
}
