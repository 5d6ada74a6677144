/*
 * Supplies the rows of an adapter-backed list or grid that mixes wallpaper thumbnails with native
 * express ads, choosing the row type from each item's flag. The constructor fixes one cell size up
 * front: a third of the display width less 40dp, and twice that for the height. getView builds a
 * fresh row on every call; wallpaper rows get that size and a Picasso load matched to it, while ad
 * rows move the item's own ad view into their container. The list is kept as passed, so later
 * changes to it show up in the next getCount and getView calls.
 */
package com.elnorio.mrbz.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.utils.Log;

import java.util.List;

public class WallpaperAdapter extends BaseAdapter {

    private static final String TAG = WallpaperAdapter.class.getSimpleName();

    private List<Wallpaper> mDataList;
    private Context mContext;
    private int mWidth;

    /**
     * Height multiplier, read only in the constructor, so changing it afterwards does not resize
     * cells.
     */
    private int mProportion=2;

    private int mHeight;

    public WallpaperAdapter(Context context, List<Wallpaper> dataList) {
        mContext = context;
        mDataList = dataList;
        // Integer division drops any remainder; for example, with a 1080px display and 40dp coming
        // out as 120px, the width is (1080 - 120) / 3 = 320 and the height is 640.
        mWidth = (DisplayHelper.getDisplayWidth(mContext)
                - DisplayHelper.dp2px(mContext, 40)) / 3;
        mHeight = mWidth*mProportion;
        Log.e("","");
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.e("adapter",mDataList.get(position).flag+"-->我是flag");
        View v;

        // flag 0 is a wallpaper item, anything else is a native ad item
        if (mDataList.get(position).flag==0) {
            // The row is inflated anew without using convertView, so the ViewHolder tag set below
            // is never read back here.
            v = View.inflate(mContext, R.layout.item_wallpaper, null);
            ViewHolder viewHolder;
            viewHolder = new ViewHolder();
            viewHolder.imageView = v.findViewById(R.id.iv_image);
            // Overwrites the image's XML size so every thumbnail cell has the computed width and
            // height.
            ViewGroup.LayoutParams layoutParams = viewHolder.imageView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            viewHolder.imageView.setLayoutParams(layoutParams);

            v.setTag(viewHolder);

            Wallpaper wallpaper = mDataList.get(position);
            // Resizing to the cell size and then center-cropping fills the cell without
            // stretching, trimming whatever overflows.
            Picasso.get()
                    .load(wallpaper.thumbImageUrl)
                    .resize(mWidth, mHeight)
                    .centerCrop()
                    .into(viewHolder.imageView);
        }
        else {
            v = View.inflate(mContext, R.layout.listitem_ad_native_express, null);
            AdViewHolder adHolder;
            adHolder = new AdViewHolder();
            adHolder.adContainer = v.findViewById(R.id.iv_listitem_express);


            v.setTag(adHolder);
            // If the ad layout lacks this id, the row is returned empty.
            if (adHolder.adContainer != null) {

                // Items with a non-zero flag must carry an ad view here, or render() fails with a
                // NullPointerException.
                NativeExpressADView adView = mDataList.get(position).gdtad;
                adView.render();
                // Empties the container so it holds only this ad view, which leaves the row it
                // was shown in before.
                adHolder.adContainer.removeAllViews();
                // A view can have only one parent, and addView throws if the ad is still attached
                // to another row.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adHolder.adContainer.addView(adView);


            }


        }

        return v;
    }

    static class ViewHolder {
        ImageView imageView;
    }


    static class AdViewHolder {
        FrameLayout adContainer;
    }

}
