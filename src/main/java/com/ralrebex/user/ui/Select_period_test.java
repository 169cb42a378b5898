/*
 * Shows a dialog that lists practice periods from the given data, with a red header line warning
 * that after-class practice is still unsubmitted. The window is sized to 70% of the screen width.
 * Item clicks go to the supplied listener through the adapter, not through the ListView.
 */
package com.ralrebex.user.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrebex.user.Adapter.Exam_course_periods_dialog_listview_adapter;
import com.ralrebex.user.Bean.Data10.Data10_sjinfo;
import com.ralrebex.user.yidiankai.R;

import java.util.List;

public class Select_period_test extends Dialog {
  private AdapterView.OnItemClickListener onItenclick;
  public Select_period_test(final Context context, List<Data10_sjinfo> periodnames, AdapterView.OnItemClickListener item_Onclick) {
    super(context, R.style.loading);
    setContentView(R.layout.exam_courses_periods_dialog);
    final ListView listView = (ListView)findViewById(R.id.listview);
      TextView textView=new TextView(context);
      textView.setText("您当前还有未提交的课后练习");
      textView.setTextColor(Color.RED);
      // setHeight takes pixels, so the header's height does not scale with screen density.
      textView.setHeight(40);
      textView.setGravity(Gravity.CENTER);
      // On older Android releases, headers must be added before setAdapter, so this order matters.
      listView.addHeaderView(textView);
      listView.setAdapter(new Exam_course_periods_dialog_listview_adapter(context,periodnames,item_Onclick));
      Window dialogWindow = this.getWindow();
      WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
      DisplayMetrics dm=context.getResources().getDisplayMetrics();
      // For example, a screen 1080 px wide gives a dialog 756 px wide; the height is left as the
      // style sets it.
      p.width =(int) (dm.widthPixels*0.7); // 宽度
    dialogWindow.setAttributes(p);
      onItenclick=item_Onclick;

  }
}
