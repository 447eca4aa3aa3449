/*
 * Supplies dashboard tiles to an adapter-backed view from a fixed array of DashboardItem, showing
 * each item's name and image. The name is looked up as a string resource. Rows are recycled
 * through a ViewHolder stored as the row's tag, so each inflated row looks up its two child views
 * only once.
 */
package com.meldato.apps.koretsales;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

public class DashboardAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Kept by reference, and its length is the row count, so it must not be null.
     */
    private final DashboardItem[] links;

    public DashboardAdapter(Context context, DashboardItem[] links) {
        this.mContext = context;
        this.links = links;
    }

    @Override
    public int getCount() {
        return links.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The host view asks only for positions 0 to getCount() - 1, which match the array indices
        // directly.
        DashboardItem dashboardItem = links[position];
        View row = convertView;
        ViewHolder holder;

        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are cached in a holder set as its tag. Otherwise the holder already on the recycled row
        // is reused.
        if (row == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            row = inflater.inflate(R.layout.custom_image_layout, null);
            ImageView imageView = row.findViewById(R.id.imageview_item);
            TextView textView = row.findViewById(R.id.dashboard_item);
            holder = new ViewHolder(textView, imageView);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        holder.imageViewCoverArt.setImageResource(dashboardItem.getImageResource());
        // getName returns a string resource id, so it is resolved through the context before being
        // set as text.
        holder.nameTextView.setText(mContext.getString(dashboardItem.getName()));
        Picasso.with(mContext)
                .load(dashboardItem.getImageResource())
                .into(holder.imageViewCoverArt);
        return row;
    }

    private class ViewHolder {
        private final TextView nameTextView;
        private final ImageView imageViewCoverArt;

        public ViewHolder(TextView nameTextView, ImageView imageViewCoverArt) {
            this.nameTextView = nameTextView;
            this.imageViewCoverArt = imageViewCoverArt;
        }
    }
}
