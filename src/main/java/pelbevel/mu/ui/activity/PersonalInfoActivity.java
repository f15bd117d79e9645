/*
 * Shows and edits the signed-in user's profile: nickname, birthday, email, phone, gender and
 * avatar. Values are held in PersonalInfoModel.getInstance(), and initData copies them into the
 * views. onResume first shows the cached copy, then fetches fresh data from the server and
 * redraws. Edits go out through UpdateUserInfoModel: the phone through an inline EditText
 * confirmed with Enter, and the gender through an animated popup. The avatar flow chains activity
 * results from a camera shot or gallery pick to a 1:1 crop written to a file, then to an upload
 * with ChangeHeadPortraitModel, and the image paths are kept across recreation in the instance
 * state.
 */
package pelbevel.mu.ui.activity;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.UpdateUserInfoRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.netmodel.ChangeHeadPortraitModel;
import pelbevel.mu.netmodel.UpdateUserInfoModel;
import pelbevel.mu.utils.AnimationUtils;
import pelbevel.mu.utils.ImageUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PhotoUtilChange;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UriUtils;
import pelbevel.mu.view.CircleImageView;
import pelbevel.mu.view.SelectPhotoPopupWindow;

/**
 * The activity is click listener for its own rows and for the photo-popup buttons, and it
 * implements RequestListener, whose onSuccess parses a reply only when REQUESTCODE matches.
 */
public class PersonalInfoActivity extends UIBaseActivity implements View.OnClickListener, RequestListener {


    /**
     * These fields are filled by PersonalInfoActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and are null before that call.
     */
    @Bind(R.id.activity_personalinfo_layout_phone)
    RelativeLayout mLayoutPhone;
    @Bind(R.id.activity_personalinfo_layout_birthday)
    LinearLayout mLayoutBirthday;
    @Bind(R.id.activity_personalinfo_layout_email)
    LinearLayout mLayoutEmail;
    @Bind(R.id.activity_personalinfo_layout_gender)
    RelativeLayout mLayoutGender;
    @Bind(R.id.activity_personalinfo_layout_profile)
    RelativeLayout mLayoutProfile;
    @Bind(R.id.activity_personalinfo_iv_profile)
    CircleImageView mIvProfile;
    @Bind(R.id.activity_personalinfo_tv_name)
    TextView mTvNickName;
    @Bind(R.id.activity_personalinfo_tv_birth)
    TextView mTvBirth;
    @Bind(R.id.activity_personalinfo_tv_gender)
    TextView mTvGender;
    @Bind(R.id.activity_personalinfo_tv_mobile)
    TextView mTvMobile;
    @Bind(R.id.activity_personalinfo_et_mobile)
    EditText mEtMobile;
    @Bind(R.id.activity_personalinfo_tv_email)
    TextView mTvEmail;
    @Bind(R.id.activity_personalinfo_root)
    RelativeLayout mLayoutRoot;
    @Bind(R.id.activity_personalinfo_mask)
    View mViewMask;
    //拍照
    private static final int CODE_TAKE_PHOTO = 100;
    //选择图片
    private static final int CODE_PICK_PHOTO = 101;
    //裁剪图片
    private static final int CODE_ZOOM_PHOTOT = 102;
    @Bind(R.id.activity_personalinfo_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_personalinfo_tv_logout)
    TextView mTvLogout;

    /**
     * A new popup is created on each tap of the profile row. The camera, gallery and cancel
     * branches of onClick dereference it, which works because those button ids only come from this
     * popup.
     */
    SelectPhotoPopupWindow mSelectPhotoPopupWindow;
    @Bind(R.id.activity_personalinfo_iv_gender)
    ImageView mIvGender;


    /**
     * Read once in onCreate from shared preferences; an empty value makes initData finish the
     * activity.
     */
    String token;
    private File tempFile;
    private File tempFile1;
    /**
     * Directory under the external storage root, created in onCreate if it is missing; tempFile
     * and tempFile1 are placed inside it.
     */
    private String appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
    private static final int EXTERNAL_STORAGE_REQ_CODE = 200;

