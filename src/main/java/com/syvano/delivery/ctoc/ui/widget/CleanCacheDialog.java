/*
 * Dialog that takes a ready-made layout and sizes its window to a fixed width and height, centred
 * on the screen.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CleanCacheDialog extends Dialog {

    /**
     * Pixel sizes used when no size is given. default_height is public and not final, so changing
     * it affects dialogs built later.
     */
    private static int default_width=530;
    public static int default_height=336;

    /**
     * Sets no content and no size; only the other constructors apply a layout.
     */
    public CleanCacheDialog(Context context) {
        super(context);
    }
    public CleanCacheDialog(Context context, View layout, int style) {
        this(context, default_width, default_height,layout,  style);
    }

    public CleanCacheDialog(Context context, int width, int height,
                            View layout, int style) {
        super(context, style);
        setContentView(layout);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The size and gravity are set. The other window attributes keep the values that come
        // with the style.
        layoutParams.width=width;
        layoutParams.height=height;
        layoutParams.gravity=Gravity.CENTER;
        window.setAttributes(layoutParams);
    }


}
