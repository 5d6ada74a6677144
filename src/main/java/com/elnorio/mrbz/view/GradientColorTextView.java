/*
 * A TextView whose text is drawn with a horizontal gradient from orange to pink across the view's
 * width.
 */
package com.elnorio.mrbz.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text painted with a left-to-right orange-to-pink gradient across the view's width.
 */
public class GradientColorTextView extends TextView {

    public GradientColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shader is rebuilt on each size change so the gradient covers the new width. Both y
        // values are 0, so it runs horizontally, and CLAMP keeps the end colors beyond the edges.
        // It is set on the text paint, so only the text takes the gradient.
        getPaint().setShader(new LinearGradient(0, 0, w, 0,
                Color.parseColor("#FF8A00"), Color.parseColor("#FF3D7F"), Shader.TileMode.CLAMP));
    }
}
