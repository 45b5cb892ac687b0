/*
 * Shows a store on three tabbed pages (details, dishes and queue) in a ViewPager under a sliding
 * cursor, with follow and call actions. onCreate reads the extras and the user, and the first
 * activation requests the store through StoreDetailTask with StoresDetailsDataCallback. The pager
 * adapter is installed on the first pre-draw, which must come before bindStore reads page 0. Page
 * changes recolor the tabs and animate the cursor's left margin. Actions that need a login store
 * the clicked view and replay it in onStart once a user appears.
 */
package com.cyreren.client.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.StoreDetailsPagerAdapter;
import com.cyreren.client.api.AttentionMerchantTask;
import com.cyreren.client.api.MerchantAttentionParams;
import com.cyreren.client.api.StoreAccountParams;
import com.cyreren.client.api.StoreAttentionParams;
import com.cyreren.client.api.StoreDetailTask;
import com.cyreren.client.api.UnAttentionMerchantTask;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.queue.ShopDetailFragment;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.Store;
import com.cyreren.client.response.StoreDetail;
import com.cyreren.client.session.LoginUserDao;

/**
 * 主要包括门店基本详情，菜单，排队三个模块
 */
public final class StoresDetailsActivity extends BaseActivity implements Animator.AnimatorListener,
		ValueAnimator.AnimatorUpdateListener, ViewPager.OnPageChangeListener, View.OnClickListener,
		ViewTreeObserver.OnPreDrawListener 
{
	StoreDetailsPagerAdapter pagerAdapter;
	ViewPager viewPager;
	ImageView headImage, headCircleImage, collectImage, cursor;// cursor为分类提示块
	ImageView phoneImage;
	private TextView titleText, detailsTab, dishesTab, queueTab;// 三个tab标签
	Store store;
	private PersonalInfo account;
	private String storeId;
	/**
	 * collected decides between follow and unfollow on the collect icon, and hasAlbum decides
	 * whether the album can open.
	 */
	boolean collected, hasAlbum;
	/**
	 * The last selected page, used to reset the previous tab's color.
	 */
	private int currentPage = 0;
	int personNumber = 1;// 就餐人数
	private View pendingView;// 未完成登录的跳转view

	int indexType;
	private ValueAnimator animator;
	int index;// 初始显示的页面
	ViewGroup.MarginLayoutParams cursorParams;
	/**
	 * True from moveCursor until the animation ends or is cancelled.
	 */
	private boolean animating;
	StoreDetail storeDetail;

	private void initViews() {
		headImage = (ImageView) findViewById(R.id.im_head);
		headCircleImage = (ImageView) findViewById(R.id.im_head_circle);
		collectImage = (ImageView) findViewById(R.id.im_collect);
		phoneImage = (ImageView) findViewById(R.id.im_phone);
		titleText = (TextView) findViewById(R.id.tv_sotre_title);
		detailsTab = (TextView) findViewById(R.id.details_layout);
		dishesTab = (TextView) findViewById(R.id.order_dishes_layout);
		queueTab = (TextView) findViewById(R.id.queue_layout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		setTitleText("餐厅详情");
		initCursor();

		Intent intent = getIntent();
		storeId = intent.getStringExtra("StoreId");
		if (intent.hasExtra("index")) {
			index = intent.getIntExtra("index", 0);
		}
		if (intent.hasExtra("indexType")) {
			indexType = intent.getIntExtra("indexType", 0);
		}
		if (intent.hasExtra("PersonNumber")) {
			personNumber = intent.getIntExtra("PersonNumber", 1);
			// Clamped to 1..14, so 0 becomes 1 and 20 becomes 14; an absent extra keeps 1.
			if (personNumber < 1) {
				personNumber = 1;
			} else if (personNumber > 14) { // 人数最多为14
				personNumber = 14;
			}
		}
		// A limit of 3 keeps all three pages attached instead of destroying them when they are off
		// screen.
		viewPager.setOffscreenPageLimit(3);
	}
	
	/**
	 * 显示登录提示对话框
	 */
	private void showLoginDialog(View view) {
		// Remembered so that onStart can repeat the click after login.
		pendingView = view;
		ConfirmDialog dialog = new ConfirmDialog(this, R.drawable.pic_05, "请先登录帐号");
		dialog.setListener(new StoresLoginRedirect(this));
		dialog.setConfirmText("登录");
		dialog.show();
	}

	private void initListeners() {
		headImage.setOnClickListener(this);
		collectImage.setOnClickListener(this);
		phoneImage.setOnClickListener(this);
		detailsTab.setOnClickListener(this);
		dishesTab.setOnClickListener(this);
		queueTab.setOnClickListener(this);
		viewPager.getViewTreeObserver().addOnPreDrawListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	private void moveCursor(View layout) {
		// Does nothing when the cursor already sits under the tab. A running animation is
		// cancelled first, and cancel also fires onAnimationEnd, which clears animating, so the
		// flag is set again afterwards. The animated value runs from the cursor's left edge to the
		// tab's left edge in pixels over 200 ms.
		if (cursor.getLeft() != layout.getLeft()) {
			if (animating && animator != null) {
				animator.cancel();
			}
			animating = true;
			animator = ValueAnimator.ofInt(cursor.getLeft(), layout.getLeft());
			animator.setDuration(200);
			animator.addListener(this);
			animator.addUpdateListener(this);
			animator.start();
		}
	}

	/**
	 * 初始化页面标签下的指示块
	 */
	private void initCursor() {
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor.getViewTreeObserver().addOnPreDrawListener(new StoresDetailsLayoutListener(this));
	}
	
	/**
	 * 加载门店数据
	 */
	private void loadStore(String storeId) {
		// Without a logged-in user, an empty account id is sent.
		String accountId = account != null ? account.accountID : "";
		new StoreDetailTask(this, new StoreAccountParams(storeId, accountId), 
				new StoresDetailsDataCallback(this)).execute();
	}
	
	/**
	 * 绑定门店数据
	 */
	final void bindStore() {
		// Needs store to be set and the pager adapter to exist from onPreDraw, because page 0's
		// ShopDetailFragment is looked up through it.
		ImageLoader.displayWithPlaceholder(headImage, store.albumImage, R.drawable.pic_09);
		titleText.setText(store.name);
		
		ShopDetailFragment	shopDetailFragment = (ShopDetailFragment) pagerAdapter.getFragment(viewPager, 0);
		shopDetailFragment.bindShop(store);
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		if(firstStart) {
			// Runs on the first activation only: a missing id shows a toast and closes the screen,
			// and otherwise the store is requested.
			if(!TextUtils.isEmpty(storeId)) {
				loadStore(storeId);
			} else {
				ToastUtil.show("未找到该餐厅");
				finish();
			}
		}
	}

	@Override
	public void onAnimationCancel(Animator animation) {}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}
	
	@Override
	public void onAnimationStart(Animator animation) {}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Skipped until cursorParams has been assigned; each frame writes the animated left margin
		// and requests a new layout.
		if (cursorParams != null) {
			cursorParams.leftMargin = (Integer) animation.getAnimatedValue();
			cursor.requestLayout();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.im_head:
				// The album opens only once store data is loaded and reports an album.
				if(store != null && hasAlbum) {
					Intent details = new Intent(this, StoreAlbumActivity.class);
					details.putExtra("StoreID", store.storeId);
					startActivity(details);
				}
				break;
			case R.id.im_collect:
				if (store != null) {
					if (account != null) {
						// The follow state picks the task; without a user, the login dialog keeps
						// this view for replay.
						if (collected) {
							new UnAttentionMerchantTask(this, new MerchantAttentionParams(
									account.accountID, store.merchantId, store.storeId),
									new StoresUnfollowCallback(this)).execute();
						} else {
							new AttentionMerchantTask(this, new StoreAttentionParams(account.accountID,
									store.merchantId, store.storeId), new StoresFollowCallback(this)).execute();
						}
					} else {
						showLoginDialog(v);
					}
				}
				break;
			case R.id.im_phone:
				// Offered only when the store has a telephone number, and PhoneCallConfirm handles
				// the confirmation.
				if (store != null && !TextUtils.isEmpty(store.telephone)) {
					ConfirmDialog callPhoneDialog = new ConfirmDialog(this, "是否拨打电话:",
							store.telephone);
					callPhoneDialog.setListener(new PhoneCallConfirm(this));
					callPhoneDialog.show();
				}
				break;
			case R.id.details_layout:
				// Tabs map to pages 0, 1 and 2, and onPageSelected then updates the colors and the
				// cursor.
				viewPager.setCurrentItem(0);
				break;
			case R.id.order_dishes_layout:
				viewPager.setCurrentItem(1);
				break;
			case R.id.queue_layout:
				viewPager.setCurrentItem(2);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_details_layout);
		initViews();
		initListeners();
		account = LoginUserDao.getCurrentUser();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Past the first page, flings are not passed to the base class, which leaves horizontal
		// swipes to the pager.
		if(viewPager != null && viewPager.getCurrentItem() > 0) {
			return false;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}
	
	
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public void onPageSelected(int position) {
		// The previously selected tab goes back to c8, the new one gets c2, and the cursor slides
		// under it. Example: moving from page 2 to 0 sets queueTab to c8 and detailsTab to c2.
		if(!isFinishing()) {
			switch (position) {
				case 0:
					if (currentPage == 1) {
						dishesTab.setTextColor(getResources().getColor(R.color.c8));
					} else if (currentPage == 2) {
						queueTab.setTextColor(getResources().getColor(R.color.c8));
					}
					detailsTab.setTextColor(getResources().getColor(R.color.c2));
					moveCursor(detailsTab);
					break;
				case 1:
					if (currentPage == 0) {
						detailsTab.setTextColor(getResources().getColor(R.color.c8));
					} else if (currentPage == 2) {
						queueTab.setTextColor(getResources().getColor(R.color.c8));
					}
					dishesTab.setTextColor(getResources().getColor(R.color.c2));
					moveCursor(dishesTab);
					break;
				case 2:
					if (currentPage == 0) {
						detailsTab.setTextColor(getResources().getColor(R.color.c8));
					} else if (currentPage == 1) {
						dishesTab.setTextColor(getResources().getColor(R.color.c8));
					}
					queueTab.setTextColor(getResources().getColor(R.color.c2));
					moveCursor(queueTab);
					break;
			}
			currentPage = position;
		}
	}

	// 首次绘制前设置适配器和初始页面
	@Override
	public boolean onPreDraw() {
		// Removed first so that this setup runs only once. Returning false cancels the current
		// draw pass, and the next pass draws with the adapter set. When the screen opens on page 1
		// with more than one diner, StoresDetailsLoadTask is posted to run after the page switch.
		viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
		pagerAdapter = new StoreDetailsPagerAdapter(getFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		if (index > 0) {
			viewPager.setCurrentItem(index);
			if (index == 1 && personNumber > 1) {
				viewPager.post(new StoresDetailsLoadTask(this));
			}
		}
		return false;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		account = LoginUserDao.getCurrentUser();
		// Reads the user again on each start; a click deferred by showLoginDialog is repeated once
		// after login and then cleared.
		if(account != null && pendingView != null) {
			onClick(pendingView);
			pendingView = null;
		}
	}

}