    /**
     * Assigned from PersonalInfoModel.getInstance() in initData. The gender popup reads and writes
     * gender through it, so initData must have run before showPopWindow, which onResume ensures.
     */
    PersonalInfoModel mInfo;
    /**
     * Both the window and its content view are replaced on every showPopWindow call; the
     * animator's update listener reads view.
     */
    PopupWindow mGenderSelectWindow;
    View view;


    /**
     * Compared in onSuccess with UpdateUserInfoRequest.REQUESTCODE; a reply is parsed only on a
     * match.
     */
    int REQUESTCODE;


    /**
     * Camera output location, set by openCamera through createOriImageFile. The path and Uri are
     * saved in onSaveInstanceState and restored in onCreate, so the camera result can still be
     * found if the activity is recreated while the camera is open.
     */
    private Uri imgUriOri;
    private String imgPathOri;
    /**
     * Crop output, set in cropPhoto and createCropImageFile; its path is what gets scanned and
     * uploaded when the crop result arrives.
     */
    private Uri imgUriCrop;
    private String imgPathCrop;
    private static final int REQUEST_PERMISSIONS = 0x44;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult.
     */
    private static final int REQUEST_OPEN_CAMERA = 0x11;


    private static final int REQUEST_OPEN_GALLERY = 0x22;

    private static final int REQUEST_CROP_PHOTO = 0x33;


    /**
     * Issues runtime permission requests, whose results come back to onRequestPermissionsResult.
     */
    RequiredPermissionsUtils requiredPermissionsUtils;


    WindowManager windowManager;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image locations are restored first, so a camera or crop result delivered after
        // recreation refers to the right files.
        if (savedInstanceState != null) {
            imgPathOri = savedInstanceState.getString("imgPathOri");
            imgUriOri = savedInstanceState.getParcelable("imgUriOri");
            imgPathCrop = savedInstanceState.getString("imgPathCrop");
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置视图全屏
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        ScreenUtils.getScreenDensity(this);
        setContentView(R.layout.activity_personalinfo);
        // This call must come before initListenner, which calls setOnClickListener on the bound
        // fields and would throw a NullPointerException on unbound ones.
        ButterKnife.bind(this);
        initListenner();
        File file = new File(appPath);
        if (!file.exists()) {
            LogUtils.d("创建文件夹");
            file.mkdirs();
        }
        // Empty when no token was ever stored or after logout stores an empty one; initData treats
        // both cases as signed out.
        token = SharedPreferenceUtil.getInstance(this).getString("token", "");
        tempFile = new File(appPath + "/tempFile.jpg");
        tempFile1 = new File(appPath + "/tempFile1.jpg");

        requiredPermissionsUtils = new RequiredPermissionsUtils(this);


    }


