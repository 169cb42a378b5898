/*
 * Shows a list of courses loaded from a web service and lets the user re-sort it, or narrow it by
 * up to three nested category levels picked in a drop-down. onCreate inflates one popup view
 * holding three lists, finds the views, loads the default order, builds both popup windows and
 * then attaches the click handlers. The sort button and the category button both reuse the first
 * popup list, so whichever was clicked last owns its adapter and item listener. Category picks
 * chain: each level's response fills the next level's id and name arrays, and the firstid and
 * secondid remembered from earlier clicks go into the final course query. Every course response
 * replaces the shared data field and is shown through a new PaixuAdapter.
 */
package com.ralrebex.user.yidiankai;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralrebex.user.Base.BaseActivity;
import com.ralrebex.user.Base.BaseAdversice;
import com.ralrebex.user.Bean.old_database.Data19_GetAllCourse_paixu;
import com.ralrebex.user.Bean.old_database.Data20_GetAllKinds_list;
import com.ralrebex.user.Interfaces.Interface;
import com.ralrebex.user.ui.RoundAngleImageView;
import com.ralrebex.user.utils.EmptyLayout;
import com.ralrebex.user.utils.MyToast;
import com.ralrebex.user.utils.Utility;
import com.ralrebex.user.utils.ZxxOkhttpClient;

import okhttp3.FormBody;
import okhttp3.RequestBody;

public class activity_CourseList extends BaseActivity {

