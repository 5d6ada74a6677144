/*
 * Binds a list of wallpaper entries. An entry whose type is "add" shows a fixed add-wallpaper
 * drawable with its close button hidden. Any other entry loads its image URL with the close button
 * shown.
 */
package com.elnorio.mrbz.adapter;

import android.view.View;
import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.AddWallpaperBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class AddWallpaperAdapter extends BaseQuickAdapter<AddWallpaperBean, BaseViewHolder> {
    public AddWallpaperAdapter(List<AddWallpaperBean> data) {
        super(R.layout.item_add_wallpaper, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AddWallpaperBean data) {
        ImageView ivThumb = holder.getView(R.id.iv_thumb);
        ImageView btnClose = holder.getView(R.id.btn_close);
        // Calling equals on the literal lets a null type fall through to the image branch instead
        // of throwing.
        if ("add".equals(data.getType())) {
            btnClose.setVisibility(View.GONE);
            Glide.with(getContext())
                    .load(R.drawable.tianjiabizhi)
                    .into(ivThumb);
        } else {
            // Visibility is set in both branches because a recycled holder may still carry the
            // previous entry's state.
            btnClose.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .fitCenter();

            Glide.with(getContext())
                    .load(data.getImageUrl())
                    .apply(options)
                    .into(ivThumb);
        }
    }
}
