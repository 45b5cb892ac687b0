package com.cyreren.client.abs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.task.account.LoginRequest;
import com.cyreren.client.task.account.LoginTask;
import com.obtazo.library.callback.LoadCallback;
import com.obtazo.library.util.SharedPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignedParamsRequestTest {

    private volatile PersonalInfo data;
    private volatile String error;

    @Before
    public void setUp() {
        TestServer.get();
    }

    /** The preferences outlive the test: a stale skey must not reach the tests that follow. */
    @After
    public void tearDown() {
        SharedPrefs.removeKey("skey");
    }

    private void login() {
        new LoginTask(RuntimeEnvironment.getApplication(), new LoginRequest("13800138000", "123456"),
                new LoadCallback<PersonalInfo>() {
                    public void onSuccess(PersonalInfo d) { data = d; }
                    public void onError(String message, int code) { error = message; }
                    public void onLoaded(PersonalInfo d) { }
                    public void onFinish() { }
                }).execute();
        TestServer.waitUntil(() -> data != null || error != null);
    }

    /** A fresh install registers the device before its first call, signs the call, and the server accepts it. */
    @Test
    public void firstRequestRegistersAndSigns() {
        SharedPrefs.removeKey("skey");
        login();
        assertNull(error);
        assertEquals("13800138000", data.Mobile);
        assertEquals(32, SharedPrefs.getString("skey").length());
    }

    /** A refused call (non-zero ResponseStatus, here a wrong verifyKey) reaches onError with the server's message. */
    @Test
    public void wrongVerifyKeyReachesOnError() {
        SharedPrefs.putString("skey", "00000000000000000000000000000000");
        login();
        assertEquals("签名验证失败，请重新注册设备", error);
        assertNull(data);
    }
}
