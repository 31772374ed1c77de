/*
 * Shows one column of health articles chosen by a column id passed in the launch parameters.
 * renderContentView reads that id and hands it to requestList, which maps it to a request type and
 * fetches the list over HTTP. Most columns are paged: each response's nextPageToken becomes the
 * "?p=" value of the next request, and new items are appended to those already held in moreJson.
 * The hospital-news column is fetched once without paging and its item order is reversed. The
 * list_style value in each response picks the row layout in the adapter, and tapping a row opens
 * MediaArticleDetail with that item's ID as news_id.
 */
package com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.activity.media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectHttpErr;
import com.android.pc.ioc.inject.InjectHttpOk;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.utilsplus.CloudUtils;
import com.android.pc.utilsplus.MessageUtils;
import com.wellebex.medclientengine.handler.JsonResultHandler;
import com.wellebex.medclientengine.object.MediaArticleListData;
import com.wellebex.medclientuikit.adapter.CustomListAdapter;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.R;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.AppConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.application.UrlConfig;
import com.wellebex.qy.hospitalcloud.zj.xiaoshanzyy.base.HsBaseActivity;
import com.medutilities.CommonUtils;
import com.medutilities.JsonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 健康科普-文章列表
 *
 */
@InjectLayer(parent=R.id.layout_main,value=R.layout.activity_mediaarticle_list)
public class MediaArticleList extends HsBaseActivity {
	/**
	 * Container for the views injected into the vs field; only the list view is used in the code
	 * shown.
	 */
	class Views {
		public ProgressBar mediaarticle_list_progressbar;
		public ListView mediaarticle_list_listview;
	}

	/**
	 * 字段：加载更多按钮对应的加载圈圈
	 */
	private View loadMoreView = null;
	/**
	 * Its text switches to "正在加载..." on click and back to "加载更多" after each response; its click
	 * listener is set again after every successful page.
	 */
	private Button loadMoreButton;
	/**
	 * Delays the next-page request by 100 ms after a click; the request is posted to the thread
	 * this Handler was created on.
	 */
	private Handler moreHandler = new Handler();
	/**
	 * 字段：更多数据
	 */
	private JSONObject moreJson = null;
	/**
	 * 字段：加载更多时滑到新数据的开始
	 */
	private int positionNew = 0;
	/**
	 * Key read as an int from the "data" JSON string in the launch parameters; its value should be
	 * one of the column ids below.
	 */
	public static final String KEY_MEDIA_NAME = "media_name"; // 医学百科栏目id号

	// 健康科普media_id编号
	public static final int MEDIA_NAME_SPECIAL_DOCTOR = 21;// 专家风采

	/**
	 * Every column id declared here has a case in requestList's switch; an id outside this set
	 * leaves type at 0, so no request is sent.
	 */
	public static final int MEDIA_NAME_BRANCH_COMMUNITY = 34;// 科室之星
	public static final int MEDIA_DIABETES_LIST = 23;// NEW 糖尿病 list页
	public static final int MEDIA_NAME_MEDICAL_EXPERTISE = 33;// 医术之星
	public static final int MEDIA_NAME_CLINICAL_EXPERTISE = 32;// 科室风采
	public static final int MEDIA_NAME_FLOOR_GUIDE = 36;// 楼层导诊
	public static final int MEDIA_NAME_HOSPITAL_GUIDE = 39;// 住院指导

	public static final int MEDIA_NAME_ZHINAN = 25;// 电子导览
	public static final int MEDIA_NAME_PROJECT = 35;// 精彩专题

	public static final int MEDIA_NAME_OBSTETRICS_EDUCATION = 22;// 孕产学堂
	public static final int MEDIA_NAME_POSTPARTUM_RECOVERY = 17;// 产后康复
	public static final int MEDIA_NAME_MILK_REPLACER = 18;// 奶粉代用品
	public static final int MEDIA_NAME_HOSPITAL_NEWS = 16;// 院内资讯
	public static final int MEDIA_NAME_EMERGENCY_GUIDE = 37;// 急救导诊
	public static final int MEDIA_NAME_NUTRITIOUS_RECIPE = 19;// 营养食谱
	public static final int MEDIA_NAME_CANCER_SCREENING = 20;// 癌症筛查
	public static final int MEDIA_NAME_CHECK_NOTICE = 40;// 检查须知
	public static final int MEDIA_NAME_MEDICARE_CONDITION = 41;// 指标解读

