/*
 * Shows a news list from a Data18_NewsInfo, one row per entry in its news list with a title and
 * picture. Tapping a row opens activity_web with that entry's url and title as extras. refushData
 * swaps in a new Data18_NewsInfo and redraws the list; row views are cached in a ViewHouder tag.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Bean.old_database.Data18_NewsInfo;
import com.ralrebex.user.yidiankai.R;
import com.ralrebex.user.yidiankai.activity_web;

public class NewsAdapter extends BaseAdapter {
    private Data18_NewsInfo list;
    private Context context;
    private LayoutInflater inflater;

    public NewsAdapter(Context context, Data18_NewsInfo list){
        this.list=list;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.news.size();
    }

    @Override
    public Object getItem(int position) {
        return list.news.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHouder houder;
        // Child views are found only when a row is first inflated; recycled rows take the holder
        // from their tag.
        if (convertView==null){
            houder=new ViewHouder();
            convertView = inflater.inflate(R.layout.item_xinwen,null);
            houder.imageView= (ImageView) convertView.findViewById(R.id.image);
            houder.textView= (TextView) convertView.findViewById(R.id.title);
            houder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(houder);
        }else{
            houder= (ViewHouder) convertView.getTag();
        }

        houder.textView.setText(list.news.get(position).title);
        // Picasso rejects an empty path, so a missing picture is replaced in the item with a
        // non-empty string. When a load fails, img_error is shown.
        if (list.news.get(position).pic==null||list.news.get(position).pic.isEmpty()){
            list.news.get(position).pic="ss";
        }

        Picasso.with(context).load(list.news.get(position).pic).error(context.getResources().getDrawable(R.drawable.img_error)).into(houder.imageView);

        // The listener is set again on each bind so that a recycled row opens its current entry.
        houder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("url",list.news.get(position).url);
                intent.putExtra("title",list.news.get(position).title);
                intent.setClass(context,activity_web.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Replaces the whole data object rather than merging into it. notifyDataSetChanged then makes
     * the list call getCount and getView again on the new news list.
     */
    public void refushData(Data18_NewsInfo list){

        this.list=list;

        notifyDataSetChanged();
    }

    public class ViewHouder{

        public ImageView imageView;
        private TextView textView;
        private LinearLayout ll;

    }

}
