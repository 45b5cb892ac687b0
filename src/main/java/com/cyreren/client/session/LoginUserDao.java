/*
 * Keeps the logged-in user in a static field backed by the login table keyed on accountID.
 * getCurrentUser loads the first stored row on demand. login saves and caches the user, and logout
 * clears both the cache and the table.
 */
package com.cyreren.client.session;

import android.os.Build;

import com.obtazo.library.base.BaseDao;
import com.cyreren.client.beacon.ShopBeaconManager;
import com.cyreren.client.model.PersonalInfo;

import java.util.List;

public final class LoginUserDao extends BaseDao<PersonalInfo> {
	private static PersonalInfo currentUser;

	public static void login(PersonalInfo user) {
		currentUser = user;
		LoginUserDao dao = new LoginUserDao();
		// The save is done with replace set to true. The DAO is closed right after, since each
		// call opens its own instance.
		dao.save(user, true);
		dao.close();
		// The account id is passed to the beacon manager only on API 18 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			ShopBeaconManager.getInstance().setAccountId(user.accountID);
		}
	}

	public static PersonalInfo getCurrentUser(){
		if (currentUser == null){
			LoginUserDao dao=new LoginUserDao();
			List<PersonalInfo> tempList=dao.queryAll();
			dao.close();
			// With an empty table this returns null, and the query runs again on every call until
			// someone logs in.
			if (!tempList.isEmpty()){
				currentUser=tempList.get(0);
			}
		}
		return currentUser;
	}

	public static void logout(){
		currentUser = null;
		LoginUserDao dao=new LoginUserDao();
		dao.deleteAll();
		dao.close();
	}

	@Override
	protected String getTableName() {
		return "table_login_user";
	}

	@Override
	protected String getPrimaryKey() {
		return "accountID";
	}

}
