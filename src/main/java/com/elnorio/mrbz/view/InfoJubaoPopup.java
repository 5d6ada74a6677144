/*
 * A bottom popup built from a layout, with one tappable row per fixed report reason. Each row
 * closes the popup and passes its own reason text to the JubaoTypeInterfaces callback. The cancel
 * view only closes it, with no callback.
 */
package com.elnorio.mrbz.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnorio.mrbz.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Bottom list of report reasons. A tap closes it and hands the reason text to the callback.
 */
public class InfoJubaoPopup extends BasePopupWindow {
    /**
     * The rows appear in this order, and the callback receives these exact strings.
     */
    private static final String[] REASONS = {"色情低俗", "政治敏感", "违法犯罪", "侵犯版权", "其他"};

    public InfoJubaoPopup(Context context, final JubaoTypeInterfaces jubaoTypeInterfaces) {
        super(context);
        setContentView(R.layout.popup_info_jubao);
        setPopupGravity(Gravity.BOTTOM);
        LinearLayout llReasons = findViewById(R.id.ll_reasons);
        for (final String reason : REASONS) {
            // Passing the parent with attachToRoot false keeps the row's layout params from that
            // layout, and addView below attaches it. The cast requires the root of
            // item_search_history to be a TextView.
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_search_history, llReasons, false);
            item.setGravity(Gravity.CENTER);
            item.setText(reason);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the callback runs, so the callback may open other UI
                    // without the popup still on screen.
                    dismiss();
                    jubaoTypeInterfaces.jubao(reason);
                }
            });
            llReasons.addView(item);
        }
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface JubaoTypeInterfaces {
        void jubao(String type);
    }
}
