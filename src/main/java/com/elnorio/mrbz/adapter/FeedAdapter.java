/*
 * RecyclerView adapter that mixes wallpapers and ads in one list: an entry with a non-null gdtad
 * is an ad row, and every other entry is an image tile. getItemViewType picks the type, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then either moves the ad view
 * into its container or loads a tile sized to a third of the usable width. Tapping a tile opens
 * the viewer with the whole list and that position.
 */
package com.elnorio.mrbz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.ui.activity.ViewWallpaperActivity;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FeedAdapter extends RecyclerView.Adapter {

    private static final int ITEM_VIEW_TYPE_NORMAL = 0;
    private static final int ITEM_VIEW_TYPE_AD = 1;


    private List<Wallpaper> mWallpaper;
    private final int mWidth;
    private final int mHeight;
    public Context context;

    /**
     * Tiles are a third of the display width minus 40dp, and twice as tall as wide. For example,
     * on a 1080px display where 40dp is 120px: (1080 - 120) / 3 = 320 wide and 640 tall.
     */
    public FeedAdapter(List<Wallpaper> wallpaper, Context context) {
        mWallpaper = wallpaper;
        this.context=context;
        int padding = DisplayHelper.dp2px(context, 40);
        mWidth = (DisplayHelper.getDisplayWidth(context) - padding) / 3;
        mHeight = mWidth * 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder;
        if (i == ITEM_VIEW_TYPE_AD) {
            // Inflating with a null parent means the root's XML layout_* attributes are not
            // applied to the row.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem_ad_native_express, null);
            holder = new AdViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper, null);
            holder = new NormalViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof AdViewHolder) {
            AdViewHolder adHolder = (AdViewHolder) viewHolder;

            // If the container is missing or the entry has no ad, the container is left as it was.
            if (adHolder.adContainer != null && mWallpaper.get(position).gdtad != null) {
                NativeExpressADView adView = mWallpaper.get(position).gdtad;
                adView.render();
                // A recycled container may still hold another item's ad, so it is cleared before
                // adding; this ad may still sit in an earlier holder's container, so it leaves that
                // one first.
                adHolder.adContainer.removeAllViews();
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adHolder.adContainer.addView(adView);
            }
        }

        if (viewHolder instanceof NormalViewHolder) {
            NormalViewHolder holder = (NormalViewHolder) viewHolder;

            // The same size goes to the view and to Picasso's resize, so the bitmap is cropped to
            // exactly the 1:2 cell.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = mWidth;
            layoutParams.height = mHeight;
            holder.imageView.setLayoutParams(layoutParams);

            Picasso.get()
                    .load(mWallpaper.get(position).thirdFullImageUrl)
                    .resize(mWidth, mHeight)
                    .centerCrop()
                    .into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener captures the position from this bind and passes the full list,
                    // ads included, to the viewer.
                    ViewWallpaperActivity.viewWallpaper(context, mWallpaper, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Ads are entries in the same list, so they count toward the item total.
        return mWallpaper.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        // The type depends only on whether the entry carries an ad, and it must agree with the
        // holder class checks in onBindViewHolder.
        if (mWallpaper.get(position).gdtad == null) {
            viewType = ITEM_VIEW_TYPE_NORMAL;
        } else {
            viewType = ITEM_VIEW_TYPE_AD;
        }
        return viewType;
    }

    private static class NormalViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public NormalViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_image);
        }
    }

    private static class AdViewHolder extends RecyclerView.ViewHolder {

        FrameLayout adContainer;

        public AdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.iv_listitem_express);
        }
    }
}
