/*
 * Renders a list of MenuItem objects as rows of the menu-item layout, each with an icon, the title
 * and a left indent. The constructor keeps the context, list and an inflater. getView takes the
 * item at the given position and picks its icon by comparing the title with two string resources.
 */
package com.elbevex.osmenu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevex.osmenu.R;
import com.elbevex.osmenu.model.MenuItem;

import java.util.List;

public final class ActionMenuAdapter extends ArrayAdapter {

    protected Context context;

    private int layoutResId;

    private List items;

    private LayoutInflater inflater;

    public ActionMenuAdapter(Context context, List items) {

        super(context, R.layout.mac_menu_item, items);

        this.context = context;
        this.layoutResId = R.layout.mac_menu_item;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // Each call inflates a new row and does not read the incoming convertView, so the holder
        // only groups this row's three child views for the lines below.
        convertView = inflater.inflate(layoutResId, null);
        ActionViewHolder holder = new ActionViewHolder();
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_application_name);
        holder.iconView = (ImageView) convertView.findViewById(R.id.iv_application_icon);
        holder.spaceView = (TextView) convertView.findViewById(R.id.tv_space);
        MenuItem item = (MenuItem) items.get(position);
        // A title equal to the localized add string gets the add icon and one equal to the delete
        // string gets the delete icon. Any other title gets the bookmark icon.
        if (item.getTitle().equals(context.getString(R.string.add_title)))
            holder.iconView.setImageResource(R.drawable.list_menu_add_icon);
        else if (item.getTitle().equals(context.getString(R.string.delete_title)))
            holder.iconView.setImageResource(R.drawable.list_menu_delete_icon);
        else
            holder.iconView.setImageResource(R.drawable.bookmark_3);

        holder.nameView.setText(item.getTitle());
        // Only the spacer's left padding is set, in pixels. A paddingLeft of 24 widens the spacer
        // by 24 px, and the default 0 adds no indent.
        holder.spaceView.setPadding(item.getPaddingLeft(), 0, 0, 0);

        return convertView;
    }
}
