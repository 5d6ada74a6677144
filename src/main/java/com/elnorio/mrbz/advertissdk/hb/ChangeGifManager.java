/*
 * Alternates between two red-package images across calls by keeping the next type in
 * SharedPreferences. Each switchRedPackage call reads the stored type, writes the type that
 * follows it, and then shows the image for the type it read, so the stored value is always one
 * step ahead of what is on screen.
 */
package com.elnorio.mrbz.advertissdk.hb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ChangeGifManager {
    public static final String GIF1 = "gif1";
    public static final String GIF2 = "gif2";
    public static final String RED_PACKAGE_DATA = "redPackage";
    private String mType;
    private Context mContext;
    private SharedPreferences sp;
    private List<String> mList = new ArrayList<>();
    private static ChangeGifManager manager;

    /**
     * Builds a new manager on every call and overwrites the static field, so no state carries over
     * between instances.
     */
    public static ChangeGifManager newInstance() {
        manager = new ChangeGifManager();
        return manager;
    }

    /**
     * 切换红包类型
     */
    public void switchRedPackage(Context mContext, ImageView gif1, ImageView gif2) {
        this.mContext = mContext;
        sp = mContext.getSharedPreferences(RED_PACKAGE_DATA, Context.MODE_PRIVATE);
        mList.clear();
        mList.add(GIF1);//做匹配换成索引0
        mList.add(GIF2);//做匹配换成索引1
        // Example: a stored "gif1" gives index 0, saves "gif2" and shows gif1; the next call sees
        // "gif2", wraps index 2 back to 0, saves "gif1" and shows gif2.
        mType = sp.getString(RED_PACKAGE_DATA, "");
        // On a first run nothing is stored, so no switch case below matches; hbg1 is loaded here
        // instead, visibility is left as it was, and "gif2" is saved.
        if (TextUtils.isEmpty(mType)) Glide.with(mContext).load(R.drawable.hbg1).into(gif1);
        int currentIndex = mList.indexOf(mType);
        currentIndex = currentIndex < 0 ? 0 : currentIndex;//未找到时按0处理
        int nextIndex = currentIndex + 1;
        if (nextIndex >= mList.size()) nextIndex = 0;
        saveRedDataToSP(mList.get(nextIndex));
        mList.remove(currentIndex);//移除当前类型
        switch (mType) {
            case GIF1:
                gif1.setVisibility(View.VISIBLE);
                gif2.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.hbg1).into(gif1);
                break;
            case GIF2:
                gif1.setVisibility(View.GONE);
                gif2.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.hbg2).into(gif2);
                break;
        }
    }

    /**
     * 改变红包数据
     */
    private void saveRedDataToSP(String redPackage) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(RED_PACKAGE_DATA, redPackage);
        editor.commit();
    }
}
