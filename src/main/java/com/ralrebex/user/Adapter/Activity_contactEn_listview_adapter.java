/*
 * Lists each enterprise from a Data28_getEnterpriseInfo object with its name, mobile number and
 * dial phone number, and hands a tapped number to an In_CallPhone listener. The owner registers
 * that listener through callphone. The adapter only forwards the number string, and the dialling
 * itself happens in the listener. Rows are recycled through a HoldView kept in the view's tag, and
 * each bind rewrites the three texts and both click handlers.
 */
package com.ralrebex.user.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralrebex.user.Bean.Data28.Data28_getEnterpriseInfo;
import com.ralrebex.user.Interfaces.In_CallPhone;
import com.ralrebex.user.yidiankai.R;

public class Activity_contactEn_listview_adapter extends BaseAdapter{

    /**
     * Set through callphone. The click handlers call it directly, so it has to be set before any
     * number can be tapped.
     */
    private In_CallPhone listener;
    private Data28_getEnterpriseInfo data28;
    private Context context;
    private final static int REQUEST_CODE_CALL_PHONE = 123;
    public Activity_contactEn_listview_adapter(Data28_getEnterpriseInfo data28,Context context){
        this.data28=data28;
        this.context=context;
    }
    @Override
    public int getCount() {
        return data28.enterprises.size();
    }

    @Override
    public Object getItem(int i) {
        return data28.enterprises.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        HoldView viewholder;
            if (view == null) {
                viewholder = new HoldView();
                view = LayoutInflater.from(context).inflate(R.layout.activity_contact_en_listview_item, null);
                viewholder.mobile = (TextView) view.findViewById(R.id.activity_contact_en_listview_mobile);
                viewholder.name = (TextView) view.findViewById(R.id.activity_contact_en_listview_name);
                viewholder.dialphone = (TextView) view.findViewById(R.id.activity_contact_en_listview_dialphone);
                view.setTag(viewholder);
            } else {
                viewholder = (HoldView) view.getTag();
            }
            viewholder.name.setText(data28.enterprises.get(position).enterprise_name);
            viewholder.mobile.setText(data28.enterprises.get(position).Mobile);
            viewholder.dialphone.setText(data28.enterprises.get(position).dial_phone);
        // A number counts as present when it is non-blank after trimming. For example, " " is not
        // turned green, while "12345" is.
        if (!data28.enterprises.get(position).Mobile.trim().isEmpty()) {
            viewholder.mobile.setTextColor(Color.GREEN);
        }
        if(!data28.enterprises.get(position).dial_phone.trim().isEmpty()) {
            viewholder.dialphone.setTextColor(Color.GREEN);
        }
        // Each handler passes the raw string for its captured position, so a blank number is still
        // forwarded when tapped, spaces included.
        viewholder.mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callphone(data28.enterprises.get(position).Mobile);
            }
        });
        viewholder.dialphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callphone(data28.enterprises.get(position).dial_phone);
            }
        });
        return view;
    }
    class HoldView {
        TextView name, mobile, dialphone;
    }

    /**
     * Stores the listener that receives tapped numbers; a later call replaces it.
     */
    public void callphone(In_CallPhone callphone) {
        this.listener=callphone;
    }
}
