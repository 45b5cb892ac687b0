/*
 * Edits a logged-in user's profile through the real screens and checks what the server stores once
 * the profile screen is left. Child screens are built by hand from the intents the profile screen
 * starts, and their results are handed back with receiveResult or newIntent, so each step feeds
 * the next. The first test covers nickname, birthday and album avatar; the second walks the area
 * picker down three levels.
 */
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
import android.provider.MediaStore;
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
        AccountSteps.login("13908000002");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TestServer.settle();

        activity.findViewById(R.id.nickname).performClick();
        Intent edit = AccountSteps.started(InputTextActivity.class);
        assertEquals("修改昵称", edit.getStringExtra("title"));
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, edit).setup().get();
        TestServer.settle();
        // Spaces around the name are typed on purpose: the label and the saved nickname later read
        // 小明, so they are trimmed on the way.
        input.editText.setText(" 小明 ");
        input.findViewById(R.id.btn_title_right).performClick();
        assertTrue(input.isFinishing());
        // Robolectric does not route a finished activity's result to the one that started it, so
        // the input screen's result intent is delivered by hand.
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, shadowOf(input).getResultIntent());
        assertEquals("小明", ((TextView) activity.findViewById(R.id.mynickname)).getText().toString());

        activity.findViewById(R.id.birthday).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero: month 4 is May, which is why the saved birthday later
        // reads 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        activity.findViewById(R.id.personal_img).performClick();
        AccountSteps.clickMenu("相册");
        Intent pick = AccountSteps.started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // A real 40 by 40 JPEG is written to the cache so the returned file URI points at an image
        // that can actually be read.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The avatar upload counts as done once the stored user's HeadPicUrl holds the server's
        // avatar path.
        TestServer.waitUntil(() -> LoginUserDao.getCurrentUser().HeadPicUrl.contains("/files/avatar/"));

        // Leaving the screen is what sends nickname and birthday, so the stored user is read only
        // after the activity has finished.
        activity.onBackPressed();
        TestServer.waitUntil(activity::isFinishing);
        PersonalInfo saved = LoginUserDao.getCurrentUser();
        assertEquals("小明", saved.NickName);
        assertEquals("1990-05-20", saved.Birthday);
    }

    /** J46: province, city and area from citys.json come back to personal info and are saved by code. */
    @Test
    public void areaPicker() {
        AccountSteps.login("13908000003");
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity activity = controller.get();
        TestServer.settle();
        activity.findViewById(R.id.area).performClick();
        LocationSelectActivity select = Robolectric.buildActivity(LocationSelectActivity.class,
                AccountSteps.started(LocationSelectActivity.class)).setup().get();
        TestServer.settle();
        TestServer.waitUntil(() -> select.listView.getAdapter() != null);
        // Province, city and area in that order; 上海市 appears twice because it is both the province
        // and the city, and the list is searched afresh after each click.
        for (String name : new String[] {"上海市", "上海市", "徐汇区"}) {
            int row = 0;
            while (!select.adapter.getItemAt(row).name.equals(name)) row++;
            // performItemClick positions include header rows, so the header count is added to the
            // adapter row.
            select.listView.performItemClick(null, row + select.listView.getHeaderViewsCount(), 0);
        }
        // The chosen area comes back as a new intent to the existing profile activity rather than
        // as an activity result.
        controller.newIntent(AccountSteps.started(PersonalInfoActivity.class));
        assertEquals("上海市 徐汇区", ((TextView) activity.findViewById(R.id.myarea)).getText().toString());

        activity.onBackPressed();
        TestServer.waitUntil(activity::isFinishing);
        assertEquals("310104", LoginUserDao.getCurrentUser().AreaCode);
        assertEquals("徐汇区", LoginUserDao.getCurrentUser().Area);
    }
}