	/**
	 * Set from each successful response and read by the adapter when it inflates rows: 0 selects
	 * the original row layout, any other value the layout with a time view, but the time view is
	 * only filled when the value is 1.
	 */
	private int list_style;// 列表样式
	/**
	 * Parses server timestamps with seconds; mDateFormat prints them again without the seconds, so
	 * "…12:30:45" becomes "…12:30".
	 */
	private static final SimpleDateFormat mDateFormatJSON = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);
	private static final SimpleDateFormat mDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm", Locale.CHINA);

	@InjectAll
	Views vs;



	@Override
	public void renderContentView(Bundle savedInstanceState, JSONObject params) {
		try {
			//页面栏目
			String strData =JsonUtils.getStr(params, "data");
			JSONObject jsonData=new JSONObject(strData);
			// requestList runs before the footer view and button below are created; its response
			// handler uses both, and they are assigned later in this method.
			requestList(JsonUtils.getInt(jsonData,KEY_MEDIA_NAME));
			// listView底部加载更多按钮和相应的加载圈圈
			loadMoreView = getLayoutInflater().inflate(
					R.layout.page_loadmore_list, null);
			loadMoreButton = (Button) loadMoreView
					.findViewById(R.id.loadMoreButton);
			// 当类型为院内资讯时去掉加载样式
			if(JsonUtils.getInt(jsonData,KEY_MEDIA_NAME)!=MEDIA_NAME_HOSPITAL_NEWS){
				vs.mediaarticle_list_listview.addFooterView(loadMoreView);
			}
			loadMoreView.setVisibility(View.GONE);
		
			// 点击某项*
			vs.mediaarticle_list_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The item is looked up in the adapter currently set, which is replaced after
					// every page load.
					MediaArticleListData data = (MediaArticleListData) adapter
							.getItem(position);
					// 跳转页面参数
					JSONObject params = new JSONObject();
					JsonUtils.put(params, "news_id", data.getID());
					openActivity(
							makeStyle(MediaArticleDetail.class,
									mModuleType, mTitle, "back", "返回",
									null, null), params.toString());
				}
			});
		} catch (Exception e) {
		}
	}
	private List<MediaArticleListData> dataList = new ArrayList<MediaArticleListData>();
	private MediaArticleListAdapter adapter = null;
	// 存储下一页nextPage ID
	private String nextPageTokenGlabal = "20";

	/**
	 * Maps the column id to a request type and sends the GET request; for paged columns the
	 * success handler calls back into this method when "load more" is clicked.
	 */
	private void requestList(final int nMediaName) {
		int type = 0;
		 switch (nMediaName) {
		 case MEDIA_NAME_BRANCH_COMMUNITY:// 科室之星
		 type = 8196;
		 break;

		 case MEDIA_NAME_HOSPITAL_NEWS: // 院内资讯
		 type = 3074;
		 break;
		 case MEDIA_NAME_PROJECT: // 精彩专题
		 type = 3091;
		 break;

		 case MEDIA_NAME_CANCER_SCREENING: // 癌症筛查
		 type = 3078;
		 break;

		 case MEDIA_NAME_MEDICAL_EXPERTISE: // 医学之星
		 type = 8195;
		 break;

		 case MEDIA_NAME_CLINICAL_EXPERTISE: // 科室风采
		 type = 8194;
		 break;

		 case MEDIA_NAME_SPECIAL_DOCTOR: // 专家风采
		 type = 3079;
		 break;

		 case MEDIA_DIABETES_LIST: // 健康专栏--糖尿病
		 type = 3089;
		 break;

		 case MEDIA_NAME_MILK_REPLACER: // 健康专栏--奶粉代用品
		 type = 3076;
		 break;

		 case MEDIA_NAME_NUTRITIOUS_RECIPE: // 健康专栏--营养食谱
		 type = 3077;
		 break;

		 case MEDIA_NAME_OBSTETRICS_EDUCATION: // 健康专栏--孕产学堂
		 type = 3080;
		 break;

		 case MEDIA_NAME_POSTPARTUM_RECOVERY: // 健康专栏--产后康复
		 type = 3075;
		 break;

		 case MEDIA_NAME_EMERGENCY_GUIDE: // 急救导诊
		 type = 3097;
		 break;
		 case MEDIA_NAME_FLOOR_GUIDE: // 楼层导诊
		 type = 801;
		 break;
		 case MEDIA_NAME_ZHINAN: // 电子导览
		 type = 3096;
		 break;
		 case MEDIA_NAME_HOSPITAL_GUIDE: // 住院指导
		 type = 3104;
		 break;
		 case MEDIA_NAME_CHECK_NOTICE: // 检查须知
		 type= 3106;
		 break;
		 case MEDIA_NAME_MEDICARE_CONDITION: // 指标解读
		 type= 3107;
		 break;
		 }
		// Type 0 means an unknown column id and nothing is sent; 3074 goes to the unpaged branch
		// further down.
		if (type != 0 && type != 3074) {
			try {
				// An empty JSONObject is passed as request parameters; paging relies only on the
				// "p" query value appended here.
				String url = UrlConfig.getRequestUrl(mThis, type,
						new JSONObject())
						+ "?p=" + nextPageTokenGlabal;
				CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity re) {
						if (re.isSuccessResult()) {
							JSONObject result = re.getResponse();
							// 解析列表样式，0--为原来的样式， 1--为院内资讯时间靠右的样式
							list_style = JsonUtils.getInt(result, "list_style");
							// 改变样式
							if (list_style == 0) {// 原始
								// Style 0 removes the dividers and makes the list fill its parent
								// with no margins; other styles keep the layout from the XML.
								vs.mediaarticle_list_listview
										.setDividerHeight(0);
								RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.FILL_PARENT);
								pa.setMargins(0, 0, 0, 0);
								vs.mediaarticle_list_listview
										.setLayoutParams(pa);
							}

							JSONArray itemsJson = null;
							try {
								
								// The token is stored before the items are parsed, so the catch
								// block below can still decide from it whether to hide the footer.
								nextPageTokenGlabal=JsonUtils.getStr(result, "nextPageToken");
							    //判断是否是第一次加载第一页
								if (moreJson != null) {
									// 把新一页的条目拼接到已有条目之后
									String temp1 = result.getString("items");
									// The two arrays are joined as text by dropping the trailing
									// bracket of the old one and the leading bracket of the new
									// one: old "[a,b]" plus new "[c]" gives "[a,b,c]".
									String temp2 = moreJson.getString("items");
									String temp = temp2.substring(0,
											temp2.length() - 1)
											+ ","
											+ temp1.substring(1,
													temp1.length());
									itemsJson = new JSONArray(temp);
									// moreJson always holds every item loaded so far, so the whole
									// list is parsed again on each page.
									moreJson = new JSONObject();
									moreJson.put("items", itemsJson);
								}else{									
										// First page: nothing has been accumulated yet, so the
										// response items start the list.
										String temp1 = result.getString("items");
										itemsJson = new JSONArray(temp1);
										moreJson = new JSONObject();
										moreJson.put("items", itemsJson);		
								}

								// dataList is replaced by the full parsed list, not appended to.
								dataList = MediaArticleListData
										.parseMediaArticleListData(moreJson);
							    loadMoreButton
								.setText("加载更多");
								// 传递下一页nextPage ID后判断是否有下一页
								if (nextPageTokenGlabal != null) {
									// 显示加载按钮
									loadMoreView.setVisibility(View.VISIBLE);
									
									// 处理加载更多按钮
									loadMoreButton
											.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													loadMoreButton
															.setText("正在加载...");
													// Moves the selection target 19 rows further per
													// click, so after the second page the list jumps to
													// row 19 and after the third to row 38.
													positionNew = positionNew+ 19;
													// 当单击按钮时开始装载数据
													moreHandler
															.postDelayed(
																	new Runnable() {
																		// Calls requestList again with the same column id;
																		// the request picks up the token stored from the
																		// last response.
																		public void run() {
																		
																			// 载入
																			requestList(nMediaName);
																		}
																	},
																	100);
												}
											});
								}else{
									loadMoreView.setVisibility(View.GONE);
								}
							} catch (JSONException e) {							
								// On a parse error the adapter below is still rebuilt from the
								// previous dataList, so earlier pages stay visible.
								if(nextPageTokenGlabal==null){
									loadMoreView.setVisibility(View.GONE);
								}else{
									loadMoreButton
									.setText("加载更多");
								}					
								e.printStackTrace();
							}

							// A new adapter is created for every page, and setSelection then
							// scrolls to positionNew, which is 0 on the first page.
							adapter = new MediaArticleListAdapter(
									MediaArticleList.this, dataList);
							vs.mediaarticle_list_listview
									.setAdapter(adapter);
							vs.mediaarticle_list_listview.setSelection(positionNew);
						} else {
							// The server rejected the request; its own message is shown and the
							// list is left as it was.
							MessageUtils
									.showMessage(mThis, re.getMessage());
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity re) {
						// Transport-level failure; a generic string resource is shown instead of a
						// server message.
						MessageUtils
								.showMessage(
										mThis,
										getResources().getString(
												R.string.request_fail));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (type == 3074) {// 院内咨讯
			try {
				// No "p" value is added, so this column always loads a single response.
				JSONObject param = new JSONObject();
				String url = UrlConfig.getRequestUrl(mThis,
						3074, param);
				// 调用接口
				CloudUtils.sendGetRequest(url, true, mThis, new JsonResultHandler() {
					@InjectHttpOk
					private void success(ResponseEntity re) {
						if (re.isSuccessResult()) {
							JSONObject result = re.getResponse();
							// 解析列表样式，0--为原来的样式， 1--为院内资讯时间靠右的样式
							list_style = JsonUtils.getInt(result, "list_style");
							// 改变样式
							if (list_style == 0) {// 原始
								vs.mediaarticle_list_listview
										.setDividerHeight(0);
								RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.FILL_PARENT,
										RelativeLayout.LayoutParams.FILL_PARENT);
								pa.setMargins(0, 0, 0, 0);
								vs.mediaarticle_list_listview
										.setLayoutParams(pa);
							}
							// The response is parsed twice to get two independent lists of equal
							// size; the loop reads from list and writes into dataList in reverse,
							// so [a, b, c] becomes [c, b, a].
							List<MediaArticleListData> list = MediaArticleListData
									.parseMediaArticleListData(result);
						
							List<MediaArticleListData> dataList = MediaArticleListData
									.parseMediaArticleListData(result);
						
							// 改变每一页的新闻顺序，把新闻倒序排列
							if (list.size() > 0) {
								int j=list.size()-1;						
								for (int i = 0; i<list.size(); i++) {
										dataList.set(i, list.get(j));
										j--;
								}
				
								// After the reversal the last element is list.get(0), the first
								// item as received; its created time is stored through AppConfig
								// and the flag is then set to 0.
								MediaArticleListData newest = dataList
										.get(list.size() - 1);
							    
								AppConfig.setHospitalDynamicNewData(
										mThis, newest
												.getCreatedTime());
								AppConfig.setHosDynamicIsNew(mThis, 0);
							} else {
								// An empty result shows the response's "msg" text and returns
								// without setting an adapter.
								MessageUtils.showMessage(MediaArticleList.this,
										JsonUtils.getStr(result, "msg"));
								return;
							}
							adapter = new MediaArticleListAdapter(
									MediaArticleList.this, dataList);
							vs.mediaarticle_list_listview
									.setAdapter(adapter);
							// Scrolls to the last row, which holds the first item of the response.
							vs.mediaarticle_list_listview
									.setSelection(dataList.size() - 1);
						} else {
							MessageUtils
									.showMessage(mThis, re.getMessage());
						}
					}

					@InjectHttpErr
					private void fail(ResponseEntity re) {
						MessageUtils
								.showMessage(
										mThis,
										getResources().getString(
												R.string.request_fail));
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 类：适配器
	 */
	private class MediaArticleListAdapter extends
			CustomListAdapter<MediaArticleListData> {
		public MediaArticleListAdapter(Context context,
				List<MediaArticleListData> data) {
			super(context, data);
		}

		/**
		 * The layout is chosen by list_style only when a row is inflated; recycled rows keep the
		 * layout they were first built with.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			MediaArticleListItemHolder holder;
			if (convertView == null) {

				holder = new MediaArticleListItemHolder();
				if (list_style == 0) {// 原来的
					convertView =mInflater.inflate(R.layout.item_hospitalnewslist2, null);
					holder.textViewTitle = (TextView) convertView
							.findViewById(R.id.item_hospitalnewslist_title2);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.item_hospitalnewslist_image2);
					holder.textViewSummary = (TextView) convertView
							.findViewById(R.id.item_hospitalnewslist_summary2);

				} else {// 时间靠右的新样式
					convertView = mInflater.inflate(R.layout.item_hospitalnewslist, null);
					holder.textTime = (TextView) convertView
							.findViewById(R.id.item_hospitalnewslist_time);
					holder.textViewTitle = (TextView) convertView
							.findViewById(R.id.item_hospitalnewslist_title);
					holder.imageView = (ImageView) convertView
							.findViewById(R.id.item_hospitalnewslist_image);
					holder.textViewSummary = (TextView) convertView
							.findViewById(R.id.item_hospitalnewslist_summary);
				}

				holder.view = convertView;
				convertView.setTag(holder);
			} else {
				holder = (MediaArticleListItemHolder) convertView.getTag();
			}

			// 取值环节
			MediaArticleListData data = (MediaArticleListData) getItem(position);
			if (data != null) {
				// 显示发布时间
				if (!CommonUtils.isEmptyString(data.getCreatedTime())) {
					String time;
					try {
						Date date = mDateFormatJSON.parse(data
								.getCreatedTime());
						time = mDateFormat.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
						time = data.getCreatedTime();
					}
					// 时间靠右样式
					if (list_style == 1) {
						holder.textTime.setVisibility(View.VISIBLE);
						holder.textTime.setText(time);
					}
				} else {
					if (list_style == 1) {
						holder.textTime.setVisibility(View.GONE);
					}
				}

				// 标题
				holder.textViewTitle.setText(data.getTitle());
				// 显示图片
				if (!CommonUtils.isEmptyString(data.getImageUrl())) {
					holder.imageView.setVisibility(View.VISIBLE);
					// Loading, empty and failed images share placeholders, and images are cached
					// in memory and on disk; rows without an image URL hide the image view.
					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.list_img_loading)
							.showImageForEmptyUri(R.drawable.list_img_null)
							.showImageOnFail(R.drawable.list_img_null)
							.cacheInMemory(true).cacheOnDisk(true)
							.considerExifParams(true).build();
					ImageLoader.getInstance().displayImage(data.getImageUrl(),
							holder.imageView, options);
				} else {
					holder.imageView.setVisibility(View.GONE);
				}
				// 分享简介
				holder.textViewSummary.setText(data.getSummary());
				// 交替颜色
				if (position % 2 == 0) {
					int color = convertView.getResources().getColor(
							R.color.list_item_bg1);
					convertView.setBackgroundColor(color);
				} else {
					int color = convertView.getResources().getColor(
							R.color.list_item_bg2);
					convertView.setBackgroundColor(color);
				}

			}
			return convertView;
		}
	}

	/**
	 * 类：适配器Item的Holder
	 */
	static class MediaArticleListItemHolder {
		/**
		 * Stored on each row view as its tag; textTime stays null for rows inflated with the style
		 * 0 layout.
		 */
		View view;
		TextView textTime;// 发布时间
		TextView textViewTitle; // 标题
		ImageView imageView; // 封面
		TextView textViewSummary; // 简介
	};
}
