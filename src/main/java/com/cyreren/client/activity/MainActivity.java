/*
 * Runs the main screen, which has a sliding side menu, four fragment tabs and a header showing the
 * city, the user's name and an avatar. Most menu and header clicks that need an account show a
 * login dialog while none is logged in. An avatar click instead opens login and is kept in
 * pendingClickView, and onActiveChanged replays it after login. onStart reloads the current user
 * into account; when the user changed, it broadcasts a login change and refreshes the latest queue
 * through onMenuClosed, which closing the menu also does. The city comes from stored preferences,
 * a location lookup or the city-list result, and every change is stored and broadcast. A receiver
 * for message and queue-cancel actions is registered in initViews and unregistered in onDestroy.
 */
package com.cyreren.client.activity;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.abs.BaseFragment;
import com.cyreren.client.abs.BaseWebActivity;
import com.cyreren.client.api.LatestQueueInfoTask;
import com.cyreren.client.api.LatestQueueParams;
import com.cyreren.client.api.VersionUpdateTask;
import com.cyreren.client.application.MApplication;
import com.cyreren.client.config.ApiConfig;
import com.cyreren.client.dialog.ConfirmDialog;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.cyreren.client.queue.HomeFragment;
import com.cyreren.client.queue.NearFragment;
import com.cyreren.client.queue.QueueFragment;
import com.cyreren.client.queue.WebFragment;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.view.QueueRemindView;
import com.cyreren.client.view.SlideListener;
import com.cyreren.client.view.SlidingMenu;
import com.obtazo.library.util.FileHashUtil;
import com.obtazo.library.util.SharedPrefs;
import com.obtazo.library.util.ToastUtil;
import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.image.LocationHelper;
import com.obtazo.library.image.LocationListener;
import com.umeng.analytics.MobclickAgent;
import com.zxing.activity.CaptureActivity;

