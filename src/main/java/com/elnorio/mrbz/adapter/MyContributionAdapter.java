/*
 * Shows the user's contributed wallpapers in tiles sized like the feed: a third of the display
 * width minus 40dp, with height twice the width. Each tile carries a status label whose text and
 * color come from the item's status: submission succeeded, review failed, under review, or
 * deleted.
 */
package com.elnorio.mrbz.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.DisplayHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyContributionAdapter extends BaseQuickAdapter<Wallpaper, BaseViewHolder> {
    private int mWidth;
    private int mHeight;

    public MyContributionAdapter(List<Wallpaper> data, Context context) {
        super(R.layout.item_my_contribution, data);
        int padding = DisplayHelper.dp2px(context, 40);
        mWidth = (DisplayHelper.getDisplayWidth(context) - padding) / 3;
        mHeight = mWidth * 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, Wallpaper item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        RelativeLayout relativeLayout = helper.getView(R.id.rl_layout);

        // The size goes on the enclosing RelativeLayout rather than the image, so the status label
        // shares the same cell.
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mHeight;
        relativeLayout.setLayoutParams(layoutParams);

        Picasso.get()
                .load(item.thumbImageUrl)
                .resize(mWidth, mHeight)
                .centerCrop()
                .into(imageView);



        TextView tvStatus = helper.getView(R.id.tv_status);
        // Concatenating with "" turns a null status into "null". That value, like any status
        // outside these four, matches no case, so the label keeps whatever text and color the view
        // already holds.
        switch (item.status+"") {
            case "NORMAL":
                tvStatus.setText("投稿成功");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_suc));
                break;
            case "FAILURE":
                tvStatus.setText("审核失败");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_fal));
                break;
            case "AUDITING":
                tvStatus.setText("审核中");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_ing));
                break;
            // Deleted items reuse the failure color.
            case "DELETE":
                tvStatus.setText("已删除");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_fal));
                break;
        }


    }
}
