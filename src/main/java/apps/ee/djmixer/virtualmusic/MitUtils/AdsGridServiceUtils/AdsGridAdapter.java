/*
 * Binds ad app entries to grid cells. The base adapter fills each cell's name text from the item's
 * toString, and the icon is fetched as a bitmap through the shared request queue. Because cells
 * are recycled, each icon view is cleared and tagged with its item before the request, and an
 * answer is applied only while that tag still matches.
 */
package apps.ee.djmixer.virtualmusic.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import apps.ee.djmixer.virtualmusic.R;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.List;

public class AdsGridAdapter extends ArrayAdapter<AdsGridItem> {

    public AdsGridAdapter(Context context, int resource, List<AdsGridItem> apps) {
        // The fourth argument names the TextView in each cell that ArrayAdapter fills with the
        // item's toString, which is the app name.
        super(context, resource, R.id.txt_app_name, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        final ImageView icon = view.findViewById(R.id.img_app_icon);
        final AdsGridItem app = getItem(position);
        icon.setImageDrawable(null);
        icon.setTag(app);
        AppController.getInstance().addToRequestQueue(new ImageRequest(app.app_icon, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // By the time the bitmap arrives the view may have been reused for another item,
                // and a stale bitmap would otherwise land on the wrong cell.
                if (icon.getTag() == app) {
                    icon.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return view;
    }
}