    private void initData() {
        // Checked on every initData call, including the one from onResume, so a signed-out user is
        // sent away before any view is filled.
        if (TextUtils.isEmpty(token)) {
            this.finish();
            return;
        }
        mInfo = PersonalInfoModel.getInstance();
        mTvBirth.setText(mInfo.birthday);
        mTvEmail.setText(mInfo.email);
        mTvMobile.setText(mInfo.mobile);
        mTvNickName.setText(mInfo.username);
        // Gender code mapping: 0 shows the secret label, 1 shows male and every other value shows
        // female, for example the 2 sent by the female option in showPopWindow.
        if (mInfo.gender == 0) {
            mTvGender.setText(getString(R.string.secret));
        } else if (mInfo.gender == 1) {
            mTvGender.setText(R.string.male);
        } else {
            mTvGender.setText(R.string.female);
        }
        // The avatar is loaded only when a URL exists. Picasso center-crops it to 300 x 300, the
        // same size cropPhoto asks for.
        if (!TextUtils.isEmpty(mInfo.profileUrl)) {
            Picasso.with(this).load(mInfo.profileUrl).centerCrop().resize(300, 300).into(mIvProfile);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
        // Draws the cached values at once so the screen is filled before the network reply
        // arrives; the success callback below calls initData again with fresh data.
        initData();
        GetUserInfoRequest request = new GetUserInfoRequest(this);
        request.setmPost(false);
        request.send(new RequestListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // Any exception while parsing or copying is caught and ignored, so the screen
                // keeps the cached values. Because the assignments run in order, fields copied
                // before a failure stay updated in the model.
                try {
                    UserInfoModel model = gson.fromJson(result, UserInfoModel.class);
                    // Copies each server field into the model that initData reads; the birthday is
                    // first reformatted by StringUtils.toDateTime.
                    PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(model.getData().getBirthday());
                    PersonalInfoModel.getInstance().email = model.getData().getEmail();
                    PersonalInfoModel.getInstance().username = model.getData().getUserName();
                    PersonalInfoModel.getInstance().gender = model.getData().getSex();
                    PersonalInfoModel.getInstance().email = model.getData().getEmail();
                    PersonalInfoModel.getInstance().mobile = model.getData().getPhone();
                    PersonalInfoModel.getInstance().profileUrl = model.getData().getHeadPortraitLink();
                    initData();
                } catch (Exception e) {

                }


            }

            // Network errors are ignored, and the cached values remain on screen.
            @Override
            public void onError(String error) {

            }

            @Override
            public void onRequest() {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the values that onCreate restores; imgUriCrop is not among them and is reassigned
        // by each cropPhoto call.
        outState.putString("imgPathOri", imgPathOri);
        outState.putParcelable("imgUriOri", imgUriOri);
        outState.putString("imgPathCrop", imgPathCrop);
    }

    /**
     * 初始化监听器
     */
    private void initListenner() {
        // All rows, the mask, the back arrow and logout share onClick, which dispatches on the
        // view id.
        mLayoutBirthday.setOnClickListener(this);
        mLayoutEmail.setOnClickListener(this);
        mLayoutGender.setOnClickListener(this);
        mLayoutPhone.setOnClickListener(this);
        mLayoutProfile.setOnClickListener(this);
        mViewMask.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        // The phone EditText is visible only while editing, and Enter confirms the number.
        mEtMobile.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                LogUtils.d("keyCode" + i);
                switch (i) {
                    case KeyEvent.KEYCODE_ENTER:
                        mTvMobile.setVisibility(View.VISIBLE);
                        // Validation uses the trimmed text, while the value stored and sent below
                        // uses the untrimmed text.
                        if (!StringUtils.isMobileNumber(PersonalInfoActivity.this, mEtMobile.getText().toString().trim())) {
                            ToastUtil.showShort(PersonalInfoActivity.this, R.string.isnotthecorrectphonenumber);
                            // For an invalid number a toast is shown, and 100 ms later the field
                            // is hidden and cleared. mTvMobile, made visible above, keeps the
                            // previous number.
                            Handler mHandler = new Handler();
                            Runnable mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mEtMobile.setVisibility(View.GONE);
                                            mEtMobile.setText("");
                                        }
                                    });
                                }
                            };
                            mHandler.postDelayed(mRunnable, 100);

