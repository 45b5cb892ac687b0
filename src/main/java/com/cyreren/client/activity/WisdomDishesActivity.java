/*
 * The store and party come from the launching intent, and the first activation requests smart
 * menus for them. Each menu gets a MenuFragment page from MenuPagerAdapter and a tab, and the
 * cursor under the tabs is sized by initCursor and shifted as pages change. The current page
 * pushes its totals back through updateTotal, and the confirm button forwards that page's dishes
 * and totals to DishesOkActivity. Taps are ignored until smartMenus is set.
 */
package com.cyreren.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtazo.library.util.ScreenUtil;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.adapter.MenuPagerAdapter;
import com.cyreren.client.api.QueueNumberParams;
import com.cyreren.client.api.SmartMenuTask;
import com.cyreren.client.beacon.NumberFormatter;
import com.cyreren.client.model.MenuGroup;
import com.cyreren.client.model.MenuItem;
import com.cyreren.client.queue.MenuFragment;
import com.cyreren.client.response.ResponseItemList;

import java.util.ArrayList;

/**
 * 智能点菜: one proposed menu per page, at most three, with a tab and a cursor above the pages.
 */
public final class WisdomDishesActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	ViewPager viewPager;
	MenuPagerAdapter pagerAdapter;
	/**
	 * Never assigned in this class. While it is null, onClick drops every tap, including tab
	 * switches and confirm.
	 */
	ResponseItemList smartMenus;
	int cursorCount;
	/**
	 * Totals of the page shown, as last reported through updateTotal.
	 */
	public int totalNumber;
	public double totalPrice;

	private TextView[] tabs;
	private View cursor;
	private TextView totalNumView;
	private TextView totalPriceView;

	/**
	 * These intent values are forwarded to the menu request, to AddDishesActivity and to
	 * DishesOkActivity.
	 */
	private String merchantId;
	private String storeId;
	private String storeName;
	private int personNum;
	private int indexType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wisdom_dishes_layout);

		Intent intent = getIntent();
		merchantId = intent.getStringExtra("MerchantID");
		storeId = intent.getStringExtra("StoreID");
		storeName = intent.getStringExtra("storeName");
		// A missing extra gives 0, which is sent as the party size in the request and to
		// DishesOkActivity.
		personNum = intent.getIntExtra("personNum", 0);
		indexType = intent.getIntExtra("indexType", 0);

		setTitleText(storeName);
		tabs = new TextView[]{(TextView) findViewById(R.id.first_item), (TextView) findViewById(R.id.second_item),
				(TextView) findViewById(R.id.third_item)};
		cursor = findViewById(R.id.cursor);
		totalNumView = (TextView) findViewById(R.id.total_num);
		totalPriceView = (TextView) findViewById(R.id.total_price);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// All three pages stay alive, so each one can be filled as soon as the menus arrive.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setOnPageChangeListener(this);
		pagerAdapter = new MenuPagerAdapter(getFragmentManager());

		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		findViewById(R.id.add_dishes).setOnClickListener(this);
		findViewById(R.id.tv_ok).setOnClickListener(this);
	}

	@Override
	public void onActiveChanged(boolean firstStart) {
		if (firstStart) {
			// The request runs only on first start, so coming back from AddDishesActivity does not
			// reload the pages and lose the dishes chosen.
			new SmartMenuTask(this, new QueueNumberParams(merchantId, storeId, personNum), new WisdomDishesCallback(this)).execute();
		}
	}

	/**
	 * Shows one tab per menu and makes the cursor one tab wide.
	 */
	void initCursor(int count) {
		// With five menus only three tabs show. count must be positive because it divides the
		// screen width.
		count = Math.min(count, tabs.length);
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setVisibility(i < count ? View.VISIBLE : View.GONE);
		}
		// For example, a 1080 px screen with two menus gives a 540 px cursor, and onPageSelected
		// moves it by that width for each page.
		cursor.getLayoutParams().width = ScreenUtil.getScreenWidth() / count;
		cursor.requestLayout();
	}

	void showFirstItem(MenuGroup item) {
		showItem(0, item);
	}

	void showSecondItem(MenuGroup item) {
		showItem(1, item);
	}

	void showThirdItem(MenuGroup item) {
		showItem(2, item);
	}

	private void showItem(int position, MenuGroup item) {
		tabs[position].setText(item.smartName);
		MenuFragment fragment = getPage(position);
		fragment.loadMenu(item, true);
		// Only the shown page refreshes the totals bar, so filling a hidden page does not
		// overwrite the figures on screen.
		if (position == viewPager.getCurrentItem()) {
			fragment.refreshTotal();
		}
	}

	private MenuFragment getPage(int position) {
		// The fragment is found through the adapter, so the page at that position must already
		// exist. The offscreen limit keeps all three alive.
		return (MenuFragment) pagerAdapter.getFragment(viewPager, position);
	}

	/**
	 * 更新合计信息
	 */
	public void updateTotal(int totalNum, double totalPrice) {
		totalNumView.setText(String.valueOf(totalNum));
		totalPriceView.setText("¥" + NumberFormatter.formatNumber(totalPrice));
		// Kept so the confirm button can forward the figures last shown.
		totalNumber = totalNum;
		this.totalPrice = totalPrice;
	}

	@Override
	public void onClick(View v) {
		// Nothing to act on until the menus have loaded.
		if (smartMenus == null) {
			return;
		}
		switch (v.getId()) {
			case R.id.first_item:
				viewPager.setCurrentItem(0);
				break;
			case R.id.second_item:
				viewPager.setCurrentItem(1);
				break;
			case R.id.third_item:
				viewPager.setCurrentItem(2);
				break;
			case R.id.add_dishes:
				Intent add = new Intent(this, AddDishesActivity.class);
				add.putExtra("MerchantID", merchantId);
				add.putExtra("StoreID", storeId);
				add.putExtra("storeName", storeName);
				// onActivityResult checks only the result code, not this request code.
				startActivityForResult(add, 0);
				break;
			case R.id.tv_ok:
				// Only the current page's dishes are sent. An empty selection shows a toast and
				// opens nothing.
				ArrayList<MenuItem> items = new ArrayList<MenuItem>(getPage(viewPager.getCurrentItem()).getDishMap().values());
				if (items.isEmpty()) {
					ToastUtil.show("请先点菜");
					break;
				}
				Intent intent = new Intent(this, DishesOkActivity.class);
				intent.putExtra("addDishes", items);
				intent.putExtra("totalNumber", totalNumber);
				intent.putExtra("totalPrice", totalPrice);
				intent.putExtra("MerchantID", merchantId);
				intent.putExtra("personNum", personNum);
				intent.putExtra("StoreID", storeId);
				intent.putExtra("indexType", indexType);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// AddDishesActivity answers with result code 1; the dishes join the page shown.
		if (resultCode == 1) {
			getPage(viewPager.getCurrentItem()).addDishes(data);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// For example, page 2 with a 360 px cursor moves it 720 px. The new page then reports its
		// own totals.
		cursor.setTranslationX(position * cursor.getWidth());
		getPage(position).refreshTotal();
	}

	/**
	 * The cursor jumps when a page is selected instead of following the drag.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
