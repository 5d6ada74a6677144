/*
 * Binds each tool entry to an item_tool row, showing its name as the title and its icon resource
 * in the image view.
 */
package com.elnorio.mrbz.adapter;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.ToolBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ToolAdapter extends BaseQuickAdapter<ToolBean, BaseViewHolder> {
    public ToolAdapter(List<ToolBean> data) {
        super(R.layout.item_tool, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // The icon is set as the view's background rather than its image, so it is stretched to
        // the view's bounds.
        helper.getView(R.id.iv_image).setBackgroundResource(item.getIconRes());
    }
}
