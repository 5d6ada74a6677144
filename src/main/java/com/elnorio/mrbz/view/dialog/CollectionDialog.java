/*
 * Reuses the confirm layout as a one-button notice. The cancel button is hidden and the relabelled
 * ok button only dismisses. No callback exists, so the caller is never told how the notice was
 * closed.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

/**
 * Tells the user the wallpaper was added to the favourites; one button closes it.
 */
public class CollectionDialog extends Dialog {

    public CollectionDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_title)).setText("收藏成功");
        ((TextView) findViewById(R.id.tv_content)).setText("已加入收藏，再次点击收藏按钮可取消收藏。");
        ((TextView) findViewById(R.id.tv_ok)).setText("知道了");
        // GONE rather than INVISIBLE, so the hidden button also takes no space in the layout.
        findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
