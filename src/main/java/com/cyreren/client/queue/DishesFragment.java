/*
 * Lets the user pick a party size from a Gallery and open either the smart-menu or the self-order
 * dish screen for the bound store. initViews must run before bindDishes or setPersonNum, because
 * both touch views. bindDishes hides the ordering controls when the store lacks menu or dish
 * support. It also stores the allowed party-size ranges, which are checked only before opening the
 * smart menu.
 */
package com.cyreren.client.queue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.activity.SelfDishesActivity;
import com.cyreren.client.activity.WisdomDishesActivity;
import com.cyreren.client.adapter.NumberListAdapter;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.Store;
import com.cyreren.client.response.StoreDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

public final class DishesFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
	private View peopleNumBar;
	private View bottomBar;
	private TextView noSupportText;
	private Gallery numberGallery;
	private Store shop;
	/**
	 * Passed through unchanged as the indexType extra to both dish activities.
	 */
	private int indexType;

	/**
	 * Set from the Gallery position plus one. Self-ordering requires a value above 0.
	 */
	private int personNum = 1;
	/**
	 * Each map holds inclusive PerMin and PerMax bounds for which a smart menu exists.
	 */
	public ArrayList<Map<String, Integer>> rangeList = new ArrayList<>();

	private boolean isPersonNumValid() {
		// The check is inclusive at both ends. With PerMin 2 and PerMax 4, the values 2, 3 and 4
		// pass and 5 fails. An empty list returns false, which leads to the unsupported-size
		// dialog.
		for (Map<String, Integer> map : rangeList) {
			if ((personNum > map.get("PerMin") && personNum < map.get("PerMax"))
					|| personNum == map.get("PerMin")
					|| personNum == map.get("PerMax")) {
				return true;
			}
		}
		return false;
	}

	public void bindDishes(StoreDetail store, int indexType) {
		// A null detail is ignored and leaves the previous store and ranges in place.
		if (store == null) {
			return;
		}
		this.indexType = indexType;
		shop = store.store;
		if (!store.includeMenu || !store.store.isDishes) {
			peopleNumBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			noSupportText.setVisibility(View.VISIBLE);
			// If dishes are unsupported, that message takes priority. If dishes are supported but
			// no menu is included, the no-menu text is shown.
			if (!store.store.isDishes) {
				noSupportText.setText(R.string.no_support_dishes);
			} else {
				noSupportText.setText(R.string.no_menus);
			}
		}
		// The ranges are replaced even when the ordering controls were just hidden.
		rangeList = store.smartNumberRanges;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dishes_layout;
	}

	public void setPersonNum(int personNum) {
		this.personNum = personNum;
		// Gallery index = personNum - 1, so 3 people selects position 2. The resulting
		// onItemSelected callback writes the same value back.
		numberGallery.setSelection(personNum - 1,true);
	}

	@Override
	protected void initViews() {
		peopleNumBar = (LinearLayout) findView(R.id.people_num_bar);
		bottomBar = (LinearLayout) findView(R.id.bottom_bar);
		noSupportText = (TextView) findView(R.id.no_support_dishes);
		numberGallery = (Gallery) findView(R.id.horizontal_listView);
		numberGallery.setAdapter(new NumberListAdapter());
	}

	@Override
	protected void initData() {
		findView(R.id.wisdom_dishes).setOnClickListener(this);
		findView(R.id.self_dishes).setOnClickListener(this);
		numberGallery.setOnItemSelectedListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wisdom_dishes:
				// The analytics event is recorded on every tap, even when no store is bound yet.
				MobclickAgent.onEvent(v.getContext(), "IntelCuisineClick");
				if (shop != null) {
					if (isPersonNumValid()) {
						Intent intent = new Intent(v.getContext(), WisdomDishesActivity.class);
						intent.putExtra("MerchantID", shop.merchantId);
						intent.putExtra("StoreID", shop.storeId);
						intent.putExtra("storeName", shop.name);
						intent.putExtra("personNum", personNum);
						intent.putExtra("indexType", indexType);
						startActivity(intent);
					} else {
						// Reuses the image-title ConfirmDialog with a single acknowledge button to
						// tell the user that this party size has no smart menu.
						ConfirmDialog dialog = new ConfirmDialog(v.getContext(), R.drawable.win_4, "提", "示", "实在抱歉,您输入的人数还没配置智能菜单呢~");
						dialog.showSingleButton();
						dialog.setConfirmText("知道了");
						dialog.show();
					}
				}
				break;
			case R.id.self_dishes:
				MobclickAgent.onEvent(v.getContext(), "CuisineClick");
				if (shop != null) {
					// Self-ordering only checks for a positive count and does not consult
					// rangeList.
					if (personNum>0){
						Intent intent = new Intent(v.getContext(), SelfDishesActivity.class);
						intent.putExtra("MerchantID", shop.merchantId);
						intent.putExtra("StoreID", shop.storeId);
						intent.putExtra("storeName", shop.name);
						intent.putExtra("personNum", personNum);
						intent.putExtra("indexType", indexType);
						startActivity(intent);
					}else {
						ToastUtil.showLong("请选择就餐人数");
					}

				}
				break;
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 maps to 1 person.
		personNum = position + 1;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
