/*
 * Drives a settings panel with three tabs: personal info, help pages shown in a WebView, and the
 * app version with an update check. After the layout is bound, the user profile is fetched and
 * copied into the shared PersonalInfoModel instance, which initData then renders. initData also
 * runs in onStart and whenever the edit dialog closes. Tapping the avatar opens a photo popup
 * whose buttons lead to the camera or the gallery, then to a system crop, and the cropped file is
 * shown and uploaded. The saved token decides whether profile data or a login button appears, and
 * regChanel decides which edit controls stay visible.
 */
package pelbevel.mu.ui.fragment;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.model.VersionUpdateModel;
import pelbevel.mu.netmodel.ChangeHeadPortraitModel;
import pelbevel.mu.utils.ImageUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PackageUtils;
import pelbevel.mu.utils.PhotoUtilChange;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UriUtils;
import pelbevel.mu.view.CircleImageView;
import pelbevel.mu.view.SelectPhotoPopupWindow;

/**
 * A single onClick handles every view given this listener in onCreateView, plus the photo popup's
 * buttons, telling them apart by view id.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.dialog_setting_iv_aboutMU)
    ImageView mIvAboutMU;
    private static final int REQUEST_PERMISSIONS = 68;
    /**
     * CODE_TAKE_PHOTO is used as the request code for the runtime camera permission. The results
     * of the activities started here come back under the REQUEST_OPEN_* and REQUEST_CROP_PHOTO
     * codes declared further down.
     */
    private static final int CODE_TAKE_PHOTO = 100;
    private static final int CODE_PICK_PHOTO = 101;
    private final static int CODE_ZOOM_PHOTOT = 102;
    Context mContext;
    @Bind(R.id.dialog_setting_iv_ask)
    ImageView mIvAsk;
    @Bind(R.id.dialog_setting_iv_back)
    ImageView mIvBack;
    @Bind(R.id.dialog_setting_iv_personal)
    ImageView mIvPersonal;
    @Bind(R.id.activity_personalinfo_iv_profile)
    CircleImageView mIvProfile;
    @Bind(R.id.activity_personalinfo_iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.activity_personalinfo_tv_name)
    TextView mTvNickName;
    @Bind(R.id.activity_personalinfo_tv_gender)
    TextView mTvGender;
    @Bind(R.id.activity_personalinfo_tv_mobile)
    TextView mTvMobile;
    @Bind(R.id.activity_personalinfo_tv_email)
    TextView mTvEmail;
    @Bind(R.id.activity_personalinfo_tv_logout)
    TextView mTvLogout;
    @Bind(R.id.activity_personalinfo_tv_login)
    TextView mTvLogin;
    @Bind(R.id.layout_personalinfo)
    RelativeLayout mLayoutPersonalInfo;
    @Bind(R.id.dialog_setting_layout_aboutmu)
    LinearLayout mLayoutMU;
    @Bind(R.id.dialog_setting_aboutus_tv_appversion)
    TextView mTvVersion;
    @Bind(R.id.dialog_setting_aboutus_tv_checkupdate)
    TextView mTvUpdate;
    ObjectAnimator objectAnimator;
    @Bind(R.id.dialog_setting_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.activity_personalinfo_mobile_iv)
    ImageView mIvMobile;
    @Bind(R.id.activity_personalinfo_iv_email)
    ImageView mIvEmail;
    @Bind(R.id.activity_personalinfo_iv_gender)
    ImageView mIvGender;
    /**
     * Read once from SharedPreferences in onCreateView. An empty string counts as logged out: the
     * profile section is hidden and the login button is shown instead.
     */
    private String token;
    private File tempFile;
    private PersonalInfoModel mInfo;
    private Typeface typeface1;
    /**
     * Created on external storage in onCreateView if it does not exist; tempFile and tempFile1 are
     * paths inside it.
     */
    private String appPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
    private File tempFile1;
    @Bind(R.id.dialog_setting_layout_help)
    RelativeLayout mLayoutHelp;
    @Bind(R.id.dialog_setting_layout_webview)
    WebView mWebView;
    @Bind(R.id.dialog_setting_iv_makertest)
    ImageView mIvMakerTest;
    View view;

    EditFragment gernalDialogFragment;   //弹出的dialog
    private SelectPhotoPopupWindow mSelectPhotoPopupWindow;
    private View rootView;
    private RequiredPermissionsUtils requiredPermissionsUtils;
    /**
     * Holds -1 until the profile response sets it. -1 matches none of the three checks in initData
     * and passes every guard in onClick, so before the response arrives every edit icon shows and
     * every edit tap opens its dialog.
     */
    int regChanel = -1;  //0: 脚印，1:邮箱， 2： 手机


    /**
     * onActivityResult switches on these three codes to tell the gallery, camera and crop results
     * apart.
     */
    private static final int REQUEST_OPEN_CAMERA = 0x11;

    private static final int REQUEST_OPEN_GALLERY = 0x22;

    private static final int REQUEST_CROP_PHOTO = 0x33;

    /**
     * imgUriOri and imgPathOri are set before the camera starts and read back in onActivityResult;
     * they are kept in the saved state so a recreated instance can read them.
     */
    private Uri imgUriOri;

    /**
     * Output Uri given to the crop activity; it points at the file whose path imgPathCrop holds.
     */
    private Uri imgUriCrop;

    private String imgPathOri;

    /**
     * Set by createCropImageFile before the crop starts and read back when REQUEST_CROP_PHOTO
     * returns. At that point the file is added to the gallery and shown as the avatar.
     */
    private String imgPathCrop;

    private static final int EXTERNAL_STORAGE_REQ_CODE = 200;

    /**
     * Created in onCreateView, which runs before onStart, so the delayed post in onStart finds it
     * set.
     */
    private Handler mHandler;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            imgPathOri = savedInstanceState.getString("imgPathOri");
            imgUriOri = savedInstanceState.getParcelable("imgUriOri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgPathOri", imgPathOri);
        outState.putParcelable("imgUriOri", imgUriOri);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated with a null parent and attachToRoot false, so no layout params are taken from
        // the container. The view is kept in the view field because onClick later passes it to
        // getPicPopupWindow.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_setting, null, false);
        // Must come before the setOnClickListener calls below, because the fields they use stay
        // null until binding.
        ButterKnife.bind(this, view);
        mIvAboutMU.setOnClickListener(this);
        mIvAsk.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mIvPersonal.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        mIvProfile.setOnClickListener(this);
        mIvEdit.setOnClickListener(this);
        // The personal tab starts out marked as selected, which matches the visibility set further
        // down, where only the profile section is shown.
        mIvPersonal.setActivated(true);
        mTvEmail.setOnClickListener(this);
        mTvGender.setOnClickListener(this);
        mTvMobile.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);


        File parent = new File(appPath);
        if (!parent.exists()) {
            LogUtils.d("创建文件夹");
            parent.mkdirs();
        }
        token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");

        tempFile = new File(appPath + "/tempFile.jpg");
        tempFile1 = new File(appPath + "/tempFile1.jpg");

        requiredPermissionsUtils = new RequiredPermissionsUtils(mContext);

        gernalDialogFragment = new EditFragment();
        // The panel re-renders from PersonalInfoModel each time the shared edit dialog is
        // dismissed.
        gernalDialogFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                initData();
            }
        });
        mHandler = new Handler();

        //初始化动画
        float translationX = -ScreenUtils.getScreenDensity(mContext) * 150;
        // The start offset is 150 density-scaled units to the left. On a screen density of 2.0
        // that is -300 px, and the back layout slides from there to 0 over 500 ms. The back button
        // later plays the same animator in reverse.
        objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", translationX, 0).setDuration(500);

        // Loaded only while the field is null, so a second onCreateView on the same instance
        // reuses the typeface instead of reading the asset again.
        if (typeface1 == null) {
            typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        }
        mTvNickName.setTypeface(typeface1);

        // The first tab shows the profile with the about and help sections hidden; initData may
        // still hide the profile again when there is no token.
        mLayoutPersonalInfo.setVisibility(View.VISIBLE);
        mLayoutMU.setVisibility(View.GONE);
        mLayoutHelp.setVisibility(View.GONE);

        mTvVersion.setText("Version " + PackageUtils.getVersionName(mContext));
        mTvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building a VersionUpdateModel with the context is the whole action of the update
                // tap; no reference to it is kept here.
                new VersionUpdateModel(mContext);
            }
        });
        initWebview();

        return view;
    }

    private void initWebview() {
        // JavaScript is turned on for the FAQ pages that the help tab loads from assets.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist when the response handler loads the
        // avatar and calls initData. Until the response arrives, onStart renders whatever
        // PersonalInfoModel already holds.
        getData();

    }

    private void getData() {

        GetUserInfoRequest getUserInfoRequest = new GetUserInfoRequest(mContext);
        getUserInfoRequest.setmPost(false);
        getUserInfoRequest.send(new RequestListener() {

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                // Each field of the response's data block is copied into the PersonalInfoModel
                // singleton, with the birthday first converted by StringUtils.toDateTime.
                // regChanel is also kept locally for the visibility checks. Any exception thrown
                // while parsing or copying is caught, and the panel is left as it was.
                try {
                    UserInfoModel userInfoModel = gson.fromJson(response, UserInfoModel.class);
                    PersonalInfoModel.getInstance();
                    PersonalInfoModel.getInstance().birthday = StringUtils.toDateTime(userInfoModel.getData().getBirthday());
                    PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                    PersonalInfoModel.getInstance().username = userInfoModel.getData().getUserName();
                    PersonalInfoModel.getInstance().gender = userInfoModel.getData().getSex();
                    PersonalInfoModel.getInstance().email = userInfoModel.getData().getEmail();
                    PersonalInfoModel.getInstance().mobile = userInfoModel.getData().getPhone();
                    PersonalInfoModel.getInstance().profileUrl = userInfoModel.getData().getHeadPortraitLink();
                    PersonalInfoModel.getInstance().regChannel = userInfoModel.getData().getRegChannel();
                    regChanel = userInfoModel.getData().getRegChannel();
                    Glide.with(mContext).load(userInfoModel.getData().getHeadPortraitLink()).into(mIvProfile);
                    initData();
                } catch (Exception e) {
                }

            }

            // A failed request changes nothing; the panel keeps whatever initData last rendered.
            @Override
            public void onError(String response) {
            }

            @Override
            public void onRequest() {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-renders each time the fragment starts. Then, 200 ms later, it shows the back icon and
        // starts the slide-in, so the icon appears only as the layout begins to move.
        initData();
        //设置弹出动画
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvBack.setVisibility(View.VISIBLE);
                objectAnimator.start();
            }
        }, 200);

    }

    private void initData() {
        // Without a token the method returns here, so the profile fields and the regChanel icon
        // rules apply only when a token is present.
        if (TextUtils.isEmpty(token)) {
            mLayoutPersonalInfo.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.VISIBLE);
            return;
        }
        //初始化个人资料数据
        mInfo = PersonalInfoModel.getInstance();
        mTvEmail.setText(mInfo.email);
        mTvMobile.setText(mInfo.mobile);
        mTvNickName.setText(mInfo.username);
        // Gender codes: 0 shows the secret label, 1 shows male, and any other value, for example 2
        // or -1, shows female.
        if (mInfo.gender == 0) {
            mTvGender.setText(getString(R.string.secret));
        } else if (mInfo.gender == 1) {
            mTvGender.setText(R.string.male);
        } else {
            mTvGender.setText(R.string.female);
        }
        if (!TextUtils.isEmpty(mInfo.profileUrl)) {
            Glide.with(mContext).load(mInfo.profileUrl).into(mIvProfile);
        }
        // These branches only ever hide icons; nothing in this class makes them visible again
        // while this view lives.
        if (regChanel == 1) { //邮箱注册的用户，不显示邮箱的图标
            mIvEmail.setVisibility(View.GONE);

        }
        if (regChanel == 2) {  //手机注册用户，不显示手机登录的图标
            mIvMobile.setVisibility(View.GONE);
        }

        if (regChanel == 0) {   //脚印注册的用户，不显示编辑图标
            mIvEdit.setVisibility(View.GONE);

        }


    }

    @Override
    public void onClick(View v) {
        // The click sound plays for every id, including ids that match no case below.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.activity_personalinfo_iv_edit:
                // The guards mirror initData. A channel-0 user cannot edit the name, a channel-1
                // user cannot edit the email, and a channel-2 user cannot edit the mobile number.
                // Gender is always editable.
                if(regChanel!=0)
                showEditDialog(R.string.enteryouruesername);
                break;
            case R.id.activity_personalinfo_iv_profile:
                LogUtils.d("被点击了");
                // This fragment is passed to getPicPopupWindow, and the
                // btn_upload_pic_popupwindows_* cases further down handle those button ids. The
                // returned window is stored so those cases can dismiss it.
                mSelectPhotoPopupWindow = PhotoUtilChange.getPicPopupWindow(mContext, this, view);
                break;
            case R.id.activity_personalinfo_tv_email:
                if(regChanel!=1)
                showEditDialog(R.string.pleaseenteryouremail);
                break;
            case R.id.activity_personalinfo_tv_gender:
                showEditDialog(R.string.pleasechosengender);
                break;

            case R.id.activity_personalinfo_tv_login:
                // Pops the settings screen first, then shows LoginFragment as a dialog on the
                // activity's fragment manager.
                getActivity().getSupportFragmentManager().popBackStack();
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.show(getActivity().getSupportFragmentManager(), "loginFragment");
                break;

            case R.id.activity_personalinfo_tv_logout:
                final GernalDialogExitFragment gernalDialogExitFragment = new GernalDialogExitFragment();
                gernalDialogExitFragment.show(getActivity().getSupportFragmentManager(), "");

                // show() commits a fragment transaction that runs later, so the dialog's mTvCancel
                // and mTvDone are read only after a 500 ms delay. Confirming writes an empty token
                // to preferences, dismisses the dialog and pops this screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gernalDialogExitFragment.mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gernalDialogExitFragment.dismiss();
                            }
                        });

                        gernalDialogExitFragment.mTvDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SharedPreferenceUtil.getInstance(mContext).putString("token", "");
                                gernalDialogExitFragment.dismiss();
                                getActivity().getSupportFragmentManager().popBackStack();
                            }
                        });
                    }
                }, 500);
                break;
            case R.id.activity_personalinfo_tv_mobile:
                if(regChanel!=2)
                showEditDialog(R.string.pleaseenteryournumber);
                break;
            case R.id.dialog_setting_iv_back:
                // The reversed slide lasts 500 ms, but the pop is posted at 400 ms, so the screen
                // leaves shortly before the animation would end.
                objectAnimator.reverse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }, 400);

                break;
            case R.id.dialog_setting_iv_personal:
                // The activated flags mark the selected tab, and each of the three tab cases turns
                // on exactly one of them.
                mIvPersonal.setActivated(true);
                mIvAsk.setActivated(false);
                mIvAboutMU.setActivated(false);
                if (TextUtils.isEmpty(token)) {
                    mLayoutPersonalInfo.setVisibility(View.GONE);
                    mTvLogin.setVisibility(View.VISIBLE);
                } else {
                    mLayoutPersonalInfo.setVisibility(View.VISIBLE);
                }
                mLayoutMU.setVisibility(View.GONE);
                mLayoutHelp.setVisibility(View.GONE);
                break;
            case R.id.dialog_setting_iv_ask:
                mLayoutHelp.setVisibility(View.VISIBLE);
                mLayoutPersonalInfo.setVisibility(View.GONE);
                mTvLogin.setVisibility(View.GONE);
                mLayoutMU.setVisibility(View.GONE);
                mIvPersonal.setActivated(false);
                mIvAsk.setActivated(true);
                mIvAboutMU.setActivated(false);
                // The language code zh selects the Chinese FAQ page from assets, and any other
                // language loads the default page. The page is reloaded on every tap of the tab.
                if (mContext.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    mWebView.loadUrl("file:///android_asset/pelbevel faqs 常见问题.html");
                } else {
                    mWebView.loadUrl("file:///android_asset/pelbevel faqs.html");
                }


                break;
            case R.id.dialog_setting_iv_aboutMU:
                mIvPersonal.setActivated(false);
                mIvAsk.setActivated(false);
                mIvAboutMU.setActivated(true);
                mLayoutMU.setVisibility(View.VISIBLE);
                mLayoutPersonalInfo.setVisibility(View.GONE);
                mLayoutHelp.setVisibility(View.GONE);
                mTvLogin.setVisibility(View.GONE);


                break;
            case R.id.btn_upload_pic_popupwindows_camera:
                // From API 23 on, the camera needs a runtime grant. When the grant is missing it
                // is requested with CODE_TAKE_PHOTO, and the popup stays open until
                // onRequestPermissionsResult opens the camera and dismisses it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //适配6.0
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {  //没有赋予权限
                        requiredPermissionsUtils.requiredPermission(Manifest.permission.CAMERA, CODE_TAKE_PHOTO);
                    } else {    //已经赋予了权限，我们就开始获取
                        openCamera();
                        mSelectPhotoPopupWindow.dismiss();
                    }
                } else {  //不需要赋予 权限
                    LogUtils.d("第一步发起拍照请求");
                    openCamera();
                    mSelectPhotoPopupWindow.dismiss();
                }
                break;
            case R.id.btn_upload_pic_popupwindows_cancel:
                mSelectPhotoPopupWindow.dismiss();
                break;
            case R.id.btn_upload_pic_popupwindows_photo:
                // The gallery opens directly and the popup is dismissed; the picked image comes
                // back to onActivityResult under REQUEST_OPEN_GALLERY.
                LogUtils.d("第一步发起打开本地相册的请求");
                openGallery();
                mSelectPhotoPopupWindow.dismiss();
                break;


        }


    }

    private void showEditDialog(final int resID) {
        // The same EditFragment instance serves every field. The hint is set 50 ms after show() so
        // the dialog's views exist by the time setHint runs.
        gernalDialogFragment.show(getActivity().getSupportFragmentManager(), "EditDialogFragment");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gernalDialogFragment.setHint(getActivity().getResources().getString(resID));
                    }
                });
            }
        }, 50);
    }

    /**
     * 获取相册图片
     */

    private void openGallery() {


        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_OPEN_GALLERY);

    }

    private void openCamera() {
        Intent iCaera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = null;
        try {
            file = createOriImageFile();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the target file cannot be created, the exception is printed and the camera is never
        // started.
        if (file != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(file);
            } else {
                imgUriOri = FileProvider.getUriForFile(getActivity(), ContextUtil.getPackageName() + ".provider", file);
            }

            //在使用Intent时，如果添加该标记位（Intent.FLAG_GRANT_*），
            // 则其持有的对该Uri的临时访问权限可以被传递。否则一般情况下，Uri权限只能由单个关联Intent的调用组件持有
            //这边为了传递后续Uri读写权限，故赋予读写权限标记
            iCaera.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // With EXTRA_OUTPUT set, the camera writes the full image to imgUriOri instead of
            // returning it inside the result Intent.
            iCaera.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            startActivityForResult(iCaera, REQUEST_OPEN_CAMERA);
        }
    }


    /**
     * The name is HomePic_ plus the current yyyyMMdd_HHmmss time. createTempFile then inserts a
     * unique number before .jpg, so two shots in the same second still get separate files. As a
     * side effect the method records the path in imgPathOri, which the camera result reads.
     */
    private File createOriImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/OriPicture");
        if (!dir.exists())
            dir.mkdirs();

        File image = File.createTempFile(
                timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                dir      /* directory */

        );
        imgPathOri = image.getAbsolutePath();
        return image;
    }


    public void setView(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked, so the first grant result alone decides the outcome. A
        // grant opens the camera and closes the popup, and a denial shows a toast. An empty result
        // array, as on a cancelled request, does nothing.
        if (grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
                mSelectPhotoPopupWindow.dismiss();

            } else {
                ToastUtil.showShort(mContext, R.string.requestpermission);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("resultCode" + resultCode);
        LogUtils.d("requestCode" + requestCode);

        //resultCode=-1时相当于RESULT_OK，不为-1时直接返回
        if (resultCode != -1)
            return;
        // The results chain together: a camera or gallery result leads to cropPhoto, whose own
        // result comes back here as REQUEST_CROP_PHOTO to be shown and uploaded.
        switch (requestCode) {

            case REQUEST_OPEN_GALLERY://系统相册返回

                if (data != null) {
                    //获得选中的图片一是通过返回的Intent和Intent的getData方法返回一个Uri，进而可以得到这个图片的路径
                    //注意data.getData()有风险。因为虽然拍照和相册选择返回的都是图片的uri，可有些文件管理器返回的可能不是一个content uri格式的uri
                    // 而是一个绝对路径
                    Uri uri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0适配（这种方法也可以在6.0以上使用）
                        String realFilePath = UriUtils.formatUri(mContext, uri);//将content://的uri文件地址格式化为真正的系统地址
                        File file = new File(realFilePath);
                        //android7.0以上使用FileProvider对外提供FILE
                        uri = FileProvider.getUriForFile(mContext, ContextUtil.getPackageName() + ".provider", file);//将文件封装会Uri
                    }

                    cropPhoto(uri);// 裁剪图片

                }
                break;


            case REQUEST_CROP_PHOTO://裁剪图片返回
                // imgPathCrop is the file the crop activity was told to write.
                // ImageUtils.imageViewSetPic returns a path, and that file is sent as the "image"
                // part of the upload. setmIvHead gives the upload model the avatar view.
                addPicToGallery(imgPathCrop);
                String path = ImageUtils.imageViewSetPic(mIvProfile, imgPathCrop);
                //上传操作
                ChangeHeadPortraitModel changeHeadPortraitModel = new ChangeHeadPortraitModel(mContext);
                changeHeadPortraitModel.setmIvHead(mIvProfile);
                changeHeadPortraitModel.setKeyAndValue("image", new File(path));
                changeHeadPortraitModel.send();

                break;

            case REQUEST_OPEN_CAMERA://相机返回数据
                // Because EXTRA_OUTPUT was set, the result Intent need not carry the image. The
                // stored imgPathOri and imgUriOri are used instead, and they survive recreation
                // through the saved state.
                addPicToGallery(imgPathOri);
                cropPhoto(imgUriOri);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File cropFile = null;
        try {
            cropFile = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the crop file cannot be created, no crop activity starts and the chain ends here.
        if (cropFile != null) {
            imgUriCrop = Uri.fromFile(cropFile);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", true);
            // The extras ask for a 1:1 crop scaled to 300 by 300 pixels and written to imgUriCrop.
            // return-data false keeps the bitmap out of the result Intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", false);
            intent.putExtra("output", imgUriCrop);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }
    }

    private File createCropImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "HomePic_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File dir = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()
                + "/CropPicture");
        if (!dir.exists())
            dir.mkdirs();

        File image = File.createTempFile(
                timeStamp,  /* prefix */
                ".jpg",         /* suffix */
                dir      /* directory */

        );
        // Sets imgPathCrop as a side effect, and the REQUEST_CROP_PHOTO branch reads it. Names
        // follow the same HomePic_ pattern as the camera file, in a CropPicture folder.
        imgPathCrop = image.getAbsolutePath();
        return image;
    }

    /**
     * The parameter shadows the imgPathCrop field; the camera branch passes imgPathOri through it.
     * The broadcast asks the media scanner to index that single file so it appears in gallery
     * apps.
     */
    private void addPicToGallery(String imgPathCrop) {
        // 把照片添加到图库，触发媒体库扫描
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(imgPathCrop));
        intent.setData(uri);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onPause() {
        LogUtils.d("onPause()");
        // Umeng page tracking: onPageStart in onResume and onPageEnd in onPause bracket the
        // visible time under the same page name, so the two names must stay identical.
        MobclickAgent.onPageEnd("SettingFragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("SettingFragment");
        super.onResume();
    }
}
