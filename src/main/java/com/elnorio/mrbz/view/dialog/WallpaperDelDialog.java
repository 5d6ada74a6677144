/*
 * A confirmation dialog for deleting one wallpaper. It keeps the photo id given at construction
 * and, when the delete text is tapped, passes that id to WallpaperDelInterface and then dismisses;
 * the close icon only dismisses. Views are bound with ButterKnife in onCreate, so the annotated
 * fields can be used only after setContentView and bind have run.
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

public class WallpaperDelDialog extends Dialog {

    private String photoId;
    private WallpaperDelInterface wallpaperDelInterface;

    public WallpaperDelDialog(Context context, String photoId, WallpaperDelInterface wallpaperDelInterface) {
        super(context, R.style.CustomProgressDialog);
        this.wallpaperDelInterface = wallpaperDelInterface;
        this.photoId = photoId;
    }

    @BindView(R.id.tv_del)
    TextView tvDel;

    @BindView(R.id.img_close)
    ImageView imgClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wallpaper_del);
        // bind has to follow setContentView so the annotated views exist in the hierarchy; without
        // it tvDel and imgClose stay null and the listener setup below fails.
        ButterKnife.bind(this);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback is invoked before dismiss, so the receiver gets the id while this
                // dialog is still open.
                wallpaperDelInterface.delWallpaper(photoId);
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

    public interface WallpaperDelInterface {
        void delWallpaper(String photoId);
    }

}
