/*
 * Paints its text with a vertical two-colour gradient that spans the view's height.
 */
package com.daltedex.module_idiomhero.crosswords.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text filled with a fixed gold top-to-bottom gradient.
 */
public class GradientTextView extends AppCompatTextView {
    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on each size change because the gradient's end is the height in pixels; a shader
        // made for an old height would stop short or stretch past the text.
        getPaint().setShader(new LinearGradient(0, 0, 0, h, Color.parseColor("#FFE082"),
                Color.parseColor("#E65100"), Shader.TileMode.CLAMP));
    }
}
