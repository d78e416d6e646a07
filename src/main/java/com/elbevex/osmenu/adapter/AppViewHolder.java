/*
 * Groups the name, icon and spacer views of one AppMenuAdapter row.
 */
package com.elbevex.osmenu.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    TextView nameView;

    ImageView iconView;

    TextView spaceView;
}
