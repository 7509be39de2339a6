package com.zennefen.duelystdeckmaker.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's round image view: the de.hdodenhof CircleImageView under the name the layouts and
 * adapters use.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
