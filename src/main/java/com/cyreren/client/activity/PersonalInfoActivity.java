/*
 * Edits the signed-in user's profile. Changed values are kept in the new* fields (null means
 * unchanged) and shown at once. They are sent together in one SetAccountInfo request only on Back,
 * and with nothing changed Back just closes. A new head image is uploaded by itself as soon as the
 * photo picker delivers a file. Text edits come back from InputTextActivity keyed by view id, the
 * area comes back through onNewIntent, and picker results are forwarded in onActivityResult.
 */
package com.cyreren.client.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtazo.library.activity.ImageActivity;
import com.obtazo.library.dialog.ContextMenuDialog;
import com.obtazo.library.image.ImageLoader;
import com.obtazo.library.image.PhotoPicker;
import com.obtazo.library.image.PhotoResultListener;
import com.obtazo.library.util.ToastUtil;
import com.cyreren.client.R;
import com.cyreren.client.abs.BaseActivity;
import com.cyreren.client.api.request.SetAccountInfo;
import com.cyreren.client.api.request.SetAccountInfoParams;
import com.cyreren.client.api.request.SetAccountPic;
import com.cyreren.client.api.request.SetAccountPicParams;
import com.cyreren.client.application.ActivityStackManager;
import com.cyreren.client.model.PersonalInfo;
import com.cyreren.client.region.Area;
import com.cyreren.client.region.CityRegion;
import com.cyreren.client.region.ProvinceRegion;
import com.cyreren.client.session.LoginUserDao;

import java.io.File;

public final class PersonalInfoActivity extends BaseActivity implements View.OnClickListener, PhotoResultListener {
    private TextView nickNameView, areaView, signatureView, genderView;
    TextView birthdayView;
    ImageView headImageView;
    /**
     * The region fields hold codes, not display names; names only reach the area label.
     */
    private String newNickName, newSignature, newGender, newProvince, newArea, newCity;
    /**
     * Not set in this class; onBackPressed reads it with the other pending values.
     */
    String newBirthday;
    PersonalInfo userInfo;
    /**
     * Created with the activity; initPicker sets its listener and loadUserInfo turns on cropping.
     */
    private final PhotoPicker photoPicker = PhotoPicker.create(this);

    private void initViews() {
        headImageView = (ImageView) findViewById(R.id.img_head);
        nickNameView = (TextView) findViewById(R.id.mynickname);
        birthdayView = (TextView) findViewById(R.id.mybirthday);
        genderView = (TextView) findViewById(R.id.mygender);
        areaView = (TextView) findViewById(R.id.myarea);
        signatureView = (TextView) findViewById(R.id.mypersonal_signature);
    }

    /**
     * Leaves out the city when it equals the province: province "X", city "X", area "Y" shows "X
     * Y", while city "C" gives "X C Y". The province must be non-null, because equals is called on
     * it.
     */
    private void showArea(String province, String city, String area) {
        StringBuilder address = new StringBuilder(32);
        address.append(province).append(" ");
        if (!province.equals(city)) {
            address.append(city).append(" ");
        }
        address.append(area);
        areaView.setText(address.toString());

    }

    /**
     * Without a user, it returns to the main screen before cropping is enabled or any field is
     * filled. An empty nickname shows the mobile number instead.
     */
    private void loadUserInfo() {
        setTitle(R.string.personal_info);
        userInfo = LoginUserDao.getCurrentUser();
        if (userInfo == null) {
            setActive(true);
            ToastUtil.show("请重新登陆");
            ActivityStackManager.getInstance().returnToMain();
            return;
        }
        photoPicker.cropEnabled = true;

        if (!TextUtils.isEmpty(userInfo.NickName)) {
            nickNameView.setText(userInfo.NickName);
        } else {

            nickNameView.setText(userInfo.Mobile);
        }
        ImageLoader.displayWithPlaceholder(headImageView, userInfo.HeadPicUrl, R.drawable.ic_headportrait);
        birthdayView.setText(userInfo.Birthday);
        genderView.setText(userInfo.Gender);
        signatureView.setText(userInfo.Signature);
        showArea(userInfo.Province, userInfo.City, userInfo.Area);

    }

    private void initPicker() {
        photoPicker.setListener(this);
    }

    private void showBirthdayPicker() {
        // Starts the picker at year 2000, month 0 (months count from zero), day 1;
        // BirthdayDateSetListener handles the chosen date.
        new DatePickerDialog(this, new BirthdayDateSetListener(this), 2000, 0, 1).show();
    }

    @Override
    public void onPopupAction(View anchor, CharSequence text, int itemId, int itemRes, int dialogId) {
        switch (itemId) {
            case 0:
                switch (itemRes) {
                    case 0:
                        photoPicker.takePhoto();
                        break;
                    case 1:
                        photoPicker.pickPhoto();

                        break;
                }
                break;
            case 1:
                newGender = text.toString();
                genderView.setText(newGender);
                break;
        }
    }

