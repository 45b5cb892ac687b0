/*
 * Application base that fills static fields in onCreate: version, package name, label, device id
 * and process name. It also picks the cache and app directories, which the static getters expose.
 * Only the process whose name equals the package name installs the uncaught-exception handler and
 * initializes the download database. That handler shows a toast, waits two seconds, finishes every
 * activity in ActivityStack and kills the process. The static getters read fields set in onCreate,
 * so before it runs they return defaults or null.
 */
package com.obtazo.library.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.obtazo.library.db.DownloadInfoTable;
import com.obtazo.library.download.DownloadTask;
import com.obtazo.library.util.ToastUtil;

import java.io.File;

public abstract class BaseApplication extends Application implements Thread.UncaughtExceptionHandler
{
	public static int versionCode = 1;
	public static String deviceId;
	public static String versionName;
	public static String packageName;
	public static String processName;
	public static String appLabel;
	public static String macAddress;
	protected static File cacheDir;
	protected static File appDir;
	protected static int cacheSizeLimit = 1048576;
	protected static BaseApplication instance;

	public static String getMacAddress()
	{
		if (macAddress == null)
		{
			// Read once from the current Wi-Fi connection info and cached in lower case. It needs
			// onCreate to have set the instance.
			macAddress = ((WifiManager) BaseApplication.getInstance().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress().toLowerCase();
		}

		return macAddress;
	}

	public abstract String getAppId();

	@Override
	public void onCreate()
	{
		// Set first so getInstance works for code reached from the rest of this method, including
		// ActivityStack.
		instance = this;
		final PackageManager packageManager = getPackageManager();

		try
		{
			final PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			versionName = packageInfo.versionName;
			versionCode = packageInfo.versionCode;
			packageName = packageInfo.packageName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		appLabel = packageManager.getApplicationLabel(getApplicationInfo()).toString();
		deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		// isMainProcess compares this with packageName. If the package lookup above failed,
		// packageName stays null and the comparison is false.
		processName = getProcessName(this);
		
		if (isMainProcess())
		{
			Thread.setDefaultUncaughtExceptionHandler(this);
			initDatabase();
		}
		if (isExternalStorageMounted())
		{
			cacheDir = getExternalCacheDir();
			appDir = createAppDir();
		}
		else
		{
			// Without mounted external storage, both directories share the internal cache dir.
			appDir = cacheDir = getCacheDir();
		}

		// getExternalCacheDir can return null when external storage is unavailable. The files dir
		// is then the last fallback and replaces appDir as well.
		if (cacheDir == null)
		{
			appDir = cacheDir = this.getFilesDir();
		}
	}
	
	
	 private String getProcessName(Context context) {
	        int pid = android.os.Process.myPid();
	        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
	            if (process.pid == pid) {
	                return process.processName;
	            }
	        }
	        // Returns an empty string when the pid isn't listed, which makes isMainProcess false.
	        return "";
	    }



	private void initDatabase()
	{
		registerServices();
		final DownloadInfoTable downloadRecord = new DownloadInfoTable();
		// Opens a writable database once and closes it, so the table's setup runs during startup.
		downloadRecord.getWritableDatabase().close();
	}

	public static boolean isMainProcess(){
		return processName.equals(packageName);
	}

	protected void registerServices()
	{
		// A subclass overriding this must call super to keep the DownloadTask registration.
		ServiceRegistry.register(DownloadTask.class, DownloadInfoTable.class);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception)
	{
		
		exception.printStackTrace();

		// In other processes the exception is only printed.
		if (isMainProcess())
		{
			ToastUtil.show("抱歉 程序出错 即将退出");

			try
			{
				// The two-second pause gives the toast time to show before the process is killed.
				Thread.sleep(2000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}

			ActivityStack.getInstance().finishAll();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}
	}

	public static BaseApplication getInstance()
	{
		return instance;
	}

	public static String getCacheDirPath()
	{
		return cacheDir == null ? null : cacheDir.getPath();
	}

	public static String getAppDirPath()
	{
		return appDir == null ? null : appDir.getPath();
	}

	private static File createAppDir()
	{
		// Named after the package under the external storage root and created, with parents, if
		// absent.
		File file = new File(Environment.getExternalStorageDirectory(), packageName + "/");

		if (!file.exists())
		{
			file.mkdirs();
		}

		return file;
	}

	public static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
}
