/*
 * Fetches the list of online schools and renders it through the inner listAdapater. Each row shows
 * a name, an address, a view count and a picture loaded with Picasso. Tapping a row opens
 * Wangxiao_Detail with that school's id and name. emptyLayout covers the list while the request
 * runs and when it fails.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data22_GetAllWxInfo;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

public class activity_SchoolList extends BaseActivity {
   private ListView list1;
   private Data22_GetAllWxInfo data22;
   private listAdapater schoolAdapter;
   private ImageView iv_back;
   private EmptyLayout emptyLayout;
   @Override
   protected void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.layout_wangxiaolist);
      initView();
      getSchoolList();
      initListener();

   }

   /**
    * Shows the loading text, then posts a request with no body. The list is only filled when the
    * response parses and retCode is 1.
    */
   private void getSchoolList() {
      emptyLayout.showLoading("正在请求网校信息...");
      ZxxOkhttpClient client = new ZxxOkhttpClient();
      client.sendOkHttpRequest("http://www.course-portal.example/course/AppXyWS.asmx/GetAllWxInfo?", null,
            new Interface() {
         @Override
         public void Susccess(String responseText) {
            try {
               // A parse exception is folded into null, so both cases show
               // BaseAdversice.responseError.
               data22 = Utility.data22_GetAllWxInfo(responseText);
            } catch (Exception e) {
               data22 = null;
            }
            if (data22== null) {
               emptyLayout.showEmpty(BaseAdversice.responseError);
            } else {
               if (data22.retCode == 1) {
                  emptyLayout.showSuccess();
                  // The adapter keeps a reference to the whole response and reads its data13 list
                  // on each call. It is built with the application context.
                  schoolAdapter = new listAdapater(data22, getApplicationContext());
                  list1.setAdapter(schoolAdapter);
                  schoolAdapter.notifyDataSetChanged();

               } else {
                  emptyLayout.showEmpty(data22.msg);
               }
            }
         }

         @Override
         public void Error() {
            // All three failure callbacks use showError, each with its own BaseAdversice text.
            emptyLayout.showError(BaseAdversice.error);
         }

         @Override
         public void TimeOut() {
            emptyLayout.showError(BaseAdversice.time_out);
         }


         @Override
         public void AddressError() {
            emptyLayout.showError(BaseAdversice.addressError);
         }
      });
   }


   private void initListener() {
      iv_back.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });
   }

   private void initView() {
      emptyLayout=(EmptyLayout)findViewById(R.id.activity_school_emptylayout);
      list1 = (ListView) findViewById(R.id.activity_school_list);
      iv_back=(ImageView)findViewById(R.id.iv_back);
      emptyLayout.bindView(list1);

   }

   /**
    * Reads rows straight from the response's data13 list. getCount and getItem index into it, and
    * getItemId returns the position itself.
    */
   public class listAdapater extends BaseAdapter{
      private Data22_GetAllWxInfo list;
      private Context context;

      public listAdapater(Data22_GetAllWxInfo list, Context context) {
         this.list=list;
         this.context=context;
      }

      @Override
      public int getCount() {
         // The row count follows data13, so the list needs data13 to be present. The adapter is
         // only created on the retCode 1 path.
         return list.data13.size();
      }

      @Override
      public Object getItem(int position) {
         return list.data13.get(position);
      }

      @Override
      public long getItemId(int position) {
         return position;
      }

      @Override
      public View getView(final int position, View convertView, ViewGroup parent) {
         final ViewHolder vh;
         // Inflates a row and looks up its views only when no recycled view is passed in, then
         // caches the lookups in the tag. Every field is set again below, so a reused row never
         // keeps another school's values.
         if(convertView==null){
            vh=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_wangxiao_list,null);
            vh.Wx_name=(TextView)convertView.findViewById(R.id.item_wangxiao_name);
            vh.Wx_pic=(ImageView)convertView.findViewById(R.id.itemt_wangxiao_pic);
            vh.ll_Wx=(LinearLayout)convertView.findViewById(R.id.item_wangxiao);
            vh.Wx_address=(TextView)convertView.findViewById(R.id.item_wangxiao_address);
            vh.Wx_lookcount=(TextView)convertView.findViewById(R.id.item_wangxiao_lookcount);
            convertView.setTag(vh);
         }else{
            vh=(ViewHolder) convertView.getTag();
         }
         vh.Wx_name.setText(list.data13.get(position).Wx_name);
         // Picasso loads the picture URL from the entry into the row's ImageView.
         Picasso.with(context).load(list.data13.get(position).Wx_pic).into(vh.Wx_pic);
         vh.Wx_address.setText(list.data13.get(position).Wx_address);
         // The count is prefixed with "浏览：", so a value of 120 is shown as "浏览：120".
         vh.Wx_lookcount.setText("浏览："+list.data13.get(position).Wx_lookcount);
         // A new listener is attached on every bind. The captured final position therefore follows
         // the row's current entry, even after recycling.
         vh.ll_Wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intet = new Intent(getApplicationContext(), Wangxiao_Detail.class);
               // Wx_id is held as text and must be a decimal integer. "42" is passed as the int
               // extra "wangxiaoid" = 42, together with the name as "wangxiaoname".
               intet.putExtra("wangxiaoid",Integer.parseInt(list.data13.get(position).Wx_id));
               intet.putExtra("wangxiaoname", list.data13.get(position).Wx_name);
               startActivity(intet);
            }
         });
         return convertView;
      }
      /**
       * Caches the five child views of one row so getView can skip findViewById on recycled rows.
       */
      class ViewHolder{
         TextView Wx_name;
         TextView Wx_address;
         TextView Wx_lookcount;
         ImageView Wx_pic;
         LinearLayout ll_Wx;

      }
   }

}
