package com.cyreren.client.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.cyreren.client.R;
import com.cyreren.client.TestServer;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.session.LoginUserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /** J36: nickname through the input screen, birthday, and an album avatar; leaving saves them on the server. */
    @Test
    public void personalInfo() throws IOException {
        MyselfActivityTest.login("13908000002");
        System.out.println("T1 " + System.currentTimeMillis());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.out.println("T2 " + System.currentTimeMillis());
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        System.out.println("T3 " + System.currentTimeMillis());
        TestServer.settle();
        System.out.println("T4 " + System.currentTimeMillis());

        activity.findViewById(R.id.nickname).performClick();
        System.out.println("T5 " + System.currentTimeMillis());
        Intent edit = MyselfActivityTest.started(InputTextActivity.class);
        System.out.println("T6 " + System.currentTimeMillis());
        assertEquals("修改昵称", edit.getStringExtra("title"));
        System.out.println("T7 " + System.currentTimeMillis());
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, edit).setup().get();
        System.out.println("T8 " + System.currentTimeMillis());
        TestServer.settle();
        System.out.println("T9 " + System.currentTimeMillis());
        input.editText.setText(" 小明 ");
        System.out.println("T10 " + System.currentTimeMillis());
        input.findViewById(R.id.btn_title_right).performClick();
        System.out.println("T11 " + System.currentTimeMillis());
        assertTrue(input.isFinishing());
        System.out.println("T12 " + System.currentTimeMillis());
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        System.out.println("T13 " + System.currentTimeMillis());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.mynickname)).getText().toString());
        System.out.println("T14 " + System.currentTimeMillis());

        activity.findViewById(R.id.birthday).performClick();
        System.out.println("T15 " + System.currentTimeMillis());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        System.out.println("T16 " + System.currentTimeMillis());
        picker.updateDate(1990, 4, 20);
        System.out.println("T17 " + System.currentTimeMillis());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        System.out.println("T18 " + System.currentTimeMillis());

        activity.findViewById(R.id.personal_img).performClick();
        System.out.println("T19 " + System.currentTimeMillis());
        MyselfActivityTest.clickMenu("相册");
        System.out.println("T20 " + System.currentTimeMillis());
        Intent pick = MyselfActivityTest.started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        System.out.println("T21 " + System.currentTimeMillis());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        System.out.println("T22 " + System.currentTimeMillis());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        System.out.println("T23 " + System.currentTimeMillis());
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser().HeadPicUrl.contains("/files/avatar/"));
        System.out.println("T24 " + System.currentTimeMillis());

        activity.onBackPressed();
        System.out.println("T25 " + System.currentTimeMillis());
        TestServer.waitUntil(activity::isFinishing);
        System.out.println("T26 " + System.currentTimeMillis());
        PersonalInfo saved = LoginUserDao.getCurrentUser();
        System.out.println("T27 " + System.currentTimeMillis());
        assertEquals("小明", saved.NickName);
        System.out.println("T28 " + System.currentTimeMillis());
        assertEquals("1990-05-20", saved.Birthday);
        System.out.println("T29 " + System.currentTimeMillis());
    }

    /** J46: province, city and area from citys.json come back to personal info and are saved by code. */
    @Test
    public void areaPicker() {
        MyselfActivityTest.login("13908000003");
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity activity = controller.get();
        TestServer.settle();
        activity.findViewById(R.id.area).performClick();
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class,
                MyselfActivityTest.started(LocationSelectActivity.class)).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> select.listView.getAdapter() != null);
        for (String name : new String[] {"上海市", "上海市", "徐汇区"}) {
            int row = 0;
            while (!select.adapter.getItemAt(row).name.equals(name)) row++;
            select.listView.performItemClick(null, row + select.listView.getHeaderViewsCount(), 0);
        }
        controller.newIntent(MyselfActivityTest.started(PersonalInfoActivity.class));
        assertEquals("上海市 徐汇区", ((TextView) activity.findViewById(R.id.myarea)).getText().toString());

        activity.onBackPressed();
        TestServer.waitUntil(activity::isFinishing);
        assertEquals("310104", LoginUserDao.getCurrentUser().AreaCode);
        assertEquals("徐汇区", LoginUserDao.getCurrentUser().Area);
    }
}
