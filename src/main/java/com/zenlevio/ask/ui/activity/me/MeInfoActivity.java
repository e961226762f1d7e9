/*
 * Shows the signed-in user's avatar and nickname, taken from the account info cached in
 * HttpInterface, and lets the user change either one or go to the login screen. Row taps open a
 * picker dialog, the camera, the gallery screen or EditActivity, and each result comes back
 * through onActivityResult. That method uploads the change with HttpInterface and, when the
 * callback reports code 0, writes the new value into the cached UserBean and refreshes the view.
 * The camera's output file name is kept in cameraPath between openCamera and the camera result,
 * and it is saved with the instance state. isExist keeps late network callbacks from touching
 * views after onDestroy.
 */
package com.zenlevio.ask.ui.activity.me;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.entity.UserBean;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.activity.account.LoginActivity;
import com.zenlevio.ask.ui.activity.photoview.activity.GalleryActivity;
import com.zenlevio.ask.ui.activity.photoview.bean.Photo;
import com.zenlevio.ask.ui.widget.CircleImageView;
import com.zenlevio.ask.utils.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MeInfoActivity extends BaseActivity {
    /**
     * Request codes must stay distinct, because onActivityResult routes on them alone.
     */
    private static final int REQUESTCODE_MODIFY_NICKNAME = 1;
    private static final int REQUESTCODE_CAMERA			= 2;
    public static final int REQUESTCODE_ALBUM = 3;
    private static final String TAG = "MeInfoActivity";
    /**
     * Base directory on external storage. Camera photos are written directly under it, using the
     * name in cameraPath.
     */
    private static final String PATH = Environment.getExternalStorageDirectory()
            + "/medical/uploadimg/";
    /**
     * The order matters: modifyAvatar treats index 0 as the album and any other index as the
     * camera.
     */
    CharSequence[] items =  { "相册", "拍照" };
    /**
     * Holds only the file name, not the full path. openCamera sets it, and the camera result joins
     * it back onto PATH.
     */
    String cameraPath;
    /**
     * Matched in onRequestPermissionsResult. This code is separate from the startActivityForResult
     * codes.
     */
    public static final int PERMISSIONS_REQUEST_CALL_CAMERA = 4;
    @ViewInject(R.id.top_bar_left)
    ImageView top_bar_left;
    @ViewInject(R.id.top_bar_title)
    TextView top_bar_title;
    @ViewInject(R.id.tv_nickname)
    TextView tv_nickname;
    @ViewInject(R.id.iv_avatar)
    CircleImageView iv_avatar;
    private UserBean userBean;
    /**
     * True from onCreate until onDestroy. Network callbacks check it before they touch any view or
     * show a toast.
     */
    private boolean isExist = false;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so that upload callbacks arriving after the screen is gone skip their UI
        // work.
        isExist=false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meinfo);
        ViewUtils.inject(this);
        isExist=true;
        // The activity may be recreated while the camera app is in front. Without this restore,
        // the camera result would build the path from PATH + null, which gives a file literally
        // named "null".
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        initView();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }
    private void initView() {
        top_bar_title.setText("个人资料");
        top_bar_left.setVisibility(View.VISIBLE);
        // When no account info is cached, the avatar and nickname views keep their layout
        // defaults.
        userBean= HttpInterface.getInstance().getAccountInfo();
        if (userBean!=null) {
            ImageLoader.getInstance().displayImage(userBean.getAvatar(), iv_avatar, ImageLoadOptions.getHeadOptions());
            tv_nickname.setText(userBean.getName());
        }
    }

    /**
     * The switch handles four cases: the back button, the avatar row, the nickname row and the
     * logout row. Any other bound id leaves the switch with no action.
     */
    @OnClick({R.id.rl_avatar, R.id.rl_nickname, R.id.rl_logout, 2131493047, 2131493050, R.id.top_bar_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_bar_left:
				finish();
                break;
            case R.id.rl_avatar:
                modifyAvatar();
                break;
            case R.id.rl_nickname:
                modifyNickName();
                break;
            case R.id.rl_logout:
                // Opens the login screen and finishes this one, so pressing back from login does
                // not return here.
                Intent gotoLogin = new Intent(MeInfoActivity.this,LoginActivity.class);
                startActivity(gotoLogin);
                finish();
                break;
        }
    }
    private void modifyAvatar() {
        // Picking the first item goes to the album. Any other item goes to the camera.
        showDialogItems( items, "选择图片", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    startAlbum();
                } else {
                    startCamera();
                }
            }
        });
    }

    private void startAlbum() {
        Intent intent = new Intent(this,
                GalleryActivity.class);
        intent.putExtra("typefrom", "");
        startActivityForResult(intent, REQUESTCODE_ALBUM);
    }

    private void startCamera() {
        // The camera writes its output under PATH on external storage, so a missing card stops the
        // flow before any intent is sent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // If permission is missing, the request is made and the flow continues in
            // onRequestPermissionsResult. openCamera is reached from either path.
            if (ContextCompat.checkSelfPermission(AppContext.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        PERMISSIONS_REQUEST_CALL_CAMERA);
            } else {
                openCamera();
            }
        } else {
            Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CALL_CAMERA:
                // grantResults is empty when the permission request was cancelled
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Codes this screen did not request are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // A 14-digit timestamp down to the second, plus ".jpg". Two photos taken in different
        // seconds therefore get different names.
        cameraPath = DateFormat.format( "yyyyMMddHHmmss",
                Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File takePhotoDir = new File(PATH
                + "takephoto/");
        File rootDir = new File(PATH);
        // Both directories are created before the camera writes, because the camera app cannot
        // create PATH itself.
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        if (!takePhotoDir.exists()) {
            takePhotoDir.mkdirs();
        }
        Uri imageUri = Uri.fromFile(new File(PATH,
                cameraPath));
        System.out.println("imageUri----"+imageUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUESTCODE_CAMERA);
    }
    /**
     * Pre-fills the editor with the current nickname, or an empty string. The edited value is
     * expected back under the "edittext" extra.
     */
    private void modifyNickName() {
        Intent intent=new Intent(this, EditActivity.class);
        String viewNickName=tv_nickname.getText().toString();
        if (!TextUtils.isEmpty(viewNickName)) {
            intent.putExtra("text",viewNickName);
        }else {
            intent.putExtra("text", "");
        }
        intent.putExtra("hint", "请输入昵称");
        intent.putExtra("title", "修改昵称");
        intent.putExtra("intputtype", "intputtype_string");
        startActivityForResult(intent, REQUESTCODE_MODIFY_NICKNAME);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_MODIFY_NICKNAME:
                    if (data.getExtras() != null) {
                        final String edittext = data.getExtras().getString("edittext");
                        // A missing or empty nickname sends no request.
                        if (edittext != null && !edittext.equals("")) {
                            // The user id is turned into a String with "" +. Only after the server
                            // reports code 0 are the cached UserBean and the label changed.
                            HttpInterface.getInstance().updateNickName(""+ HttpInterface.getInstance().getAccountInfo().getUserid(), edittext,new OnAppRequestListener(){
                                @Override
                                public void onAppRequest(int code, String message, Object obj) {
                                    if (isExist) {
                                        if (code == 0) {
                                            UserBean userBean = HttpInterface.getInstance().getAccountInfo();
                                            userBean.setName(edittext);
                                            HttpInterface.getInstance().setAccountInfo(userBean);
                                            updateNickName(edittext);
                                        } else {
                                            // Shows the server's message if it has one, and
                                            // otherwise a fixed failure text.
                                            Toast.makeText(MeInfoActivity.this, TextUtils.isEmpty(message)? "修改失败":message, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                case REQUESTCODE_CAMERA: {
                    Log.e("拿到相机拍照地址", "拿到相机拍照path=" + PATH + cameraPath);
                    String state = Environment.getExternalStorageState();
                    if (!state.equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
                    } else {
                        // Rebuilds the same file that openCamera handed to the camera: PATH plus
                        // the saved cameraPath.
                        final File fileCamera = new File(PATH + cameraPath);
                        HttpInterface.getInstance().updateAvatar(""+ HttpInterface.getInstance().getAccountInfo().getUserid(),fileCamera, new OnAppRequestListener() {
                            @Override
                            public void onAppRequest(int code, String message, Object obj) {
                                if (isExist) {
                                    if (code == 0) {
                                        UserBean userBean = HttpInterface.getInstance().getAccountInfo();
                                        userBean.setAvatar("file://"+ fileCamera.getPath());
                                        HttpInterface.getInstance().setAccountInfo(userBean);
                                        ImageLoader.getInstance().displayImage("file://" + fileCamera.getPath(), iv_avatar, ImageLoadOptions.getHeadOptions());
                                    } else {
                                        Toast.makeText(MeInfoActivity.this, TextUtils.isEmpty(message) ? "修改失败" : message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    }
                }
                break;
                case REQUESTCODE_ALBUM: {
                    if (data != null) {
                        // Only the first photo in the returned list is used as the new avatar.
                        ArrayList<Photo> photoList = data.getParcelableArrayListExtra("photoList");
                        if (photoList != null && photoList.size() != 0) {
                            // Once a photo has been taken from the result, the shared
                            // AppContext.checkList is emptied.
                            AppContext.checkList.clear();
                            final String absolutePath = photoList.get(0).imgPath;
                            Log.e("拿到相册照片地址", "拿到相册照片地址path=file://" + absolutePath);
                            if (!TextUtils.isEmpty(absolutePath)) {
                                File fileAlbum = new File(absolutePath);
                                HttpInterface.getInstance().updateAvatar("" + HttpInterface.getInstance().getAccountInfo().getUserid(), fileAlbum, new OnAppRequestListener() {
                                    @Override
                                    public void onAppRequest(int code, String message, Object obj) {
                                        if (isExist) {
                                            if (code == 0) {
                                                UserBean userBean = HttpInterface.getInstance().getAccountInfo();
                                                userBean.setAvatar("file://" + absolutePath);
                                                HttpInterface.getInstance().setAccountInfo(userBean);
                                                ImageLoader.getInstance().displayImage("file://" + absolutePath, iv_avatar, ImageLoadOptions.getHeadOptions());
                                            } else {
                                                Toast.makeText(MeInfoActivity.this, TextUtils.isEmpty(message) ? "修改失败" : message, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
                default:
                    break;
            }
        }
    }
    /**
     * Turns a Uri into a filesystem path. A null Uri gives null. A Uri with no scheme, or a file
     * scheme, gives its path. A content Uri gives the DATA column of its first row. Any other
     * scheme gives null.
     */
    public String getAbsolutePath(final  Context context,final Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row or a column was found.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * An empty nickname leaves the current label unchanged.
     */
    private void updateNickName(String edittext) {
        if (!TextUtils.isEmpty(edittext)) {
            tv_nickname.setText(edittext);
        }
    }
}