public final class MainActivity extends BaseActivity implements View.OnClickListener, LocationListener,
        SlideListener, Runnable {
    private SlidingMenu slidingMenu;
    private TextView nameView;
    private TextView cityView;
    private FragmentTabHost tabHost;
    private ImageView headImage;
    /**
     * Set only by an avatar click while logged out, and cleared by onActiveChanged after it
     * replays the click.
     */
    View pendingClickView;
    View msgIndicator;
    QueueRemindView queueRemindView;
    /**
     * Created on the first menu close that has an account, then reused; accountID is reassigned
     * before every execute.
     */
    private LatestQueueParams accountParams;
    private LatestQueueInfoTask refreshTask;
    /**
     * The logged-in user as last read by onStart, or null when logged out. Every login-gated click
     * checks this field.
     */
    PersonalInfo account;
    /**
     * True for two seconds after a first back press; run() sets it back to false.
     */
    private boolean exitPending;
    private MainQueueReceiver messageReceiver = new MainQueueReceiver(this);

    @Override
    protected void onCreate(Bundle bundle) {
        setGestureEnabled(false);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        initViews();
        initSlideListener();
        fetchInitialData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // menu key toggles the sliding menu
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed here and never reaches the base handling.
            slidingMenu.toggleMenu();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private View createTabIndicator(int stringResId, int iconResId) {
        return createTabView(getString(stringResId), iconResId);
    }

    private View createTabView(String label, int iconResId) {
        // The inflated layout must have the ImageView at child 0 and the TextView at child 1, or
        // the casts below fail.
        ViewGroup group =  (ViewGroup)getLayoutInflater().inflate(R.layout.child_main_tabwidget, null);
        ((ImageView) group.getChildAt(0)).setImageResource(iconResId);
        ((TextView) group.getChildAt(1)).setText(label);
        return group;
    }

    private void showLoginDialog(View view) {
        ConfirmDialog dialog = new ConfirmDialog(this, R.drawable.pic_05, "请先登录帐号");
        dialog.setConfirmText("登录");
        // The redirect listener gets the clicked view so it can tell which action asked for login.
        dialog.setListener(new MainLoginRedirect(this, view));
        dialog.show();
    }

    void onStoreBindChanged(QueueTicket ticket) {
        // A null ticket clears the reminder and hides the queue section of the home tab.
        queueRemindView.setQueueNumber(ticket);
        // The home tab is found by its tag "tab0" and may not exist yet if that tab was never
        // created.
        HomeFragment homeFragment =  (HomeFragment) getFragmentManager().findFragmentByTag("tab0");
        if (homeFragment != null) {
            homeFragment.setQueueVisible(ticket != null);
        }
    }

    private void initViews() {
        slidingMenu = (SlidingMenu) findViewById(R.id.id_menu);
        nameView = (TextView) findViewById(R.id.tv_name);
        cityView = (TextView) findViewById(R.id.tv_city);
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        headImage = (ImageView) findViewById(R.id.iv_headimg);
        msgIndicator = findViewById(R.id.img_msg);
        queueRemindView = (QueueRemindView) findViewById(R.id.quene_remind);
        IntentFilter filter = new IntentFilter();
        filter.addAction("receive_message");
        filter.addAction("cancel_queue");
        // Listens for both actions; onDestroy unregisters this same receiver.
        registerReceiver(messageReceiver, new IntentFilter(filter));
        String city = SharedPrefs.getString("city");
        // With no stored city, a location request starts and a placeholder is shown until
        // onLocationResolved supplies one.
        if (!city.isEmpty()) {
            cityView.setText(city);
        } else {
            LocationHelper.requestLocation(this);
            cityView.setText("正在定位");
        }
        // The tags tab0 to tab3 are what findFragmentByTag uses here and through getCurrentTabTag
        // in onActivityResult and onBackPressed.
        tabHost.setup(this, getFragmentManager(), R.id.realtabcontent);
        tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator(createTabIndicator(R.string.first_page, R.drawable.icon_home)),
                HomeFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(createTabIndicator(R.string.quene, R.drawable.icon_line)),
                QueueFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(createTabIndicator(R.string.nearly, R.drawable.icon_nearly)),
                NearFragment.class, null);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(createTabIndicator(R.string.find, R.drawable.icon_shiwei)),
                WebFragment.class, null);
    }

    private void updateCity(String newCity) {
        // Once the activity is finishing, the new city is neither stored, shown nor broadcast.
        if (!isFinishing()) {
            SharedPrefs.putString("city", newCity);
            cityView.setText(newCity);
            sendBroadcast(new Intent("city_changed"));
        }
    }

    private void initSlideListener() {
        slidingMenu.setOnSlideListener(this);
    }

    /**
     * Compares only hosts, ignoring case, so a URL whose host is written in upper case still
     * matches the API base. A URL with no parsable host, or a null API base, gives false.
     */
    private static boolean isApiHost(String url) {
        String host = Uri.parse(url).getHost();
        String apiHost = ApiConfig.apiBaseUrl == null ? null : Uri.parse(ApiConfig.apiBaseUrl).getHost();
        return host != null && apiHost != null && host.equalsIgnoreCase(apiHost);
    }

    private void fetchInitialData() {
        new VersionUpdateTask(this).execute();
    }

    @Override
    public void onMenuOpened() {
    }

    @Override
    public void onMenuOpened2() {
    }

    @Override
    public void onMenuClosed() {
        // Refreshes only while logged in; with no account, closing the menu does nothing.
        if (account != null) {
            if (refreshTask == null) {
                accountParams = new LatestQueueParams();
                refreshTask = new LatestQueueInfoTask(this, accountParams, new MainStoreCallback(this));
            }
            accountParams.accountID = account.accountID;
            refreshTask.execute();
        }
    }

    @Override
    public void onCityChanged(String city) {
    }

    @Override
    public void onAddressSelected(String address) {
    }

    @Override
    public void onLocationResolved(String city) {
        // A located city is applied only when none is stored, so a city picked from the list is
        // never overwritten by location.
        if (SharedPrefs.getString("city").isEmpty()) {
            updateCity(city);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The request codes are the view ids passed to startActivityForResult in onClick.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case R.id.ll_city:
                    updateCity(intent.getStringExtra("city"));
                    break;
                case R.id.ib_qr_image:
                    String result = intent.getStringExtra("result");
                    Log.i("devlog", "" + result);
                    if (result != null && !result.isEmpty()) {
                        // Only scans with the session marker on the API host are opened. For
                        // example, ".../TurnToETicketWithSession?id=5" becomes
                        // ".../TurnToETicketWithAccount?id=5&accountID=<id>". A URL without "?"
                        // gets the account as its first query parameter.
                        if (result.contains("TurnToETicketWithSession") && isApiHost(result)) {
                            // open the scanned ticket page for the logged-in account
                            result = result.replaceAll("TurnToETicketWithSession", "TurnToETicketWithAccount");
                            StringBuilder builder = new StringBuilder(128).append(result)
                                    .append(result.contains("?") ? "&" : "?")
                                    .append("accountID=")
                                    .append(account.accountID);
                            setSkipAnimation(true);
                            Intent internalIntent = new Intent(MainActivity.this, BaseWebActivity.class);
                            internalIntent.putExtra("title", "排队详情");
                            internalIntent.putExtra("url", builder.toString());
                            startActivity(internalIntent);
                            break;
                        } else {
                            ToastUtil.show("暂不支持非Noq二维码");
                        }
                    }
                    break;
                // Request codes not handled above go to the fragment of the current tab.
                default:
                    Fragment fragment = getFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
                    if (fragment != null) {
                        fragment.onActivityResult(requestCode, resultCode, intent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the screen is not active, a back press does nothing at all.
        if (active) {
            BaseFragment fragment = (BaseFragment) getFragmentManager()
                    .findFragmentByTag(tabHost.getCurrentTabTag());
            // The current fragment gets the first chance, then the menu. If either returns true,
            // the press is consumed.
            if ((fragment != null && fragment.onBackPressed()) || slidingMenu.openMenu()) {
                return;
            }
            // A second press within two seconds sends the task to the background rather than
            // finishing the activity.
            if (exitPending) {
                moveTaskToBack(true);
            } else {
                Toast.makeText(this, "再按一下退出程序", Toast.LENGTH_SHORT).show();
                exitPending = true;
                // This activity is the Runnable, so run() clears exitPending 2000 ms later.
                getWindow().getDecorView().postDelayed(this, 2000L);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_line:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    startActivity(new Intent(this, MyQueueActivity.class));
                }
                break;
            case R.id.iv_headimg:
                if (account == null) {
                    // Remembered so onActiveChanged can replay this click once the user has logged in.
                    pendingClickView = view;
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, MyselfActivity.class));
                }
                break;
            case R.id.ib_qr_image:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    MobclickAgent.onEvent(this, "SweepClick");
                    // The view id is the request code, and it matches the ib_qr_image case in
                    // onActivityResult.
                    startActivityForResult(new Intent(this, CaptureActivity.class), view.getId());
                }
                break;
            case R.id.btn_personal:
                slidingMenu.toggleMenu();
                break;
            case R.id.ib_search_image:
                MobclickAgent.onEvent(this, "searchClick");
                Intent searchIntent = new Intent(this, SearchActivity.class);
                // Tells the search screen which tab index is current.
                searchIntent.putExtra("pagetype", MainTab.index);
                startActivity(searchIntent);
                break;
            case R.id.ll_city:
                // The city list needs cachedCities; until they arrive only a wait toast is
                // shown.
                if (ApiConfig.cachedCities == null) {
                    ToastUtil.show("正在获取城市列表，请稍候");
                } else {
                    startActivityForResult(new Intent(this, CityListActivity.class), view.getId());
                }
                break;
            case R.id.quene_remind:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    startActivity(new Intent(this, MyQueueActivity.class));
                }
                break;
            case R.id.ll_msg:
                startActivity(new Intent(this, MyMessageActivity.class));
                break;
            case R.id.ll_coll:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    startActivity(new Intent(this, MyCollectionActivity.class));
                }
                break;
            case R.id.ll_credite:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    // The URL is the base plus "/Credit?accountID=<id>&securityMsg=<hash of seed
                    // and fixed salt>&verifyKey=<hash of accountID and stored skey>".
                    StringBuilder sb = new StringBuilder(128)
                            .append(ApiConfig.apiBaseUrl)
                            .append("/Credit?")
                            .append("accountID=")
                            .append(account.accountID)
                            .append("&securityMsg=")
                            .append(FileHashUtil.hash(MApplication.getSecuritySeed() + "<security-salt>"))
                            .append("&verifyKey=")
                            .append(FileHashUtil.hash(account.accountID + SharedPrefs.getString("skey")));
                    Intent webIntent = new Intent(this, BaseWebActivity.class);
                    webIntent.putExtra("title", "我的信誉");
                    webIntent.putExtra("url", sb.toString());
                    startActivity(webIntent);
                }
                break;
            case R.id.ll_menu:
                if (account == null) {
                    showLoginDialog(view);
                } else {
                    startActivity(new Intent(this, MyMenuActivity.class));
                }
                break;
            case R.id.ll_setup:
                startActivity(new Intent(this, SettingUpActivity.class));
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same intent is reused with only its class replaced, so its extras reach
        // MyMessageActivity.
        if (intent.hasExtra("message")) {
            setSkipAnimation(true);
            startActivity(intent.setClass(this, MyMessageActivity.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        PersonalInfo info = LoginUserDao.getCurrentUser();
        if (info != null) {
            // The nickname is shown when present, otherwise the mobile number; if both are empty,
            // the name text is left unchanged.
            if (!TextUtils.isEmpty(info.NickName)) {
                nameView.setText(info.NickName);
            } else if (!TextUtils.isEmpty(info.Mobile)) {
                nameView.setText(info.Mobile);
            }
            ImageLoader.displayWithPlaceholder(headImage, info.HeadPicUrl, R.drawable.ic_headportrait);
        } else {
            ImageLoader.displayWithPlaceholder(headImage, null, R.drawable.ic_headportrait);
            nameView.setText("点击登录");
            queueRemindView.setQueueNumber(null);
        }
        // True on logout (account set, info null) or on login or switch (info set, with a
        // different or missing account). Account A with info A does nothing, while null with B
        // broadcasts. account is assigned before onMenuClosed so the refresh uses the new user.
        if (account != null && info == null || info != null &&
                (account == null || !account.accountID.equals(info.accountID))) {
            sendBroadcast(new Intent("login_status_changed"));
            account = info;
            onMenuClosed();
        }
        account = info;
        // Retries location while still no city has been stored.
        if (SharedPrefs.getString("city").isEmpty()) {
            LocationHelper.retryLocation();
        }
        // The message dot reflects a stored flag, which defaults to false.
        msgIndicator.setSelected(SharedPrefs.getBoolean("has_new_message", false));
    }

    @Override
    public void onActiveChanged(boolean firstStart) {
        // Replays the click that needed a login once the screen is active again (starts made while
        // it is inactive are dropped), then clears it so it runs only once.
        if (account != null && pendingClickView != null) {
            // The replay skips the transition animation, and pendingClickView is cleared
            // afterwards so the click runs only once.
            setSkipAnimation(true);
            onClick(pendingClickView);
            pendingClickView = null;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from unregistering is swallowed so that super.onDestroy() still runs.
            unregisterReceiver(messageReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Override
    public void run() {
        // Runs from the postDelayed call in onBackPressed and ends the two-second exit window.
        exitPending = false;
    }
}