	/**
	 * Main course list; it gets a new PaixuAdapter after each successful course query, and
	 * emptyLayout is bound to it in initView.
	 */
	private ListView list1;
	private Button paixu;
	private Button quanbu;
	private ListView f1_list;
	private ListView f2_list;
	/**
	 * Both popups are built on the same content view v, so f1_list, f2_list and f3_list belong to
	 * both windows at once.
	 */
	private PopupWindow paixuWindow;
	private PopupWindow quanbuWindow;
	/**
	 * Popup content inflated in onCreate before initView, because initView looks up the three
	 * popup lists inside it.
	 */
	private View v;
	private PaixuAdapter adapter_paixu;
	/**
	 * Latest course response; every course query overwrites it before a new adapter is built from
	 * it.
	 */
	private Data19_GetAllCourse_paixu data;
	/**
	 * Latest category response, overwritten by the category request at every level.
	 */
	private Data20_GetAllKinds_list data20;
	private ListView f3_list;
	/**
	 * Sort labels; the row at position p is sent as type p + 1, so the first label matches the
	 * type "1" that initData sends, and the last label is type 4.
	 */
	private String [] string_paixu = {"最新发布","人气最高","价格最低","价格最高"};
	private ArrayAdapter<String> adapter;
	private ArrayAdapter<String> adapter2;
	private ArrayAdapter<String> adapter3;
	/**
	 * The id and name arrays of each level run in parallel. Index 0 holds "-1" and "全部", and index
	 * i + 1 holds the i-th category from the response, so a tapped list position indexes both
	 * arrays directly.
	 */
	private String [] first_id;
	private String [] first_name;
	private String [] second_id;
	private String [] second_name;
	private String [] third_id;
	private String [] third_name;
	/**
	 * firstid is set when a first-level row other than 0 is picked, and is read by the second- and
	 * third-level course queries. secondid is set in initType2 and read in initType3.
	 */
	private String firstid;
	private String secondid;
	private String thirdid;
	private Button shaixuan;
	private EmptyLayout emptyLayout;
	private ImageView iv_back;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_courselist);
		// The popup content must exist before initView runs, since the three popup lists are found
		// inside it.
		v = getLayoutInflater().inflate(R.layout.quanbu_courseliset, null);
		initView();
		initData();
		// The last argument true makes the window focusable. With the background drawable set
		// below, a touch outside the window dismisses it.
		paixuWindow = new PopupWindow(v,WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,true);
		paixuWindow.setTouchable(true);
		paixuWindow.setOutsideTouchable(true);
		paixuWindow.setFocusable(true);
		paixuWindow.setBackgroundDrawable(new BitmapDrawable());
		paixuWindow.update();
		//全部的对象框
		quanbuWindow = new PopupWindow(v,WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,true);
		quanbuWindow.setTouchable(true);
		quanbuWindow.setOutsideTouchable(true);
		quanbuWindow.setFocusable(true);
		quanbuWindow.setBackgroundDrawable(new BitmapDrawable());
		// Only the category popup gets an enter/exit animation style; the sort popup shares the
		// same content but opens without it.
		quanbuWindow.setAnimationStyle(R.style.popwin_anim_style);
		quanbuWindow.update();
		// Listeners are attached last, once both windows exist, because the click handlers show
		// and dismiss them.
		initListener();
	}

	/**
	 * Loads the default ordering (type 1, the first sort label). Its progress and failures go
	 * through emptyLayout's states, while the later queries use the progress dialog and
	 * noData_Dialog instead.
	 */
	private void initData() {
		emptyLayout.showEmpty("正在请求课程信息");
		ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
		RequestBody requestBody = new FormBody.Builder()
				.add("type", "1")
				.build();
		zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllCourse_Paixu?"
				,requestBody,new Interface() {
					@Override
					public void Susccess(String responseText) {
						// A parse exception is turned into null, so a malformed response takes the
						// same branch as a null result.
						try{
							data = Utility.data19_GetAllCourse_paixu(responseText);
						}catch (Exception e){
							data = null;
						}
						paixuWindow.dismiss();
						quanbuWindow.dismiss();
						if(data == null){
							emptyLayout.showEmpty(BaseAdversice.responseError);
						}else{
							// Only retCode 1 counts as success. Any other code shows the generic
							// error text rather than the server's msg.
							if(data.retCode == 1 ){
								emptyLayout.showSuccess();
								// A fresh adapter is built for each response instead of the old
								// one being updated.
								adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
								list1.setAdapter(adapter_paixu);
								adapter_paixu.notifyDataSetChanged();
							}else{
								emptyLayout.showError(BaseAdversice.error);
							}
						}

					}
					@Override
					public void Error() {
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
		paixu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// The sort labels borrow f1_list, replacing whatever adapter and item listener the
				// category flow left on it. The lower two lists are hidden because sorting has no
				// sub-levels.
				adapter2 = new ArrayAdapter<String>(activity_CourseList.this.getApplicationContext(), R.layout.paixu_listview_item, string_paixu);
				f2_list.setVisibility(View.GONE);
				f3_list.setVisibility(View.GONE);
				cancelDialog();
				f1_list.setAdapter(adapter2);
				f1_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						showDialog();
						ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
						// Position p becomes type p + 1; for example, tapping "价格最低" at position 2
						// sends type 3.
						RequestBody requestBody = new FormBody.Builder()
								.add("type",(position + 1) + "" )
								.build();
						zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllCourse_Paixu?",
								requestBody,new Interface(){
									@Override
									public void Susccess(String responseText) {
										cancelDialog();
										try{
											data = Utility.data19_GetAllCourse_paixu(responseText);
										}catch (Exception e){
											data = null;
										}
										if(data == null){
											noData_Dialog(BaseAdversice.responseError);
										}else{
											// On success both popups close and the list is
											// rebuilt. On any other code the server's msg is shown
											// and the popup stays open.
											if(data.retCode == 1){
												paixuWindow.dismiss();
												quanbuWindow.dismiss();
												adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
												list1.setAdapter(adapter_paixu);
												adapter_paixu.notifyDataSetChanged();
											}else{
												noData_Dialog(data.msg);
											}
										}
									}

									@Override
									public void Error() {
										cancelDialog();
										noData_Dialog(BaseAdversice.error);
									}

									@Override
									public void TimeOut() {
										cancelDialog();
										noData_Dialog(BaseAdversice.time_out);
									}

									@Override
									public void AddressError() {
										cancelDialog();
										noData_Dialog(BaseAdversice.addressError);
									}
								});
					}
				});
				// The popup is shown only after its list is configured, anchored below the sort
				// button.
				paixuWindow.showAsDropDown(paixu);
			}
		});
		quanbu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog();
				// Lower levels from an earlier category pick are hidden so only the first level is
				// visible when the popup reopens.
				f2_list.setVisibility(View.GONE);
				f3_list.setVisibility(View.GONE);
				ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
				// parentid "-1" fetches the first level; deeper levels send the chosen category's
				// id as parentid instead.
				RequestBody requestBody = new FormBody.Builder()
						.add("parentid","-1")
						.build();
				zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKindsOfkc_list?",
						requestBody, new Interface() {
							@Override
							public void Susccess(String responseText) {
								cancelDialog();
								try{
									data20 = Utility.data20_GetAllKinds_list(responseText);
								}catch (Exception e){
									data20 = null;
								}
								if(data20 == null){
									noData_Dialog(BaseAdversice.responseError);
								}else{
									if(data20.retCode == 1){
										// The arrays are one longer than the response. With three
										// categories, indexes 1 to 3 hold them and index 0 holds
										// the "全部" row with id "-1".
										first_id = new String [data20.data9.size() + 1];
										first_name = new String [data20.data9.size() + 1];
										first_id[0] = "-1";
										first_name[0] = "全部";
										for (int i=0; i< data20.data9.size(); i++){
											first_name[i+1] = data20.data9.get(i).classname.toString();
											first_id[i+1] = data20.data9.get(i).classid.toString();
										}
										// initType binds this level and opens the popup, so the
										// category popup appears only after the first level has
										// loaded.
										initType();
									}else{
										noData_Dialog(data20.msg);
									}
								}
							}

							@Override
							public void Error() {
								cancelDialog();
								noData_Dialog(BaseAdversice.error);
							}

							@Override
							public void TimeOut() {
								cancelDialog();
								noData_Dialog(BaseAdversice.time_out);
							}

							@Override
							public void AddressError() {
								cancelDialog();
								noData_Dialog(BaseAdversice.addressError);
							}
						});
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		shaixuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Filtering is not wired to any request; the button only shows a toast.
				MyToast.showToast(context,"当前不支持筛选!");
			}
		});
	}

	/**
	 * Binds the first-level names to f1_list, takes over its item listener from the sort flow, and
	 * opens the category popup beneath the category button.
	 */
	private void initType() {
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.paixu_listview_item, first_name);
		f1_list.setAdapter(adapter);
		cancelDialog();
		f1_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDialog();
				// Position 0 is the "全部" row. It hides the lower lists and queries courses
				// directly with first "-1" and "0" for the two levels below, which were never
				// chosen.
				if(position == 0){
					f2_list.setVisibility(View.GONE);
					f3_list.setVisibility(View.GONE);
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					RequestBody requestBody = new FormBody.Builder()
							.add("first","-1")
							.add("second","0")
							.add("third","0")
							.build();
					zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKC_list?",
							requestBody,new Interface(){
								@Override
								public void Susccess(String responseText) {
									cancelDialog();
									try{
										data = Utility.data19_GetAllCourse_paixu(responseText);
									}catch (Exception e){
										data = null;
									}
									if(data == null){
										noData_Dialog(BaseAdversice.responseError);
									}else{
										if(data.retCode == 1){
											paixuWindow.dismiss();
											quanbuWindow.dismiss();
											cancelDialog();
											adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
											list1.setAdapter(adapter_paixu);
											adapter_paixu.notifyDataSetChanged();
										}else
											noData_Dialog(data.msg);
									}
								}

								@Override
								public void Error() {
									cancelDialog();
									noData_Dialog(BaseAdversice.error);
								}

								@Override
								public void TimeOut() {
									cancelDialog();
									noData_Dialog(BaseAdversice.time_out);
								}

								@Override
								public void AddressError() {
									cancelDialog();
									noData_Dialog(BaseAdversice.addressError);
								}
							});
				}else{
					// The third list is hidden because its rows belonged to an earlier
					// second-level choice. firstid is kept for the course queries made at deeper
					// levels.
					f3_list.setVisibility(View.GONE);//把三级类别隐藏
					firstid = first_id[position];
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					RequestBody requestBody = new FormBody.Builder()
							.add("parentid",firstid)
							.build();
					zxxOkhttpClient
							.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKindsOfkc_list?",
									requestBody,new Interface(){
										@Override
										public void Susccess(String responseText) {
											cancelDialog();
											try{
												data20 = Utility.data20_GetAllKinds_list(responseText);
											}catch (Exception e){
												data20 = null;
											}
											if(data20 == null){
												noData_Dialog(BaseAdversice.responseError);
											}else{

												if(data20.retCode == 1 ){
													// The second-level arrays follow the first level's
													// layout: index 0 is "全部" with id "-1", and the
													// fetched children start at index 1.
													second_id = new String [data20.data9.size() + 1];
													second_name = new String [data20.data9.size() + 1];
													second_id[0] = "-1";
													second_name[0] = "全部";
													for (int i=0; i< data20.data9.size(); i++){
														second_name[i+1] = data20.data9.get(i).classname;
														second_id[i+1] = data20.data9.get(i).classid;
													}
													// initType2 shows f2_list inside the popup that is
													// already open, so the user stays in the same
													// window.
													initType2();
												}else{
													noData_Dialog(data20.msg);
												}
											}
										}

										@Override
										public void Error() {
											cancelDialog();
											noData_Dialog(BaseAdversice.error);
										}

										@Override
										public void TimeOut() {
											cancelDialog();
											noData_Dialog(BaseAdversice.time_out);
										}

										@Override
										public void AddressError() {
											cancelDialog();
											noData_Dialog(BaseAdversice.addressError);
										}
									});

				}
			}
		});
		// The popup opens as soon as the first list is bound; later levels appear inside this same
		// window.
		quanbuWindow.showAsDropDown(quanbu);
	}

	/**
	 * Makes f2_list visible with the second-level names. It is reached only after a first-level
	 * pick other than position 0, so firstid is already set.
	 */
	private void initType2() {
		adapter2 = new ArrayAdapter<String>(getApplicationContext(), R.layout.paixu_listview_item, second_name);
		f2_list.setAdapter(adapter2);
		f2_list.setVisibility(View.VISIBLE);
		f2_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDialog();
				// "全部" here asks for every course in the chosen first-level category:
				// first=firstid, second="-1", third="0".
				if(position == 0){
					// At this level the popup is dismissed before the request is sent, while a
					// first-level "全部" closes it only on success.
					quanbuWindow.dismiss();
					RequestBody requestBody = new FormBody.Builder()
							.add("first",firstid)
							.add("second","-1")
							.add("third","0")
							.build();
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKC_list?",
							requestBody,new Interface(){
								@Override
								public void Susccess(String responseText) {
									cancelDialog();
									try{
										data = Utility.data19_GetAllCourse_paixu(responseText);
									}catch (Exception e){
										data = null;
									}
									if(data == null){
										noData_Dialog(BaseAdversice.responseError);
									}else{
										if(data.retCode == 1){
											paixuWindow.dismiss();
											quanbuWindow.dismiss();
											cancelDialog();
											adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
											list1.setAdapter(adapter_paixu);
											adapter_paixu.notifyDataSetChanged();
										}else{
											noData_Dialog(data.msg);
										}
									}
								}

								@Override
								public void Error() {
									cancelDialog();
									noData_Dialog(BaseAdversice.error);
								}

								@Override
								public void TimeOut() {
									cancelDialog();
									noData_Dialog(BaseAdversice.time_out);
								}

								@Override
								public void AddressError() {
									cancelDialog();
									noData_Dialog(BaseAdversice.addressError);
								}
							});
				}else{
					// secondid is saved for initType3, then this category's children are requested
					// with it as parentid.
					secondid = second_id[position];
					RequestBody requestBody = new FormBody.Builder()
							.add("parentid",secondid)
							.build();
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKindsOfkc_list?",
							requestBody,new Interface(){
								@Override
								public void Susccess(String responseText) {
									cancelDialog();
									try{
										data20 = Utility.data20_GetAllKinds_list(responseText);
									}catch (Exception e){
										data20 = null;
									}
									if(data20 == null){
										noData_Dialog(BaseAdversice.responseError);
									}else{
										if(data20.retCode == 1){
											// The third-level arrays use the same layout: index 0
											// is "全部"/"-1", followed by the fetched children.
											third_id = new String [data20.data9.size()+ 1];
											third_name = new String [data20.data9.size()+ 1];
											third_id[0] = "-1";
											third_name[0] ="全部";
											for (int i=0; i< data20.data9.size(); i++){
												third_name[i+1] = data20.data9.get(i).classname;
												third_id[i+1] = data20.data9.get(i).classid;
											}
											initType3();
										}
										else {
											noData_Dialog(data20.msg);
										}
									}
								}

								@Override
								public void Error() {
									cancelDialog();
									noData_Dialog(BaseAdversice.error);
								}

								@Override
								public void TimeOut() {
									cancelDialog();
									noData_Dialog(BaseAdversice.time_out);
								}

								@Override
								public void AddressError() {
									cancelDialog();
									noData_Dialog(BaseAdversice.addressError);
								}
							});
				}
			}
		});
	}

	/**
	 * Last level. Every pick here ends in a course query, built from the firstid and secondid
	 * saved by the two earlier clicks, and closes the popup before sending.
	 */
	private void initType3() {
		adapter3 = new ArrayAdapter<String>(getApplicationContext(), R.layout.paixu_listview_item, third_name);
		f3_list.setAdapter(adapter3);
		f3_list.setVisibility(View.VISIBLE);
		f3_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showDialog();
				// "全部" asks for every course under the chosen second-level category, sending
				// third="-1".
				if(position == 0){
					quanbuWindow.dismiss();
					RequestBody requestBody = new FormBody.Builder()
							.add("first",firstid)
							.add("second",secondid)
							.add("third","-1")
							.build();
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKC_list?",
							requestBody,new Interface(){
								@Override
								public void Susccess(String responseText) {
									cancelDialog();
									try{
										data = Utility.data19_GetAllCourse_paixu(responseText);
									}catch (Exception e){
										data = null;
									}
									if(data == null){
										noData_Dialog(BaseAdversice.responseError);
									}else{
										if(data.retCode == 1){
											paixuWindow.dismiss();
											quanbuWindow.dismiss();
											cancelDialog();
											adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
											list1.setAdapter(adapter_paixu);
											adapter_paixu.notifyDataSetChanged();
										}else{
											noData_Dialog(data.msg);
										}
									}
								}

								@Override
								public void Error() {
									cancelDialog();
									noData_Dialog(BaseAdversice.error);
								}

								@Override
								public void TimeOut() {
									cancelDialog();
									noData_Dialog(BaseAdversice.time_out);
								}

								@Override
								public void AddressError() {
									cancelDialog();
									noData_Dialog(BaseAdversice.addressError);
								}
							});
				}else{
					quanbuWindow.dismiss();
					// A specific third-level row sends its own id from third_id. No further level
					// is fetched.
					RequestBody requestBody = new FormBody.Builder()
							.add("first",firstid)
							.add("second",secondid)
							.add("third",third_id[position])
							.build();
					ZxxOkhttpClient zxxOkhttpClient = new ZxxOkhttpClient();
					zxxOkhttpClient.sendOkHttpRequest("http://www.app-host.example/course/AppXyWS.asmx/GetAllKC_list?",
							requestBody,new Interface(){
								@Override
								public void Susccess(String responseText) {
									cancelDialog();
									try{
										data = Utility.data19_GetAllCourse_paixu(responseText);
									}catch (Exception e){
										data = null;
									}
									if(data == null){
										noData_Dialog(BaseAdversice.responseError);
									}else{
										if(data.retCode == 1){
											paixuWindow.dismiss();
											quanbuWindow.dismiss();
											cancelDialog();
											adapter_paixu = new PaixuAdapter(data, activity_CourseList.this.getApplicationContext());
											list1.setAdapter(adapter_paixu);
											adapter_paixu.notifyDataSetChanged();
										}else{
											noData_Dialog(data.msg);
										}
									}
								}

								@Override
								public void Error() {
									cancelDialog();
									noData_Dialog(BaseAdversice.error);
								}

								@Override
								public void TimeOut() {
									cancelDialog();
									noData_Dialog(BaseAdversice.time_out);
								}

								@Override
								public void AddressError() {
									cancelDialog();
									noData_Dialog(BaseAdversice.addressError);
								}
							});
				}

			}
		});
	}
	/**
	 * Main-screen views come from the activity layout, but the three lists come from the popup
	 * view v, which onCreate has already inflated.
	 */
	private void initView() {
		emptyLayout = (EmptyLayout) findViewById(R.id.activity_courselist);
		list1 = (ListView) findViewById(R.id.course_list);
		paixu = (Button) findViewById(R.id.paixu);
		quanbu = (Button) findViewById(R.id.quanbu);
		shaixuan = (Button) findViewById(R.id.shaixuan);
		iv_back = (ImageView) findViewById(R.id.iv_back);

		//悬浮窗
		f1_list = (ListView) v.findViewById(R.id.f1_list);
		f2_list = (ListView) v.findViewById(R.id.f2_list);
		f3_list = (ListView) v.findViewById(R.id.f3_list);

		// emptyLayout is bound to list1 here, before initData first calls showEmpty on it.
		emptyLayout.bindView(list1);
	}

	/**
	 * Adapter over the data8 list of one course response. Each row shows the course name, view
	 * count, teacher and picture, and tapping the row opens the detail screen.
	 */
	public class PaixuAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		private Context context;
		private Data19_GetAllCourse_paixu list;

		public PaixuAdapter(Data19_GetAllCourse_paixu list, Context context) {
			this.list = list;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			// A null response gives 0 rows; otherwise the row count is the size of data8.
			return list != null && list.data8.size() > 0 ? list.data8.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.data8.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates item_course_list and caches its views in a ViewHolder. A recycled
			// row gets its holder back from the tag set at the end of this method.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_course_list, null);
				holder.teacher_name = (TextView) convertView.findViewById(R.id.item_teacher_name);
				holder.lookcount = (TextView) convertView.findViewById(R.id.item_course_lookcount);
				holder.course_pic = (RoundAngleImageView) convertView.findViewById(R.id.itemt_course_pic);
				holder.coursename = (TextView) convertView.findViewById(R.id.item_course_name);
				holder.course = (LinearLayout) convertView.findViewById(R.id.item_course);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.coursename.setText(list.data8.get(position).coursename);
			holder.lookcount.setText(list.data8.get(position).lookcount);
			holder.teacher_name.setText(list.data8.get(position).teachername);
			// Picasso loads the picture URL in the background and sets it on the rounded image
			// view when it arrives.
			Picasso.with(context).load(list.data8.get(position).coursepic).into(holder.course_pic);
			// The listener is set again on every bind because recycled rows are reused for other
			// positions. The captured position selects which course is opened.
			holder.course.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							ShouYe_Detail_Activity.class);
					// courseid is passed as an int, so Integer.parseInt throws
					// NumberFormatException if the server sends an id that is not numeric.
					intent.putExtra("courseid",
							Integer.parseInt(list.data8.get(position).courseid));
					intent.putExtra("coursename",
							list.data8.get(position).coursename);
					intent.putExtra("imageurl", list.data8.get(position).coursepic);
					startActivity(intent);
				}
			});
			// The tag is stored on every bind so that a later recycle of this view can read the
			// holder back.
			convertView.setTag(holder);
			return convertView;
		}
		/**
		 * Caches a row's views so recycled rows skip the findViewById lookups.
		 */
		class ViewHolder{
			LinearLayout course;
			TextView teacher_name;
			TextView lookcount;
			RoundAngleImageView course_pic;
			TextView coursename;
		}
	}
}
