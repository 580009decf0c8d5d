/*
 * Shows a white rounded panel made of an orange line, a scrollable hint above a ListView of
 * OrderItemLayout rows, a close / confirm-all button row and a second orange line. All the
 * handlers work on the shared mListInfo, where order state 1 means not consumed and 0 means
 * consumed. Tapping a row's button sets that order to 0, redraws the row and hands the order to
 * mItemCallback.callPay. The confirm-all button sets every pending order to 0 and passes the
 * changed ones to the listener given through setAllConfirmListener. Once no order is left at 1,
 * confirm-all is disabled while close stays usable.
 */
package com.mellerel.forgoogle.ooap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.forgoogle.PluginBase;
import com.mellerel.forgoogle.ooap.ItemCallback;
import com.mellerel.forgoogle.ooap.LayoutUtils;
import com.mellerel.forgoogle.ooap.OOAPOrdersInfo;
import com.elvano.sdk.gtarcade.common.bg.RoundCorner;
import com.elvano.bcore.base.BCoreLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GoogleOOAPOrderLayout extends RelativeLayout
{
	public LinearLayout mCenterLayout;
	private BtnLayout mBtnLayout;
	private Context mContext;
	private OrderAdapter mAdapter;
	private onAllConfirmListener mAllConfirmListener;
	private TextView hintTextView;
	private ItemCallback mItemCallback;
	private ListView mListView;
	private List<OOAPOrdersInfo> mListInfo;

	/**
	 * Holds the time of the last accepted row-button tap. Every row's PayClickListener shares it,
	 * so two taps on any rows within 200ms count once.
	 */
	private long checkedTime = 0;
	
	
	public GoogleOOAPOrderLayout(Context context, List<OOAPOrdersInfo> list, ItemCallback itemCallback)
	{
		super(context);
		mContext = context;
		mItemCallback = itemCallback;
		mListInfo = list;
		// Needs mListInfo assigned above, because createListView inside init builds the adapter
		// from it.
		init(context);
	}

	private View createLine(Context context)
	{
		View line = new View(context);
		line.setBackgroundColor(Color.rgb(0xFF, 0x9B, 0x00));
		line.setBackground(new RoundCorner(context, Color.rgb(0xFF, 0x9B, 0x00), 0, 4));
		RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
		lineLayoutParams.leftMargin = LayoutUtils.dpToPx(context, 8);
		lineLayoutParams.rightMargin = LayoutUtils.dpToPx(context, 8);
		line.setLayoutParams(lineLayoutParams);
		return line;
	}
	
	
	
	private ListView createListView(Context context)
	{
		mListView = new ListView(context);
		mListView.setDivider(new ColorDrawable(0));
		mListView.setDividerHeight(LayoutUtils.dpToPx(context, 6));
		mListView.setVerticalScrollBarEnabled(false);
		// 这里需要 判断 mList 是否为 null
		if(mListInfo == null || mListInfo.size() <= 0){
			// A null or empty list is swapped for a new ArrayList, so the button handlers can loop
			// over mListInfo without a null check. A caller's empty list is then no longer the
			// object shown.
			mListInfo = new ArrayList<OOAPOrdersInfo>();
		}
		mAdapter = new OrderAdapter(mListInfo);
		mListView.setAdapter(mAdapter);
		mListView.setCacheColorHint(Color.TRANSPARENT);
		return mListView;
	}
	
	
	
	private LinearLayout createParentLayout(Context context)
	{
		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setBackground(new RoundCorner(context, Color.WHITE));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		// The fixed 310dp height fits the children stacked in init: 3 (line) + 4 + 260 (center) +
		// 6 + 30 (buttons) + 4 + 3 (line) = 310dp.
		RelativeLayout.LayoutParams parentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 310));
		parentLayout.setLayoutParams(parentLayoutParams);
		return parentLayout;
	}

	
	
	private LinearLayout googleOrderCenterLayout(Context context){
		LinearLayout layout = new LinearLayout(context);
		hintTextView = new TextView(context);
		hintTextView.setText(PluginBase.getString(context, "google_ooap_order_words"));
		hintTextView.setGravity(Gravity.START);
		hintTextView.setTextColor(Color.rgb(0x66, 0x66, 0x66));
		hintTextView.setTextSize(10f);
		hintTextView.setMaxLines(4);
		hintTextView.setFocusable(false);
		hintTextView.setMovementMethod(ScrollingMovementMethod.getInstance()); // 添加滚动条 使内容可以滚动
		int padding = LayoutUtils.dpToPx(context, 8);
		hintTextView.setPadding(padding, padding, padding, padding);
		// The hint box is 284 by 60dp; text longer than four lines scrolls inside it.
		LinearLayout.LayoutParams hintTextviewParams = new LinearLayout.LayoutParams(LayoutUtils.dpToPx(context, 284), LayoutUtils.dpToPx(context, 60));

		// 构建orderListView布局
		ListView orderListView = createListView(context);
		// MATCH_PARENT height lets the list take what the 260dp center column leaves under the
		// 60dp hint.
		LinearLayout.LayoutParams orderListViewParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		orderListViewParams.leftMargin = LayoutUtils.dpToPx(context, 28);
		orderListViewParams.rightMargin = LayoutUtils.dpToPx(context, 28);
		orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				BCoreLog.i("点击了第:"+ i +"张" );
			}
		});
		layout.addView(hintTextView, hintTextviewParams);
		layout.addView(orderListView, orderListViewParams);
		
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		return layout;
	}
	
	
	
	
	private void init(Context context){
		
		View line1 = createLine(context);
		
		// This builds the list, so mListInfo is non-null before the confirm-all handler below can
		// run.
		mCenterLayout = googleOrderCenterLayout(context);
		RelativeLayout.LayoutParams centerLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 260));
		mCenterLayout.setBackgroundColor(0);
		centerLayoutParams.topMargin = LayoutUtils.dpToPx(context, 4);
		
		mBtnLayout = new BtnLayout(context, LayoutUtils.dpToPx(context, 20), LayoutUtils.dpToPx(context, 15));
		mBtnLayout.setLeftText(PluginBase.getString(context, "google_close"));
		mBtnLayout.setLeftTextColor(Color.rgb(0x66, 0x66, 0x66));
		mBtnLayout.setRightText(PluginBase.getString(context, "google_all_confirm"));
		mBtnLayout.setRightButtonListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// 把所有未消费订单置为已消费状态
				List<OOAPOrdersInfo> orderUpdateInfoList = new ArrayList<OOAPOrdersInfo>();

				// Example: states [1, 0, 1] put two orders into orderUpdateInfoList, and all three
				// end at 0.
				for (int i = 0; i <mListInfo.size() ; i++) {
					if(mListInfo.get(i).getOrderState() == 1){
						mListInfo.get(i).setOrderState(0);
						orderUpdateInfoList.add(mListInfo.get(i));
					}
				}

				mAdapter.setOrders(mListInfo);
				// Redraws every row so each row's button follows its order's new state.
				mAdapter.refresh();

				mBtnLayout.setClickable(true,false); // 刷新页面之后这里会把 消费订单按钮的 否设置为不可用

				// The listener hears only when at least one order changed, so a tap with nothing
				// pending sends nothing.
				if(mAllConfirmListener != null && orderUpdateInfoList.size() > 0 ){
					mAllConfirmListener.onClick(view, orderUpdateInfoList);
				}

			}
		});
		
		// 270dp matches BtnLayout's content of two 125dp buttons plus the 20dp gap. These params
		// replace BtnLayout's own params with 28dp margins.
		RelativeLayout.LayoutParams btnLayoutParams = new RelativeLayout.LayoutParams(LayoutUtils.dpToPx(context, 270), LayoutUtils.dpToPx(context, 30));
		btnLayoutParams.topMargin = LayoutUtils.dpToPx(context, 6);

		View line2 = new View(context);
		line2.setBackgroundColor(Color.rgb(0xFF, 0x9B, 0x00));
		line2.setBackground(new RoundCorner(context, Color.rgb(0xFF, 0x9B, 0x00),4, 0));
		LinearLayout.LayoutParams line2Params = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(context, 3));
		line2Params.topMargin = LayoutUtils.dpToPx(context, 4);
		line2Params.leftMargin = LayoutUtils.dpToPx(context, 8);
		line2Params.rightMargin = LayoutUtils.dpToPx(context, 8);
		
		LinearLayout layout = createParentLayout(context);
		layout.addView(line1);
		layout.addView(mCenterLayout, centerLayoutParams);
		layout.addView(mBtnLayout, btnLayoutParams);
		layout.addView(line2, line2Params);
		
		addView(layout);
		
	}

	/**
	 * Rebinds one row in place instead of refreshing the whole list. An on-screen row's child
	 * index is its position minus the first visible position; for example, position 7 with rows
	 * 5–9 visible is child 2, and getView rewrites that existing view. Off-screen rows are skipped
	 * and get bound when they scroll in.
	 */
	public void notifyDataSetChanged(ListView listView, int checkedPosition) {
	    int visibleFirstPosi = listView.getFirstVisiblePosition();	//当前可见区域第一条数据的索引
	    int visibleLastPosi = listView.getLastVisiblePosition();	//当前可见区域最后一条数据的索引
	    //判断当前index的item是否处于当前可见区域，如果处于，则刷新，否则，直接返回
	    if (checkedPosition >= visibleFirstPosi && checkedPosition <= visibleLastPosi) {	
	        View view = listView.getChildAt(checkedPosition - visibleFirstPosi); //获取到对应指定index的item view
	        mAdapter.getView(checkedPosition, view, listView); //调用adapter更新界面
	    }
	}

	public void setCloseListener(OnClickListener listener){
		mBtnLayout.setLeftButtonListener(listener);
	}
	
	public void setAllConfirmListener(onAllConfirmListener listener){
		this.mAllConfirmListener = listener;
	}
	/**
	 * A callback type with an empty default body. Callers subclass it and override onClick to
	 * receive the orders that confirm-all changed from 1 to 0.
	 */
	public static class onAllConfirmListener {
		public void onClick(View view, List<OOAPOrdersInfo> orderUpdateInfoList){


		}
	}

	public void setTextContent(String text){
		this.hintTextView.setText(text);
	}



	/**
	 * Wraps the same list object as mListInfo, so state changes made by the handlers show on the
	 * next bind.
	 */
	private class OrderAdapter extends BaseAdapter {
		private List<OOAPOrdersInfo> orders;
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public boolean isEnabled(int position) {
			// Every row is disabled as a list item, so the row's own button takes the taps.
			return false;
		}
		@Override
		public OOAPOrdersInfo getItem(int position) {
			return orders.get(position);
		}
		@Override
		public int getCount() {
			return orders == null ? 0 : orders.size();
		}
		private void setOrders(List<OOAPOrdersInfo> res) {
			this.orders = res;
		}
		private void refresh() {
			this.notifyDataSetChanged();
		}
		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			OrderItemLayout orderItemLayout = null;

			// A new row gets its own PayClickListener once; recycled rows keep theirs and are
			// rebound below.
			if(view == null){
				orderItemLayout = new OrderItemLayout(mContext);
				orderItemLayout.setRightOnClickListener(new PayClickListener());
				view = orderItemLayout;
			}
			orderItemLayout = (OrderItemLayout)view;
			OOAPOrdersInfo order = getItem(position);

			// Reads getPurchaseTime as milliseconds since the epoch and formats it as
			// year-month-day hours:minutes:seconds in the device locale.
			orderItemLayout.setTimeText( new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(order.getPurchase().getPurchaseTime())));
			orderItemLayout.setOrderText(order.getPurchase().getOrderId());
			orderItemLayout.setProductText(order.getDetails().getDescription());

			// State 1 enables the button; any other value disables it.
			if(order.getOrderState() == 1){
				orderItemLayout.setButtonClickable(true);
			}else {
				orderItemLayout.setButtonClickable(false);
			}

			// The cast relies on every row getting a PayClickListener above. Binding on each call
			// points a recycled row's button at its current order and position.
			PayClickListener listener = (PayClickListener)orderItemLayout.getRightOnClickListener();
			listener.bind(order, position);

			return view;
		}
		private OrderAdapter(List<OOAPOrdersInfo> orders) {
			this.orders = orders;
		}
	}

	/**
	 * Click handler for one row's confirm button; it acts on whichever order bind set last.
	 */
	private class PayClickListener implements OnClickListener{

		private OOAPOrdersInfo orderInfo;
		/**
		 * -1 until getView binds it.
		 */
		private int position = -1;

		private void bind(OOAPOrdersInfo orderInfo, int position){
			this.orderInfo = orderInfo;
			this.position = position;
		}

		@Override
		public void onClick(View view) {

			// Debounce example: with the last accepted tap at 1000ms, a tap at 1150ms (150 ≤ 200)
			// is only logged, while one at 1250ms goes through.
			if (System.currentTimeMillis() - checkedTime > 200) {
				checkedTime = System.currentTimeMillis();
				BCoreLog.i(" checkedPosition : "+position +" ,订单消费本地状态(1 未消费, 0 已消费): "+ mListInfo.get(position).getOrderState());

				//更改按钮颜色	不可用
				view.setSelected(false);
				view.setEnabled(false);
				//更改订单状态	已消费
				mListInfo.get(position).setOrderState(0);
				mAdapter.setOrders(mListInfo);
				//刷新页面 按钮颜色	不可用
				if(mListView != null && mAdapter != null) {
					notifyDataSetChanged(mListView, position);
				}
				// Passes the bound order, which is the same element as mListInfo.get(position)
				// because getView binds from that list.
				mItemCallback.callPay(orderInfo);

				//遍历判断是否是最后一个可消费订单,是最后一个的话, 把"全部确认消费"按钮的状态设置成不可用
				boolean canClick = true;
				for (int i = 0; i < mListInfo.size() ; i++) {
					if(mListInfo.get(i).getOrderState() == 1 ){
						canClick = false;
					}
				}
				if(canClick){
					// Passing true on the left keeps the close button usable.
					mBtnLayout.setClickable(true,false);
				}

			}else {
				BCoreLog.i("手下留情,确认有 0.2 秒间隔");
			}


		}
	}



}
