/*
 * A dialog that offers two contact channels and a close button. Tapping either channel row
 * dismisses the dialog and hands a type code plus a fixed contact string to the caller through
 * DialogClick. The header image is loaded with Glide from the launcher icon and cropped to a
 * circle.
 */
package com.elnorio.mrbz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elnorio.mrbz.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

public class KefuDialog extends Dialog {

    private ImageView ivImage;
    public DialogClick dialogClick;

    /**
     * dialogClick is used without a null check by both channel rows, so a callback has to be
     * supplied here.
     */
    public KefuDialog(Context context, DialogClick dialogClick) {
        super(context, R.style.CustomProgressDialog);
        this.dialogClick = dialogClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_kefu);

        ivImage = findViewById(R.id.iv_image);

        findViewById(R.id.ll_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Type 1 goes with the ll_wx row and type 2 with the ll_qq row below; the receiver
                // tells the channels apart by this code.
                dialogClick.dialogClick(1, "example_wx");
            }
        });

        findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                dialogClick.dialogClick(2, "100000000");
            }
        });

        // Closing with the cross reports nothing to the caller.
        findViewById(R.id.img_cha).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Glide.with(getContext())
                .load(R.mipmap.ic_launcher)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivImage);
    }

    /**
     * Receives type 1 or 2, as set by the click handlers above, together with the matching fixed
     * contact string.
     */
    public interface DialogClick {
        void dialogClick(int type, String number);
    }

}
