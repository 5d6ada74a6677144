/*
 * Binds each personal service entry to an item_tool row, loading its logo from the given source
 * into the image and showing its title.
 */
package com.elnorio.mrbz.adapter;

import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.PersonalInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MoreServerAdapter extends BaseQuickAdapter<PersonalInfo.ResultBean.PersonalServiceVosBean, BaseViewHolder> {

    public MoreServerAdapter(List<PersonalInfo.ResultBean.PersonalServiceVosBean> data) {
        super(R.layout.item_tool, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalInfo.ResultBean.PersonalServiceVosBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);

        Glide.with(getContext())
                .load(item.getLogo())
                .into(imageView);


        // Appending "" turns a null title into the text "null" rather than passing null to
        // setText.
        helper.setText(R.id.tv_title,item.getTitle()+"");

    }
}
