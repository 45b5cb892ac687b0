/*
 * Sets up the application object. It publishes itself as the shared instance, starts push and
 * location services only in the main process, reads the API key and security seed from bundled
 * properties, and registers the DAO class for each of three model types.
 */
package com.cyreren.client.application;

import cn.jpush.android.api.JPushInterface;

import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.base.ServiceRegistry;
import com.obtazo.library.image.LocationHelper;
import com.cyreren.client.model.CustomerMessage;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.model.QueueTicket;
import com.cyreren.client.session.LoginUserDao;
import com.cyreren.client.session.MessageDao;
import com.cyreren.client.session.QueueNumberDao;
import com.welranix.util.MyProperUtil;

public final class MApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Other processes of the app also create this object, so push and location start only in
        // the main one.
        if (isMainProcess()) {
            JPushInterface.init(this);
            LocationHelper.start();
        }
    }

    public static MApplication getInstance() {
        return (MApplication) instance;
    }

    /**
     * Both come from the app's shipped assets/configure.properties.
     */
    public static String getApiKey() {
        return MyProperUtil.getProperties().getProperty("apiKey");
    }

    public static String getSecuritySeed() {
        return MyProperUtil.getProperties().getProperty("securitySeed");
    }

    @Override
    public void registerServices() {
        super.registerServices();
        // ServiceRegistry maps each model class to the DAO class used for it, after the base class
        // has registered its own.
        ServiceRegistry.register(PersonalInfo.class, LoginUserDao.class);
        ServiceRegistry.register(QueueTicket.class, QueueNumberDao.class);
        ServiceRegistry.register(CustomerMessage.class, MessageDao.class);
    }

    @Override
    public String getAppId() {
        return "noqclient.db";
    }
}
