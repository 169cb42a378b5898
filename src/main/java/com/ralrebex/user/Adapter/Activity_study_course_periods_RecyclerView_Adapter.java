/*
 * Feeds the data4 list of a Data4_Resources object into a RecyclerView, one row per period with
 * its number, video percentage, total time and name. The adapter itself is the click listener of
 * every row it creates. onBindViewHolder stores the bound position in the row's tag, and onClick
 * reads it back and passes it to the OnRecyclerViewItemClickListener set through
 * setOnItemClickListener. updateData swaps in a new Data4_Resources and rebinds all rows.
 */
package com.ralrebex.user.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrebex.user.Bean.Data4.Data4_Resources;
import com.ralrebex.user.yidiankai.R;

public class Activity_study_course_periods_RecyclerView_Adapter extends RecyclerView.Adapter<Activity_study_course_periods_RecyclerView_Adapter.MyViewHolder> implements View.OnClickListener {
    private Data4_Resources data;
    private OnRecyclerViewItemClickListener mlistener;

    public Activity_study_course_periods_RecyclerView_Adapter(Data4_Resources data) {
        this.data = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * 设置Item点击监听
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mlistener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    //更新数据
    public void updateData(Data4_Resources data) {
        this.data = data;
        // notifyDataSetChanged rebinds every visible row, which also refreshes the position tags
        // the click handler reads.
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_study_course_periods_listview_item, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(v);
        // The listener is attached once per created view. The position comes from the tag set at
        // bind time, so reused holders still report their current row.
        v.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {
        // Taps made before a listener is set are ignored.
        if (mlistener != null) {
            //注意这里使用getTag方法获取数据
            mlistener.onItemClick(view, (Integer) view.getTag());
        }
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The period number is framed as "第…节"; for example, orderid 3 shows "第3节".
        holder.tv_orderid.setText("第"+data.data4.get(position).orderid+"节");
        holder.tv_percent.setText(data.data4.get(position).percent_video+"%");
        holder.tv_totaltime.setText(data.data4.get(position).timecount);
        holder.tv_periodname.setText(data.data4.get(position).periodname);
        // Must stay an Integer, because onClick casts this tag back to Integer.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.data4.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_orderid,tv_percent,tv_totaltime,tv_periodname;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_orderid= (TextView)itemView.findViewById(R.id.activity_study_course_periods_listview_item_orderid);
            tv_percent= (TextView)itemView.findViewById(R.id.activity_study_course_periods_listview_item_percent);
            tv_totaltime= (TextView)itemView.findViewById(R.id.activity_study_course_periods_listview_item_totaltime);
            tv_periodname= (TextView)itemView.findViewById(R.id.activity_study_course_periods_listview_item_periodname);
        }
    }
}
