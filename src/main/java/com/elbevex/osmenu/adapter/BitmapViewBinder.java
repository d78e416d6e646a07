/*
 * Lets a SimpleAdapter put Bitmap values into ImageViews.
 */
package com.elbevex.osmenu.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

public final class BitmapViewBinder implements SimpleAdapter.ViewBinder {

    @Override
    public final boolean setViewValue(View view, Object data, String textRepresentation) {

        // Only an ImageView paired with a Bitmap is handled here. Returning false for any other
        // view or value leaves binding to SimpleAdapter's default handling.
        if (view instanceof ImageView & data instanceof Bitmap) {
            ImageView iv = (ImageView) view;
            iv.setImageBitmap((Bitmap) data);
            return true;
        }
        return false;
    }
}
