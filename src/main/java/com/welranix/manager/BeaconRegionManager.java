/*
 * Matches the beacons that the device detects against a list of known beacons loaded from the
 * server, and asks the server for the shop notice of the nearest match. A Timer fires
 * HeartbeatTask every 3 seconds, and PollHandler reloads the known list through
 * AllBeaconInfoHandler while it is empty. dispatchReceivedBeaconSignals filters the detected
 * beacons, picks the first after sorting, and either shows its cached notice or posts a lookup
 * that ReceivedBeaconHandler caches. The isRequestServer and isReadingLocale flags allow only one
 * outstanding request of each kind.
 */
package com.welranix.manager;

import android.os.Handler;
import android.util.Log;

import com.welranix.action.ResponseSignalInfo;
import com.welranix.beacon.IBeaconSignal;
import com.welranix.beacon.ShopNotiInfoMessage;
import com.welranix.beacon.SimpleBeaconInfo;
import com.welranix.net.HttpConnectionUtils;
import com.welranix.util.FormatUtility;
import com.welranix.util.MyProperUtil;
import com.welranix.util.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BeaconRegionManager {
	Timer timer = new Timer();
	TimerTask task = new HeartbeatTask(this); 

	/**
	 * Created with the no-arg Handler constructor, so heartbeat messages run on the looper of the
	 * thread that first calls getInstance. That thread must have a Looper.
	 */
	Handler handler = new PollHandler(this);//用于处理心跳信息
	
	private Handler handlerRequestAll = new AllBeaconInfoHandler(this);//用于处理服务端请求所有的IBeacon信息
	
	private Handler handlerReceivedBeacon = new ReceivedBeaconHandler(this);//用于处理接收到的Beacon信息，并向服务端请求数据
	
	private ResponseSignalInfo responseSignalInfo;//主视图接口
	
	private static Properties urlProps;
	
	Boolean isReadingLocale = false;//是否正在读取信息
	
	Boolean isRequestServer = false;//是否正在请求所有信息
	
	/**
	 * Empty until the first successful full-list reply. While it is empty,
	 * dispatchReceivedBeaconSignals matches nothing and PollHandler keeps requesting it.
	 */
	ArrayList<SimpleBeaconInfo> mAllServerSignals = new ArrayList<SimpleBeaconInfo>();//服务端获取的所有Beacon信息的集合
	
	/**
	 * Grows by one entry per successful lookup. Entries are never removed or deduplicated here.
	 */
	ArrayList<ShopNotiInfoMessage> mAllCachedSignals = new ArrayList<ShopNotiInfoMessage>();//缓存的信息对象
	
	/***
	 * 匹配成功的接收到信标信息
	 */
	private ArrayList<IBeaconSignal> mMatchedReceivedSignals = new ArrayList<IBeaconSignal>();
	
	private ShopNotiInfoMessage currentShowShopInfo;//当前所显示的店铺信息
	
	/**
	 * Remembers the last beacon that triggered showShopMessageInfo, so the view is told again only
	 * when the nearest beacon changes.
	 */
	private IBeaconSignal previousMatchedBeacon;//前一个成功匹配的主信标
	

	
	BeaconRegionManager() {
		if (urlProps == null) {
			urlProps = MyProperUtil.getProperties();		
		}	
		
		// The first heartbeat comes after 1 second, then one comes every 3 seconds for the life of
		// the singleton.
		timer.schedule(task, 1000, 3000);
	}
	
	
	/***
	 * 检查是否已经存在缓存信息
	 * @param signalInfo
	 * @return
	 */
	private Boolean checkIsExistCached(IBeaconSignal signalInfo) {
		Boolean isExist = false;
		for (ShopNotiInfoMessage record : mAllCachedSignals) {
			if (record.getProximityUuid().equalsIgnoreCase(signalInfo.getProximityUuid())
					&& record.getMajor() == signalInfo.getMajor()
					&& record.getMinor() == signalInfo.getMinor()) {
				isExist = true;
				// Side effect: the matching cached notice becomes the one the view reads through
				// getCurrentShowShopInfo.
				currentShowShopInfo = record; //设置当前显示店铺信息
				break;
			}
		}

		return isExist ? true : false;
	}
	
	/***
	 * 从服务端获取所有的信标信息
	 */
	final void getAllBeaconInfoFromServer() {
		String urlStr = null;
		// Nothing is sent without a non-empty noqActivityUrl property, and isRequestServer then
		// stays false so the next heartbeat tries again.
		if (urlProps != null && urlProps.getProperty("noqActivityUrl") != null
				&& !urlProps.getProperty("noqActivityUrl").isEmpty()) {
			urlStr = new StringBuilder(urlProps.getProperty("noqActivityUrl"))
					.append("GetAllIBeaconInfo")
					.toString();
			Log.i("URL", urlStr);
			// Set before sending so that heartbeats arriving during the request do not start a
			// second one.
			isRequestServer = true;
			new HttpConnectionUtils(handlerRequestAll).get(urlStr);
			
		}
		
	}
	
	
	/***
	 * 单例
	 * @return
	 */
	public static BeaconRegionManager getInstance() {
		// The holder class defers construction, and so the timer start, until the first call.
		return BeaconRegionManagerHolder.INSTANCE;
	}
	
	/***
	 * 向服务端发起Post请求
	 * @param UUID
	 * @param major
	 * @param minor
	 */
	private void sendRequestWithBeacon(String UUID, int major, int minor) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();       //通过Post方式发送数据 
		// A missing account ID or device UDID is sent as an empty string, so the server always
		// gets both keys.
		if (FormatUtility.isntEmptyStr(FormatUtility.getInstance().getAccountID())) {
			params.add(new BasicNameValuePair("accountID", FormatUtility.getInstance().getAccountID()));
		} else {
			params.add(new BasicNameValuePair("accountID", ""));
		}
		
		if (FormatUtility.isntEmptyStr(FormatUtility.getInstance().getDeviceUDID())) {
			params.add(new BasicNameValuePair("UDID", FormatUtility.getInstance().getDeviceUDID()));
		} else {
			params.add(new BasicNameValuePair("UDID", ""));	
		}

		params.add(new BasicNameValuePair("uuid", UUID));
		params.add(new BasicNameValuePair("major", String.valueOf(major)));
		params.add(new BasicNameValuePair("minor", String.valueOf(minor)));
		String url = null;
		if (urlProps != null && urlProps.getProperty("noqActivityUrl") != null
				&& !urlProps.getProperty("noqActivityUrl").isEmpty()) {
			url = new StringBuilder(urlProps.getProperty("noqActivityUrl"))
					.append("GetStoreActivityToIBeancon").toString();
			// Only the reply handler clears isReadingLocale. If no URL is configured, no reply
			// arrives and the flag set by the caller stays true.
			new HttpConnectionUtils(handlerReceivedBeacon).post(url, params);

		}
		

	}

	/**
	 * Called with each batch of detected beacons. Only beacons found in mAllServerSignals are
	 * kept, and the first one after sorting with SortComparator is acted on.
	 */
	public void dispatchReceivedBeaconSignals(ArrayList<IBeaconSignal> mReceivedSignals) {
		// Cleared on every call, so matches never carry over from an earlier batch.
		mMatchedReceivedSignals.clear();
		if (mAllServerSignals.size() > 0 && mReceivedSignals.size() > 0) {//遍历所有接收到的信标集合，匹配所有接收到的信标信息
			ArrayList<IBeaconSignal> sortSignals = new ArrayList<IBeaconSignal>();
			sortSignals.addAll(mReceivedSignals);
			for (IBeaconSignal mSignalInfo : sortSignals) {
				Boolean isExistServerCached = false;
				for (SimpleBeaconInfo mServerSignal: mAllServerSignals) {
					if (mSignalInfo.getProximityUuid().equalsIgnoreCase(
							mServerSignal.getProximityUuid())
							&& mSignalInfo.getMajor() == mServerSignal.getMajor()
							&& mSignalInfo.getMinor() == mServerSignal.getMinor()) {
						isExistServerCached = true;
						
						break;
					}
				}
				if (isExistServerCached) {
					mMatchedReceivedSignals.add(mSignalInfo);
				}
			}

		}
		

		
		if (mMatchedReceivedSignals.size() > 0) {
			SortComparator comparator = new SortComparator();
			Collections.sort(mMatchedReceivedSignals, comparator);
			// The beacon that SortComparator ranks first is the only one acted on. Others in the
			// batch are ignored.
			IBeaconSignal signal = mMatchedReceivedSignals.get(0);
			if (checkIsExistCached(signal)) {//先检查需要缓存的信息是否已经存在
				if (currentShowShopInfo != null) {//显示
					// The view is told only when the chosen beacon differs from the previous one.
					// Example: previous (u,1,2) and now (u,1,2) gives no callback, and now (U,1,3)
					// gives a callback because the minor differs. The uuid case is ignored.
					if (signal != null 
							&& previousMatchedBeacon != null
							&& (!signal.getProximityUuid().equalsIgnoreCase(
									previousMatchedBeacon.getProximityUuid())
									|| signal.getMajor() != previousMatchedBeacon
											.getMajor() || signal.getMinor() != previousMatchedBeacon
									.getMinor())) {
						//显示当前的主信息
						previousMatchedBeacon = signal;
						if (responseSignalInfo != null) {
							responseSignalInfo.showShopMessageInfo();
						}	
					} else if (signal != null && previousMatchedBeacon == null) {
					//显示当前的主信息
						previousMatchedBeacon = signal;
						if (responseSignalInfo != null) {
							responseSignalInfo.showShopMessageInfo();
						}
					
					}
				}
				
			} else {
				// Only one lookup at a time. After its reply is cached, a later call with the same
				// beacon takes the cached branch above.
				if (!isReadingLocale) {//从服务端请求
					isReadingLocale = true;
					sendRequestWithBeacon(signal.getProximityUuid(), signal.getMajor(), signal.getMinor());
					
				}
				
			}
		}
	}


	static class BeaconRegionManagerHolder {
		/**
		 * Built on first access to the holder, which happens through getInstance.
		 */
		static final BeaconRegionManager INSTANCE = new BeaconRegionManager();	

		private BeaconRegionManagerHolder() {
			
		}
	}

	public ShopNotiInfoMessage getCurrentShowShopInfo() {
		return currentShowShopInfo;
	}


	public void setCurrentShowShopInfo(ShopNotiInfoMessage currentShowShopInfo) {
		this.currentShowShopInfo = currentShowShopInfo;
	}


	public ResponseSignalInfo getResponseSignalInfo() {
		return responseSignalInfo;
	}


	public void setResponseSignalInfo(ResponseSignalInfo responseSignalInfo) {
		this.responseSignalInfo = responseSignalInfo;
	}
}
