/*
 * Extends the account input field with a drop-down arrow that lists saved accounts of type 1 from
 * the local yz_grarcade.db database. The arrow is hidden when no such account exists. Otherwise a
 * click builds a focusable PopupWindow with a ListView the first time and then toggles it,
 * switching the arrow between down and up. Picking a row copies its username into the edit text.
 * Each row's delete icon removes that account from the list and the database, and hides the arrow
 * when the last one is gone.
 */
package com.elvano.sdk.gtarcade.module.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvano.android.framework.DbUtils;
import com.elvano.android.framework.db.sqlite.Selector;
import com.elvano.android.framework.exception.DbException;
import com.elvano.sdk.gtarcade.common.bg.GrayRoundCorner;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.view.InputLayout;
import com.elvano.sdk.gtarcade.module.base.Account;

import java.util.List;

public class AccountInputLayout extends InputLayout implements OnClickListener {
    private DbUtils mDbUtils;
    private ImageView mImageView;
    private Context mContext;
    private PopupWindow mPopupWindow;
    private static final int LIST_LINES = 3;
    /**
     * Set only by showOrHideImage; clicks open the popup only while this is above 0.
     */
    private long mAccountCount;
    private AccountAdapter mPopupAdapter;

    @Override
    protected void init(Context context, int type) {
        super.init(context, type);
        // The database must be opened before addDropDownIcon, because its count query uses
        // mDbUtils.
        mDbUtils = DbUtils.create(context, "yz_grarcade.db");
        addDropDownIcon(context);
    }

    public AccountInputLayout(Context context) {
        super(context, 0);
        mContext = context;
    }

    private void addDropDownIcon(Context context) {
        mImageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mIconWidth, mIconWidth);
        // Sizes scale from a 600-unit design width. With mLayoutWidth 1200 the margin is 30 px and
        // the padding 20 px, and integer division rounds down.
        layoutParams.rightMargin = 15 * mLayoutWidth / 600;
        int padding = 10 * mLayoutWidth / 600;
        mImageView.setPadding(padding, padding, padding, padding);
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mImageView.setAdjustViewBounds(true);
        mImageView.setLayoutParams(layoutParams);
        mImageView.setImageDrawable(DrawableUtils.getDrawable(context, "yz_ic_arrow_down"));
        mImageView.setOnClickListener(this);
        showOrHideImage();
        addView(mImageView);
    }

    @Override
    public void onClick(View v) {
        if (mAccountCount > 0) {
            // The popup is built only on the first click, so the list reflects the database as it
            // was read then; later clicks reuse the same window and adapter.
            if (mPopupWindow == null) {
                createPopup();
            }
            showOrHidePopup();
        }
    }

    private void createPopup() {
        ListView listView = createListView();
        // The popup matches this layout's current width, and the true flag makes it focusable so
        // it takes touches and can be dismissed by a tap outside.
        mPopupWindow = new PopupWindow(listView, getWidth(), LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new GrayRoundCorner(getContext()));
        // However the popup is dismissed, including by an outside tap or a row pick, the arrow is
        // reset to point down.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
            }
        });
    }

    private void showOrHidePopup() {
        if (mPopupWindow.isShowing()) {
            mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_down"));
            mPopupWindow.dismiss();
        } else {
            mImageView.setImageDrawable(DrawableUtils.getDrawable(mContext, "yz_ic_arrow_up"));
            mPopupWindow.showAsDropDown(this);
        }
    }

    private void showOrHideImage() {
        try {
            mAccountCount = mDbUtils.count(Selector.from(Account.class).where("type", "=", 1));
        } catch (DbException e1) {
            e1.printStackTrace();
        }
        // If the count query fails, mAccountCount keeps its default of 0 and the arrow is hidden.
        if(mAccountCount <= 0){
            mImageView.setVisibility(GONE);
        }
    }

    private ListView createListView() {
        // Caps the list height at three times this row's height, read when the popup is first
        // built. A 90 px row allows at most 270 px, about three entries before the list scrolls.
        final int maxLines = LIST_LINES * (getHeight());
        ListView listView = new ListView(getContext()){
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int expandSpec = heightMeasureSpec;
                if (maxLines > -1) {
                    // AT_MOST lets a short list wrap its rows, while a longer one is held to
                    // maxLines and scrolls.
                    expandSpec = MeasureSpec.makeMeasureSpec(maxLines, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthMeasureSpec, expandSpec);
            }
        };
        listView.setDivider(new ColorDrawable(0xffd3d3d3));
        // Integer scaling gives a 2 px divider at width 600, 1 px at 300, and 0 for anything under
        // 300.
        listView.setDividerHeight(2*mLayoutWidth/600);
        List<Account> accoutList;
        try {
            accoutList = mDbUtils.findAll(Selector.from(Account.class).where("type", "=", 1).orderBy("login_time", true));
        } catch (DbException e) {
            e.printStackTrace();
            // A failed query leaves a null list, which the adapter reports as zero rows.
            accoutList = null;
        }
        mPopupAdapter =  new AccountAdapter(accoutList);
        listView.setAdapter(mPopupAdapter);
        listView.setBackgroundDrawable(new GrayRoundCorner(getContext()));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listItemClick(mPopupAdapter, position);
            }
        });
        return listView;
    }
    
    private void listItemClick(AccountAdapter ada, int pos){
    	Account account = ada.getItem(pos);
    	if(account != null && mEditText != null){
    		mEditText.setText(account.getUsername());
    	}
    	mPopupWindow.dismiss();
    }

    private class AccountAdapter extends BaseAdapter{
    	private List<Account> accounts;
    	public AccountAdapter(List<Account> accouts){
    		this.accounts = accouts;
    	}
    	
    	public void removeAccount(Account accout){
    		// Removes the account from both the in-memory list and the database; an account that
    		// is not in the list is ignored.
    		if(accounts != null && accounts.contains(accout)){
    			try {
					accounts.remove(accout);
	                mDbUtils.delete(accout);
				} catch (DbException e) {
					e.printStackTrace();
				}
        		// With no rows left, the popup closes and the arrow hides, so the empty list is
        		// not left on screen.
        		if(accounts.size() < 1){
        			mPopupWindow.dismiss();
        			mImageView.setVisibility(View.GONE);
        		}else{
        			this.notifyDataSetChanged();
        		}
    		}
    	}

		@Override
		public int getCount() {
			return accounts==null?0:accounts.size();
		}

		@Override
        public Account getItem(int position) {
	        return accounts.get(position);
        }

		@Override
        public long getItemId(int position) {
	        return position;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
	        // Rows are recycled. Each new row gets its own DeleteClickListener once, and every
	        // bind points that listener at the account now shown, so a reused row deletes its
	        // current account rather than the one it showed before.
	        if(convertView == null){
	        	AccountItemLayout item = new AccountItemLayout(mContext);
	        	item.onDeleteClickListener(new DeleteClickListener());
	        	convertView = item;
	        }
	        AccountItemLayout accountLayout = (AccountItemLayout)convertView;
	        Account account = getItem(position);
	        accountLayout.setText(account.getUsername());
	        DeleteClickListener dl = (DeleteClickListener) accountLayout.getOnDeleteClickListener();
	        dl.setAccount(account);
	        return accountLayout;
        }
    }
    
    private class DeleteClickListener implements OnClickListener{
    	private Account account;
    	public void setAccount(Account account){
    		this.account = account;
    	}
		@Override
        public void onClick(View v) {
			if(account != null){
				mPopupAdapter.removeAccount(account);
			}
        }
    }
}
