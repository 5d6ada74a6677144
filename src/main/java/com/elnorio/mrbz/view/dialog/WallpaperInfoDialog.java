/*
 * Shows the details of one submitted wallpaper: its category name, its search label and its review
 * status, with buttons to close the dialog or to ask for deletion. In onCreate the category list
 * is read as JSON from AppPreference, parsed with Gson and searched for the entry whose
 * collectionId matches the wallpaper's. The status string chooses a label text and a color. The
 * delete button removes nothing itself: it hands the photoId to WallpaperInfoInterface and then
 * dismisses.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnorio.mrbz.R;
import com.elnorio.mrbz.entity.Classification;
import com.elnorio.mrbz.entity.Wallpaper;
import com.elnorio.mrbz.utils.AppPreference;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WallpaperInfoDialog extends Dialog {

    private Wallpaper wallpaper;
    private WallpaperInfoInterface wallpaperInfoInterface;

    /**
     * Re-parsed from the stored JSON on each onCreate and used only for the category lookup.
     */
    private List<Classification> classificationList;

    private Gson gson = new Gson();

    public WallpaperInfoDialog(Context context, Wallpaper wallpaper, WallpaperInfoInterface wallpaperInfoInterface) {
        super(context, R.style.CustomProgressDialog);
        this.wallpaper = wallpaper;
        this.wallpaperInfoInterface = wallpaperInfoInterface;
    }


    @BindView(R.id.tv_know)
    TextView tvKnow;

    @BindView(R.id.tv_del)
    TextView tvDel;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    @BindView(R.id.tv_1)
    TextView tv1;

    @BindView(R.id.tv_2)
    TextView tv2;

    @BindView(R.id.tv_3)
    TextView tv3;

    @BindView(R.id.tv_4)
    TextView tv4;

    @BindView(R.id.img_close)
    ImageView imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallpaper_info);
        ButterKnife.bind(this);

        String classificationJson = AppPreference.getInstance().getClassification();
        // The anonymous TypeToken subclass keeps the generic List<Classification> type at runtime,
        // so Gson builds Classification objects instead of untyped maps.
        classificationList = gson.fromJson(classificationJson, new TypeToken<List<Classification>>() {
        }.getType());
        // A linear search that stops at the first match. For example, if the wallpaper's
        // collectionId equals that of the second entry, tv2 shows the second entry's title and the
        // remaining entries are skipped. When nothing matches, tv2 keeps the text from its layout.
        for (int i = 0; i < classificationList.size(); i++) {
            if (classificationList.get(i).collectionId.equals(wallpaper.collectionId)) {
                tv2.setText("壁纸分类：" + classificationList.get(i).title);
                break;
            }
        }
        tv3.setText("搜索关键词：" + wallpaper.label);
        // Only these four status strings are handled; any other value leaves tvStatus with its
        // layout text and color.
        switch (wallpaper.status) {
            case "DELETE":
                tvStatus.setText("已删除");
                // DELETE and FAILURE share the status_fal color and differ only in their text.
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_fal));
                break;
            case "AUDITING":
                tvStatus.setText("审核中");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_ing));
                break;
            case "FAILURE":
                tvStatus.setText("审核失败");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_fal));
                break;
            case "NORMAL":
                tvStatus.setText("投稿成功");
                tvStatus.setTextColor(getContext().getResources().getColor(R.color.status_suc));
                break;
        }

        tvKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is reported before dismiss; what deletion means is left to the receiver.
                wallpaperInfoInterface.showDelDialog(wallpaper.photoId);
                dismiss();
            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Implemented by the host to react to a delete request for the given photo id.
     */
    public interface WallpaperInfoInterface {
        void showDelDialog(String photoId);
    }

}
