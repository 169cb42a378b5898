/*
 * Backs a grid of recommended items from one Data1_resource, showing each entry of its data1 list
 * with a name, image and view count. A tap opens a detail screen chosen by the resource's
 * typename. "推荐网校" opens Wangxiao_Detail with the item's id and name. "推荐课程" opens
 * ShouYe_Detail_Activity with the id, name and image URL. Cell views are cached in a ViewHolder
 * stored as each cell's tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Bean.Data1.Data1_resource;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.ShouYe_Detail_Activity;
import com.ralrebex.user.yidiankai.Wangxiao_Detail;

public class Fragment_main_gridview_adapter extends BaseAdapter {

    private Context context;
    /**
     * The whole resource is kept because clicks need its typename as well as the data1 entries.
     */
    private Data1_resource data;

    public Fragment_main_gridview_adapter(Context context, Data1_resource data) {
        this.context=context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.data1.size();
    }

    @Override
    public Object getItem(int i) {
        return data.data1.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Child views are looked up only when a cell is first inflated; recycled cells reuse the
        // holder from their tag.
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.fragment_main_gridview_item,null);
            viewHolder.coursename = (TextView) view.findViewById(R.id.fragment_main_gridview_item_coursename);
            viewHolder.lookcount = (TextView) view.findViewById(R.id.fragment_main_gridview_item_lookcount);
            viewHolder.roundAngleImageView = (RoundAngleImageView) view.findViewById(R.id.fragment_main_gridview_item_image);
            viewHolder.frameLayout = (FrameLayout) view.findViewById(R.id.fragment_main_gridview_framelayout);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // The count is wrapped in the label text; for example, lookcount 12 shows "浏览12次".
        viewHolder.lookcount.setText("浏览"+data.data1.get(position).lookcount+"次");
        viewHolder.coursename.setText(data.data1.get(position).name);
        // Picasso rejects an empty path, so a missing image is replaced in the item with a
        // non-empty string. When a load fails, defaultenterprise is shown.
        if (data.data1.get(position).img==null || data.data1.get(position).img.isEmpty()){
            data.data1.get(position).img="s";
        }
        Picasso.with(context).load(data.data1.get(position).img).error(R.drawable.defaultenterprise).into(viewHolder.roundAngleImageView);
        viewHolder.frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typename is trimmed before the comparison, so surrounding spaces don't matter.
                // Any other typename makes the tap do nothing.
                if (data.typename.trim().equals("推荐网校")){
                    Intent intent = new Intent(context,Wangxiao_Detail.class);
                    intent.putExtra("wangxiaoid",data.data1.get(position).id);
                    intent.putExtra("wangxiaoname",data.data1.get(position).name);
                    context.startActivity(intent);
                }else if (data.typename.trim().equals("推荐课程")){
                    Intent intent = new Intent(context,ShouYe_Detail_Activity.class);
                    intent.putExtra("courseid",data.data1.get(position).id);
                    intent.putExtra("coursename",data.data1.get(position).name);
                    // The image URL passed on is the item's current img, which may already be the
                    // replacement written above.
                    intent.putExtra("imageurl",data.data1.get(position).img);
                    context.startActivity(intent);
                }
            }
        });
        return view;
    }

    private class ViewHolder{
        private TextView coursename;
        private TextView lookcount;
        private RoundAngleImageView roundAngleImageView;
        private FrameLayout frameLayout;
    }

}
