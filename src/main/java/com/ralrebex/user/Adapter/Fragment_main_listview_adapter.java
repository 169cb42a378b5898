/*
 * Lists the groups of a Data1_resources result, one row per group, with the group's typename over
 * a NoScrollGridView. That grid is filled by a new Fragment_main_gridview_adapter for the group.
 * Rows are recycled, and each row's views are kept in a ViewHolder stored in the view's tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrebex.user.Bean.Data1.Data1_resources;
import com.ralrebex.user.ui.NoScrollGridView;
import com.ralrebex.user.yidiankai.R;

/**
 * The home tab's groups: one row per group in data.data, its typename as the title over a grid
 * of its items.
 */
public class Fragment_main_listview_adapter extends BaseAdapter {
    private Data1_resources data;
    private Context context;

    public Fragment_main_listview_adapter(Data1_resources data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null data.data counts as empty, so the list shows no rows instead of failing. getItem
        // and getView index data.data directly and are only asked for positions below this count.
        return data.data == null ? 0 : data.data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertview, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its two views. A recycled row reuses the
        // holder stored in its tag.
        if (convertview == null) {
            viewHolder = new ViewHolder();
            convertview = LayoutInflater.from(context).inflate(R.layout.fragment_main_listview_item, null);
            viewHolder.typename = (TextView) convertview.findViewById(R.id.fragment_main_listview_item_typename);
            viewHolder.gridView = (NoScrollGridView) convertview.findViewById(R.id.fragment_main_listview_item_gridview);
            convertview.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertview.getTag();
        }
        viewHolder.typename.setText(data.data.get(i).typename);
        // A new grid adapter is set on every bind, because a recycled row's grid still holds the
        // adapter of the group it showed before.
        viewHolder.gridView.setAdapter(new Fragment_main_gridview_adapter(context, data.data.get(i)));
        return convertview;
    }

    private class ViewHolder {
        TextView typename;
        NoScrollGridView gridView;
    }
}
