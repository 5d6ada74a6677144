/*
 * A BaseQuickAdapter that inflates item_classification for each Classification and fills in its
 * cover image, title and English subtitle.
 */
package com.elnorio.mrbz.widgets;

import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Classification;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ClassificationAdapter2 extends BaseQuickAdapter<Classification, BaseViewHolder> {

    public ClassificationAdapter2(List<Classification> classificationList) {
        super(R.layout.item_classification, classificationList);
    }

    @Override
    protected void convert(BaseViewHolder helper, Classification item) {
        // Glide loads coverUrl asynchronously into the recycled ImageView; a new into() on the
        // same view replaces that view's earlier request, so a reused row does not show a stale
        // cover.
        Glide.with(getContext()).load(item.coverUrl).into((ImageView)helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_sub_title, item.englishTitle);
    }
}
