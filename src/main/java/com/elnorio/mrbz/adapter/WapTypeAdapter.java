/*
 * Binds each classification to an item_wap_type row that shows only its title field; nothing else
 * from the item is displayed.
 */
package com.elnorio.mrbz.adapter;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Classification;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class WapTypeAdapter extends BaseQuickAdapter<Classification, BaseViewHolder> {
    public WapTypeAdapter(List<Classification> data) {
        super(R.layout.item_wap_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Classification item) {
        helper.setText(R.id.tv_type, item.title);
    }
}
