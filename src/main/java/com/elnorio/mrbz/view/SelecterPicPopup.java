/*
 * A popup offering two picture sources and reporting the user's choice to a callback given at
 * construction. The constructor inflates the layout, finds four views, then wires their click
 * listeners. Each of the three text views dismisses the popup before calling the callback: close
 * calls cancle(), tvAlbum sends "1" and tvCamera sends "2". Tapping the empty area only dismisses,
 * with no callback.
 */
package com.elnorio.mrbz.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elnorio.mrbz.R;

import razerdp.basepopup.BasePopupWindow;

public class SelecterPicPopup extends BasePopupWindow {
    private View viewEmpty;
    private TextView tvClose;
    private TextView tvAlbum;
    private TextView tvCamera;
    /**
     * Must be non-null, since each of the three text view clicks calls it.
     */
    private SelecterInterfaces selecterInterfaces;

    public SelecterPicPopup(Context context, SelecterInterfaces selecterInterfaces) {
        super(context);
        this.selecterInterfaces = selecterInterfaces;
        // Views must be found before initClick attaches listeners to them.
        setContentView(createPopupById(R.layout.popup_selecter_pic));
        initView(getContentView());
        initClick();
    }

    private void initClick() {
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the callback runs, in all three text view
                // handlers.
                dismiss();
                selecterInterfaces.cancle();
            }
        });
        tvAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // "1" comes from the view held in tvAlbum (id tv_1), and "2" from tvCamera (id
                // tv_2).
                selecterInterfaces.selecterType("1");
            }
        });
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                selecterInterfaces.selecterType("2");
            }
        });
        viewEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike tvClose, this closes the popup without calling cancle(), so the callback
                // is not told.
                dismiss();
            }
        });
    }


    private void initView(View view) {
        viewEmpty = view.findViewById(R.id.view_empty);
        tvClose = view.findViewById(R.id.tv_close);
        tvAlbum = view.findViewById(R.id.tv_1);
        tvCamera = view.findViewById(R.id.tv_2);
    }

    /**
     * Implementers receive cancle() for the close view and selecterType() with "1" or "2" for the
     * two choices.
     */
    public interface SelecterInterfaces {
        void cancle();

        void selecterType(String type);
    }
}