    @Override
    public void onMenuCreated(ContextMenuDialog menu, View view) {
        switch (view.getId()) {
            case R.id.personal_img:
                menu.setTitle("修改头像");
                menu.addItem(0, 0, "拍照");
                menu.addItem(0, 1, "相册");
                break;
            case R.id.gender:
                menu.setTitle("修改性别");
                menu.addItem(1, 0, "男");
                menu.addItem(1, 1, "女");
                break;
        }
    }

    @Override
    public void onPhotoReady(File source, int width, int height) {
        if (source != null) {
            SetAccountPicParams headImageParams = new SetAccountPicParams(userInfo.accountID, source);
            new SetAccountPic(this, headImageParams, new PersonalHeadCallback(this)).execute();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. View ids serve as request codes for the text screens,
        // and 60006 to 60008 route results to the photo picker.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case R.id.nickname:
                    // data is read only after RESULT_OK, when the text screen has returned its
                    // text.
                    newNickName = data.getStringExtra("text");
                    nickNameView.setText(newNickName);
                    break;
                case R.id.personal_signature:
                    newSignature = data.getStringExtra("text");
                    signatureView.setText(newSignature);
                    break;
                case 60006:
                    photoPicker.onActivityResult(data);
                    break;
                case 60007:
                    photoPicker.onTakePhotoResult(data);

                    break;
                case 60008:
                    photoPicker.onPickResult(data);
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With any field changed, one request carries every new* value, with null for untouched
        // ones, and PersonalInfoExitCallback handles what follows; otherwise the screen closes
        // directly.
        if (newNickName == null && newGender == null && newProvince == null && newCity == null && newArea == null && newBirthday == null && newSignature == null) {
            PersonalInfoActivity.this.finish();
        } else {
            new SetAccountInfo(this, new SetAccountInfoParams(userInfo.accountID, newNickName, newGender, newProvince, newCity, newArea, newBirthday, newSignature), new PersonalInfoExitCallback(this)).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head:
                // Only a non-empty head image URL opens the full-size viewer.
                if (userInfo.HeadPicUrl != null && !userInfo.HeadPicUrl.isEmpty()) {
                    Intent image = new Intent(this, ImageActivity.class);
                    image.putExtra("image_big", userInfo.HeadPicUrl);
                    startActivity(image);
                }
                break;
            case R.id.personal_img:
                showMenuDialog(v);

                break;

            case R.id.nickname:
                Intent nicknameIntent = new Intent(this, InputTextActivity.class);
                nicknameIntent.putExtra("title", "修改昵称");
                nicknameIntent.putExtra("maxLength", 20);
                // Prefills the pending edit if there is one, else the stored nickname, so
                // reopening shows the last unsaved text.
                if (newNickName != null) {
                    nicknameIntent.putExtra("text", newNickName);
                } else {
                    nicknameIntent.putExtra("text", userInfo.NickName);
                }
                // The view id doubles as the request code, which onActivityResult matches.
                startActivityForResult(nicknameIntent, v.getId());
                break;
            case R.id.birthday:
                showBirthdayPicker();
                break;
            case R.id.gender:
                showMenuDialog(v);
                break;
            case R.id.area: {
                // Starts the area picker with this class and the view id as extras; the choice
                // comes back through onNewIntent, not onActivityResult.
                Intent intent = new Intent(this, LocationSelectActivity.class);
                intent.putExtra("requestCode", v.getId());
                intent.putExtra("class", getClass());
                launchIntentDefault(intent, false);
                break;
            }
            case R.id.personal_signature:
                Intent personal_signatureIntent = new Intent(this, InputTextActivity.class);
                personal_signatureIntent.putExtra("title", "修改签名");
                // The signature box shows 5 lines and allows up to 100 characters.
                personal_signatureIntent.putExtra("minLines", 5);
                personal_signatureIntent.putExtra("maxLength", 100);
                if (newSignature != null) {
                    personal_signatureIntent.putExtra("text", newSignature);
                } else
                    personal_signatureIntent.putExtra("text", userInfo.Signature);
                startActivityForResult(personal_signatureIntent, v.getId());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalinfo);
        initViews();
        // loadUserInfo may send the user to the main screen; initPicker still runs afterwards.
        loadUserInfo();
        initPicker();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Acts only when a province extra is present; the city and area extras are then used
        // without null checks. Codes go to the pending fields and names go to the label.
        if (intent != null && intent.hasExtra("province")) {
            ProvinceRegion province = (ProvinceRegion) intent.getSerializableExtra("province");
            CityRegion city = (CityRegion) intent.getSerializableExtra("city");
            Area area = (Area) intent.getSerializableExtra("area");
            newProvince = province.code;
            newCity = city.code;
            newArea = area.code;
            showArea(province.name, city.name, area.name);
        }
    }

}