                            // Returning false lets the key event continue to the EditText's
                            // default handling.
                            return false;
                        }
                        // For a valid number the label and model are updated at once and a phone
                        // update is sent; the field is hidden 100 ms later.
                        mTvMobile.setText(mEtMobile.getText().toString());
                        PersonalInfoModel.getInstance().mobile = mEtMobile.getText().toString();
                        UpdateUserInfoModel model = new UpdateUserInfoModel(PersonalInfoActivity.this);
                        model.setKeyAndValue("phone", mEtMobile.getText().toString());
                        model.send();
                        Handler mHandler = new Handler();
                        Runnable mRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mEtMobile.setVisibility(View.GONE);
                                    }
                                });
                            }
                        };
                        mHandler.postDelayed(mRunnable, 100);
                        break;
                }
                // Keys other than Enter fall through to here, so typing is handled normally by the
                // EditText.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        LogUtils.d("@@@@@@@@@@");
        // Hides any open phone editor before the default back handling runs.
        mEtMobile.setVisibility(View.GONE);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Swaps the label for the EditText, focuses it and dispatches a down/up pair 5 px
            // inside its left and top edges, imitating a tap so the field reacts as if touched.
            case R.id.activity_personalinfo_layout_phone:
                mTvMobile.setVisibility(View.GONE);
                mEtMobile.setVisibility(View.VISIBLE);
                mEtMobile.setActivated(true);
                mEtMobile.requestFocus();
                mEtMobile.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mEtMobile.getLeft() + 5, mEtMobile.getTop() + 5, 0));
                mEtMobile.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mEtMobile.getLeft() + 5, mEtMobile.getTop() + 5, 0));

                break;
            case R.id.activity_personalinfo_tv_logout:
                // With the token cleared, initData finishes this activity on any later resume; the
                // login screen is started and then replaces this one.
                SharedPreferenceUtil.getInstance(this).putString("token", "");
                intent = new Intent();
                intent.setClass(PersonalInfoActivity.this, LoginActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.activity_personalinfo_iv_back:
                this.finish();
                break;
            case R.id.activity_personalinfo_layout_gender:
                LogUtils.d("!!!!!!!!!");
                // The arrow icon stays hidden while the popup is open, and the popup's dismiss
                // listener shows it again.
                mIvGender.setVisibility(View.GONE);
                // A popup is built only when none exists or the existing one is not showing, so
                // repeated taps never stack two windows.
                if (mGenderSelectWindow != null && !mGenderSelectWindow.isShowing()) {
                    showPopWindow();
                }
                if (mGenderSelectWindow == null) {
                    showPopWindow();
                }
                break;
            case R.id.activity_personalinfo_layout_profile:
                // The popup gets this activity as its click listener, so its camera, gallery and
                // cancel buttons arrive in this same onClick. The dim mask fades in behind it.
                mSelectPhotoPopupWindow = PhotoUtilChange.getPicPopupWindow(PersonalInfoActivity.this, this, mLayoutRoot);
                AnimationUtils.showAlpha(mViewMask);
                break;

            case R.id.activity_personalinfo_layout_birthday:
            // The birthday and email rows take no action.
            case R.id.activity_personalinfo_layout_email:

                break;

            case R.id.btn_upload_pic_popupwindows_camera:
                // The photo popup stays open while permission is requested, and
                // onRequestPermissionsResult dismisses it after a grant.
                mViewMask.setVisibility(View.GONE);
                //权限判断
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查权限（NEED_PERMISSION）是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
                    if (ContextCompat.checkSelfPermission(PersonalInfoActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        //申请相机权限
                        requiredPermissionsUtils.requiredPermission(Manifest.permission.CAMERA, CODE_TAKE_PHOTO);


                    } else {
                        //已经获得授权，可以打开相机
                        openCamera();
                        mSelectPhotoPopupWindow.dismiss();
                    }
                } else {
                    // Below Android 6.0 the camera permission is granted at install time, so the
                    // camera opens directly.
                    LogUtils.d("第一步发起拍照请求");
                    openCamera();
                    mSelectPhotoPopupWindow.dismiss();
                }

                break;
            case R.id.btn_upload_pic_popupwindows_photo:
                LogUtils.d("第一步发起打开本地相册的请求");
                openGallery();
                mSelectPhotoPopupWindow.dismiss();
                mViewMask.setVisibility(View.GONE);
                break;
            case R.id.btn_upload_pic_popupwindows_cancel:
                // Cancel fades the mask out rather than hiding it at once.
                AnimationUtils.hideAlpha(mViewMask);
                mSelectPhotoPopupWindow.dismiss();
                break;

            case R.id.activity_personalinfo_mask:
                // Tapping the mask only hides it, and the photo popup, if shown, stays open.
                mViewMask.setVisibility(View.GONE);
                break;
        }
    }

    //打开图库
    private void openGallery() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        // The chosen image comes back in onActivityResult under REQUEST_OPEN_GALLERY and is passed
        // to cropPhoto.
        startActivityForResult(intent, REQUEST_OPEN_GALLERY);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imgFile = null;
        try {
            // If the file can't be created, the exception is only printed and imgFile stays null.
            // No camera is then launched and the user gets no message.
            imgFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (imgFile != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(imgFile);
            } else {
                imgUriOri = FileProvider.getUriForFile(this, getPackageName()+".provider", imgFile);
            }
            // Grants the camera app read and write access to that Uri. With EXTRA_OUTPUT the full
            // image is written to the file, and onActivityResult finds it through imgPathOri and
            // imgUriOri rather than through the returned intent.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(intent, REQUEST_OPEN_CAMERA);
        }
    }


    private File createOriImageFile() throws IOException {
        // The name is HomePic_ plus a yyyyMMdd_HHmmss stamp. createTempFile adds more characters
        // before .jpg, so two shots in the same second still get distinct files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = "HomePic_" + timeStamp;
        // Files go into OriPicture under the app-specific Pictures directory, which is created on
        // first use.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/OriPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imgName, ".jpg", storageDir);
        //获得文件绝对路径
        imgPathOri = image.getAbsolutePath();
        return image;
    }


    //权限回调结果,回调结果在onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked, so this handles any permission result. An empty
        // grantResults array, as when the request is interrupted, does nothing.
        if (grantResults.length != 0) {

            // Only the first result is read, which is the camera permission requested in onClick.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                mSelectPhotoPopupWindow.dismiss();
            } else {
                //没获得授权，提示用户
                ToastUtil.showShort(this, R.string.requestpermission);
            }
        }
    }


    private void showPopWindow() {
        // Inflates fresh content and a fresh window on each call, replacing the ones held in view
        // and mGenderSelectWindow.
        view = LayoutInflater.from(this).inflate(R.layout.layout_genderselect, null, false);
        mGenderSelectWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it.
        mGenderSelectWindow.setBackgroundDrawable(new BitmapDrawable());
        mGenderSelectWindow.setOutsideTouchable(true);
        //动画效果
        view.setVisibility(View.GONE);
        // measure(0, 0) uses unspecified specs and gives the content its natural size. Putting the
        // pivots at its bottom-right corner makes the popup grow out from that corner.
        view.measure(0, 0);
        view.setPivotX(view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight());
        // Animates from 0 to 1 over 500 ms with deceleration. The first update makes the view
        // visible, and the same value drives scale and alpha, so at 0.5 the popup is half size and
        // half transparent.
        ValueAnimator mAnimator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setVisibility(View.VISIBLE);
                float scale = (float) animation.getAnimatedValue();
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setAlpha(scale);
            }
        });
        mAnimator.start();
        //UI
        TextView mTvFemale = ((TextView) view.findViewById(R.id.layout_genderselect_tv_female));
        TextView mTvmale = ((TextView) view.findViewById(R.id.layout_genderselect_tv_male));
        TextView mTvScret = ((TextView) view.findViewById(R.id.layout_genderselect_tv_screat));
        // Highlights the current gender with semiYello and dims the other two with semiYello2,
        // using the same 0/1/other mapping as initData.
        if (mInfo.gender == 0) {
            mTvmale.setTextColor(getResources().getColor(R.color.semiYello2));
            mTvFemale.setTextColor(getResources().getColor(R.color.semiYello2));
            mTvScret.setTextColor(getResources().getColor(R.color.semiYello));
        } else if (mInfo.gender == 1) {
            mTvmale.setTextColor(getResources().getColor(R.color.semiYello));
            mTvFemale.setTextColor(getResources().getColor(R.color.semiYello2));

            mTvScret.setTextColor(getResources().getColor(R.color.semiYello2));

        } else {
            mTvmale.setTextColor(getResources().getColor(R.color.semiYello2));
            mTvFemale.setTextColor(getResources().getColor(R.color.semiYello));
            mTvScret.setTextColor(getResources().getColor(R.color.semiYello2));
        }
        // Each option updates the model and label locally first, then sends the sex code as a
        // string: female 2, male 1, secret 0.
        mTvFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGenderSelectWindow.dismiss();
                mInfo.gender = 2;
                mTvGender.setText(mTvFemale.getText());
                UpdateUserInfoModel model = new UpdateUserInfoModel(PersonalInfoActivity.this);
                model.setKeyAndValue("sex", "2");
                model.send();
            }
        });
        mTvmale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfo.gender = 1;
                mGenderSelectWindow.dismiss();
                mTvGender.setText(mTvmale.getText());
                UpdateUserInfoModel model = new UpdateUserInfoModel(PersonalInfoActivity.this);
                model.setKeyAndValue("sex", "1");
                model.send();
            }
        });
        mTvScret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInfo.gender = 0;
                mGenderSelectWindow.dismiss();
                mTvGender.setText(mTvScret.getText());
                UpdateUserInfoModel model = new UpdateUserInfoModel(PersonalInfoActivity.this);
                model.setKeyAndValue("sex", "0");
                model.send();
            }
        });
        // Restores the arrow hidden in onClick, whether the window closed through an option or
        // through an outside touch.
        mGenderSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvGender.setVisibility(View.VISIBLE);
            }
        });
        // Measured again to get the width used for placement below.
        view.measure(0, 0);
        int mWidth = view.getMeasuredWidth();
        int[] location4 = new int[2];

        mLayoutGender.getLocationInWindow(location4);
        // 弹窗右对齐性别栏，显示在其上方
        int x = location4[0] + mLayoutGender.getMeasuredWidth() + mIvGender.getMeasuredWidth() - mWidth - (int) (15.f * ScreenUtils.getScreenDensity(this));
        // With the row at y 800, row height 120 and the same density, y = 800 - 120 - 20 = 660,
        // which puts the popup's top one row height plus 10 dp above the row's top.
        int y = location4[1] - mLayoutGender.getMeasuredHeight() - (int) (10.f * ScreenUtils.getScreenDensity(this));
        mGenderSelectWindow.showAtLocation(mLayoutGender, Gravity.NO_GRAVITY, x, y);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("resultCode" + resultCode);
        LogUtils.d("requestCode"+requestCode);
        // Cancelled or failed results return here, so nothing is cropped or uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Camera case: the full image is already at imgPathOri. It is registered with the
            // media scanner, then cropped from imgUriOri.
            case REQUEST_OPEN_CAMERA:
                // 通知系统增加一个图片
                addPicToGallery(imgPathOri);
                //开始裁剪图片
                cropPhoto(imgUriOri);
                break;
            case REQUEST_OPEN_GALLERY:
                // Gallery case: the picked Uri arrives in data. From Android 7.0 it is resolved to
                // a file path by UriUtils.formatUri and wrapped again as a FileProvider Uri before
                // cropping; on earlier versions it is passed on as is.
                if(data!=null) {
                    Uri imgUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String imgPath = UriUtils.formatUri(this, imgUri);
                        File imgFile = new File(imgPath);
                        Uri imgUriTmp = FileProvider.getUriForFile(this, getPackageName()+".provider", imgFile);
                        cropPhoto(imgUriTmp);
                    } else {

                        cropPhoto(imgUri);
                    }
                }
                break;
            // Crop case: the cropped file is scanned and shown in mIvProfile by
            // ImageUtils.imageViewSetPic. The path that call returns is uploaded as the image
            // part, and the model is also given mIvProfile.
            case REQUEST_CROP_PHOTO:
                // 通知系统增加一个图片
                addPicToGallery(imgPathCrop);
                //上传图片
                String imgPath=ImageUtils.imageViewSetPic(mIvProfile, imgPathCrop);
                ChangeHeadPortraitModel model = new ChangeHeadPortraitModel(this);
                model.setmIvHead(mIvProfile);

                model.setKeyAndValue("image",new File(imgPath));
                model.send();

                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The parameter hides the field of the same name. It is the source image, which is the camera
     * Uri or a gallery Uri depending on the caller.
     */
    private void cropPhoto(Uri imgUriOri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File imgFile = null;
        try {
            imgFile = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // As in openCamera, a failed file creation means no crop activity starts and no avatar
        // change follows.
        if (imgFile != null) {
            imgUriCrop = Uri.fromFile(imgFile);

            // Requests a square crop scaled to 300 x 300 and written to imgUriCrop rather than
            // returned in the intent; the result comes back under REQUEST_CROP_PHOTO.
            intent.setDataAndType(imgUriOri, "image/*");
            //是否进行裁剪
            intent.putExtra("crop", true);
            //裁剪的宽高比
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            //裁剪后的高宽
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            //是否返回数据
            intent.putExtra("return-data", false);
            //设置输出路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
            // Read access lets the crop activity open a FileProvider source Uri, and write access
            // covers the output.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }

    }

    private File createCropImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = "HomePic_" + timeStamp;
        // Same naming scheme as createOriImageFile, but the file goes into CropPicture and
        // imgPathCrop is set instead.
        File storageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/CropPicture");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imgName, ".jpg", storageDir);
        //获得文件绝对路径
        imgPathCrop = image.getAbsolutePath();
        return image;
    }

    /**
     * Broadcasts a scan request for the file's path so the media store picks up the new image.
     */
    private void addPicToGallery(String imgPath) {
        //通知系统增加一个图片
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri imgUri = Uri.fromFile(new File(imgPath));
        intent.setData(imgUri);
        sendBroadcast(intent);
    }

    /**
     * Deletes the file, then asks the media scanner to rescan its path so the media store entry is
     * dropped.
     */
    private void deleteFile(File file) {
        file.delete();
        //通知系统删除一个图片
        String imgPath = file.getAbsolutePath();
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri imgUri = Uri.fromFile(new File(imgPath));
        intent.setData(imgUri);
        sendBroadcast(intent);
    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        // Parses only when REQUESTCODE matches the update request code, and stores the gender from
        // the reply in the model.
        if (REQUESTCODE == UpdateUserInfoRequest.REQUESTCODE) {
            try {
                UserInfoModel mUserModel = gson.fromJson(result, UserInfoModel.class);
                PersonalInfoModel.getInstance().gender = mUserModel.getData().getSex();
            } catch (Exception e) {
                // A reply that does not fit UserInfoModel is parsed again as LoginErrorInfo to log
                // the server message, and the user sees the R.string.modifyerror toast.
                LoginErrorInfo mErrorInfo = gson.fromJson(result, LoginErrorInfo.class);
                LogUtils.d(mErrorInfo.message);
                ToastUtil.showShort(PersonalInfoActivity.this, R.string.modifyerror);
            }
        }
    }


    /**
     * Errors and the request start are not handled.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onRequest() {

    }

    @Override
    protected void onDestroy() {
        // Dismisses any popup still showing so that no window outlives the activity, which Android
        // would otherwise report as a leaked window.
        if (mSelectPhotoPopupWindow != null && mSelectPhotoPopupWindow.isShowing()) {
            mSelectPhotoPopupWindow.dismiss();

        }
        if (mGenderSelectWindow != null && mGenderSelectWindow.isShowing()) {
            mGenderSelectWindow.dismiss();
        }
        super.onDestroy();
    }
}
