/*
 * Second registration step, where the user picks and uploads a head photo. On start it asks
 * AccountCallback for the current photo, and registPhotoHandler shows the URL it gets back.
 * Tapping update_photo opens a bottom dialog that starts either the camera, writing to a fixed
 * file in the image cache, or the gallery. onActivityResult scales the image to 800×800, shows it,
 * and uploads the file through AccountCallback. MyHandler turns the upload outcome into a toast.
 * OUTPUTFILEPATH and dialog are shared between onClick, linearAvatarClick and onActivityResult, so
 * those must run in that order.
 */
package com.alrelia.rsnews.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alrelia.rsnews.R;
import com.alrelia.rsnews.callback.AccountCallback;
import com.alrelia.rsnews.contants.Constant;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.util.FileCache;
import com.alrelia.rsnews.util.ImageBig;
import com.alrelia.rsnews.util.ImageUtils;
import com.alrelia.rsnews.util.PickPhoto;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class RegistActivity2 extends BaseActivity implements
        View.OnClickListener {

    private ImageButton back;
    private EditText nickName;
    private TextView new_photo, finish;
    private Intent intent;
    private ImageView regist_photo;
    private UserSharedPrefs userSP;
    private FileCache fileCache;
    /**
     * Set only in the take-photo branch of onClick and read back in onActivityResult for
     * TAKE_PHOTO, since the camera result carries no path here.
     */
    private String OUTPUTFILEPATH; //拍照后照片输出路径
    public ImageLoader mImageLoader;
    private registPhotoHandler registPhotoHandler;
    private Bitmap photo;
    private MyHandler mHandler;
    /**
     * Bytes of the last photo chosen, refreshed by setBitmap before each upload.
     */
    private byte[] mContent;
    /**
     * Created by linearAvatarClick; the three dialog-button cases in onClick dismiss it, so they
     * depend on that method having run first.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_regist2);
        userSP = new UserSharedPrefs(mContext);
        mImageLoader = ImageLoader.getInstance();
        registPhotoHandler = new registPhotoHandler();
        mHandler = new MyHandler();

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        bindListener();
        initViews();
        Log.e("cc", Constant.HOST_URL+userSP.getUser_picture());

        // The reply comes back on registPhotoHandler, which fills regist_photo when the server
        // returns a URL.
        new AccountCallback(mContext).setHeadPhoto(registPhotoHandler);

    }

    private void bindListener() {
    }

    private void initViews() {
        finish = (TextView) findViewById(R.id.title_finish_btn_regist);
        new_photo = (TextView) findViewById(R.id.update_photo);
        nickName = (EditText) findViewById(R.id.nickname);
        back = (ImageButton) findViewById(R.id.title_left_btn_regist2);
        regist_photo = (ImageView) findViewById(R.id.regist_photo);
        finish.setOnClickListener(this);
        new_photo.setOnClickListener(this);
        back.setOnClickListener(this);
        // Needed by the take-photo branch to build the output path, so it must be created before
        // any dialog button can be tapped.
        fileCache = new FileCache(mContext);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the activity's views and the dialog's buttons, told apart only
        // by view id.
        switch (v.getId()) {
            case R.id.title_left_btn_regist2:
                // 上一步
                finish();
                break;
            case R.id.title_finish_btn_regist:
                // 完成
                finish();
                break;
            case R.id.update_photo:
                // 更新头像
                linearAvatarClick();
                break;
            case R.id.btn_take_photo:
                dialog.dismiss();
                // Fixed file name, so each new capture overwrites the previous one.
                OUTPUTFILEPATH = fileCache.getImageCacheDir().getAbsolutePath() + File.separator + "avatar.jpg";
                PickPhoto.takePhoto(this, OUTPUTFILEPATH);
                break;
            case R.id.btn_pick_photo:
                dialog.dismiss();
                PickPhoto.pickPhoto(this);
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
        }
    }

    public void linearAvatarClick() {
        dialog = new Dialog(mContext, R.style.avatar_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_photo_select);

        Button btnTakePhoto = (Button) dialog.findViewById(R.id.btn_take_photo);
        Button btnPickPhoto = (Button) dialog.findViewById(R.id.btn_pick_photo);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btnTakePhoto.setOnClickListener(this);
        btnPickPhoto.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        // 获取屏幕长宽
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // On a 1080×1920 display this gives 1069 px wide (1069.2 truncated) and 960 px high.
        p.width = (int) (d.getWidth() * 0.99);

        p.height = (int) (d.getHeight() * 0.5);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery returns here, before OUTPUTFILEPATH or data is read.
        if(resultCode != RESULT_OK){
            return;
        }
        String path = null;
        switch (requestCode) {
            case PickPhoto.TAKE_PHOTO:
                // A null result from scalePicture skips both display and upload.
                path = ImageBig.scalePicture(mContext, OUTPUTFILEPATH, 800, 800);
                Log.d("path", String.valueOf(path));
                if (path != null) {
                    setBitmap(path);
                }
                break;
            case PickPhoto.PICK_PHOTO:
                try {
                    // The gallery URI is resolved to a file path through the DATA column; a null
                    // cursor, empty result or missing column all fall into the catch and show the
                    // pick-from-gallery toast.
                    Cursor cursor = mContext.getContentResolver().query(data.getData(), null, null, null, null);
                    cursor.moveToFirst();
                    path = ImageBig.scalePicture(mContext, cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);
                    cursor.close();
                    if (path != null) {
                        setBitmap(path);
                    }
                } catch (Exception e) {
                    toast("请选择图库中的照片");
                }

                break;
        }

    }

    /**
     * Shows the scaled file, decodes it into photo and mContent, then uploads the same path.
     */
    private void setBitmap(String path) {
        regist_photo.setImageURI(Uri.parse(path));
        photo = ImageBig.getimage(path);
        mContent = ImageUtils.Bitmap2Bytes(photo);
        updateHeadPortrait(path);
    }

    private void updateHeadPortrait(String path) {
        Toast.makeText(mContext, "上传头像中，请稍候...", Toast.LENGTH_LONG).show();
        RequestParams params = new RequestParams();
        Log.e("bb", mContent == null ? "" : Base64.encodeToString(mContent, Base64.DEFAULT));
        Log.e("cc", String.valueOf(userSP.getUserId()));
        // The image goes as the multipart body field imgFile, while the user id travels in the
        // query string.
        params.addBodyParameter("imgFile", new File(path));
        params.addQueryStringParameter("userid", userSP.getUserId());

        new AccountCallback(mContext).updateHeadPortrait(params, mHandler);

    }


    @SuppressLint("HandlerLeak")
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Code 1 means success, 0 failure and 2 a communication error; any other code is
            // ignored silently.
            if (msg.what == 1) {
                toast("上传头像成功");
            }
            if (msg.what == 0) {
                toast("上传头像失败");
            }
            if (msg.what == 2) {
                toast("通讯错误，上传失败");
            }
        }
    }

    @SuppressLint("HandlerLeak")
    public class registPhotoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only code 1 is handled, and it expects a "URL" string in the message bundle.
            if (msg.what == 1) {
                Bundle data = msg.getData();
                String URL = data.getString("URL");
                regist_photo.setImageURI(Uri.parse(URL));
            }

        }
    }

}
