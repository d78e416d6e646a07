/*
 * Renders AppItem objects as rows of the menu-item layout, decoding each item's stored icon bytes
 * into a bitmap and showing its name with a left indent. getView inflates a new row on each call,
 * fills the name, icon and spacer views, and returns that row. The other fields only keep what the
 * constructor received.
 */
package com.elbevex.osmenu.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevex.osmenu.R;
import com.elbevex.osmenu.model.AppItem;

import java.util.List;

public final class AppMenuAdapter extends ArrayAdapter {

    protected Context context;

    private int layoutResId;

    private List items;

    private LayoutInflater inflater;

    public AppMenuAdapter(Context context, List items) {

        super(context, R.layout.mac_menu_item, items);

        this.context = context;
        this.layoutResId = R.layout.mac_menu_item;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        convertView = inflater.inflate(layoutResId, null);
        AppViewHolder holder = new AppViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_application_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_application_icon);
        holder.spaceView = (TextView) convertView.findViewById(R.id.tv_space);
        AppItem item = (AppItem) items.get(position);
        // The bytes are decoded again on every getView call. If they cannot be decoded,
        // BitmapFactory returns null and the icon view shows no image.
        holder.iconView.setImageBitmap(BitmapFactory.decodeByteArray(item.getIcon(), 0, item.getIcon().length));
        holder.nameView.setText(item.getName());
        // Indents the row by paddingLeft pixels through the spacer's left padding; 0 means no
        // indent.
        holder.spaceView.setPadding(item.getPaddingLeft(), 0, 0, 0);

        return convertView;
    }
}
