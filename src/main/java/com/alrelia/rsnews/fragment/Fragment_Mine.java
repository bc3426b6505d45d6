/*
 * Builds the profile screen, which shows login state and a news badge, opens other activities from
 * its rows, and lets the user replace the avatar. onCreateView inflates the layout, reads the
 * screen size and user prefs, wires the listeners, and starts a thread that passes setPhotoHandler
 * to AccountCallback.setHeadPhoto. When that handler receives a URL, the avatar image is set. The
 * avatar flow runs from linearAvatarClick's dialog to startActivityForResult, then to
 * onActivityResult, which scales the image to at most 800x800. From there setBitmap shows it and
 * updateHeadPortrait uploads it, and MyHandler reports the upload outcome with toasts.
 */
package com.alrelia.rsnews.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrelia.rsnews.MyApplication;
import com.alrelia.rsnews.R;
import com.alrelia.rsnews.activity.AdviceActivity;
import com.alrelia.rsnews.activity.EverydayUpdateActivity;
import com.alrelia.rsnews.activity.LoginActivity;
import com.alrelia.rsnews.activity.MyCollectionActivity;
import com.alrelia.rsnews.activity.NewsActivity;
import com.alrelia.rsnews.activity.SystemSetActivity;
import com.alrelia.rsnews.callback.AccountCallback;
import com.alrelia.rsnews.contants.Constant;
import com.alrelia.rsnews.db.UserSharedPrefs;
import com.alrelia.rsnews.util.FileCache;
import com.alrelia.rsnews.util.ImageBig;
import com.alrelia.rsnews.util.PickPhoto;
import com.alrelia.rsnews.views.MyProgressDialog;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class Fragment_Mine extends Fragment {

	private static String TAG = "Fragment_Mine";

	View view;
	private Context mContext;
	private Intent intent;
	private UserSharedPrefs userSP;
	private MyApplication application;
	private FileCache fileCache;
	public MyProgressDialog mProgressDialog;
	private MyHandler mHandler;
	private setHeadphotoHandler setPhotoHandler;
	public ImageLoader mImageLoader;
	Dialog dialog;
	/**
	 * Screen size copied from the application object; it is used only to size the photo dialog in
	 * linearAvatarClick.
	 */
	private int width;
	private int hight;

	private Button left_btn;// 标题栏左侧按钮
	private Button right_btn;// 标题栏右侧按钮
	private TextView title_tv;// 标题栏文本框

	private ImageButton head_icon_iv;
	private TextView user_name_tv;
	private Button to_login_btn;
	private ImageButton to_edit_info_iv;

	private TextView news_num;
	private TextView news_num_background;

	private RelativeLayout news_lay;
	private RelativeLayout collection_lay;
	private RelativeLayout suggest_lay;
	private RelativeLayout has_login_lay;
	private RelativeLayout has_logout_lay;
	private RelativeLayout data_update_lay;

	private ImageView head_icon;

	/**
	 * Set when the camera option is chosen; the TAKE_PHOTO branch of onActivityResult rebuilds the
	 * same cache-dir path on its own instead of reading this field.
	 */
	private String OUTPUTFILEPATH;
	private byte[] mContent;
	private Bitmap photo;
	/**
	 * Drives the news badge in initDate: 0 hides it, a positive value shows the count, and a
	 * negative value leaves its visibility unchanged.
	 */
	private long newsCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mine, null);
		// The hosting activity; it serves as the context for prefs, the file cache, dialogs,
		// toasts and the content resolver.
		mContext = getActivity();
		userSP = new UserSharedPrefs(mContext);
		application = (MyApplication) mContext.getApplicationContext();
		width = application.width;
		hight = application.hight;
		Log.e("info", "分辨率:width=" + width + ",hight=" + hight);
		fileCache = new FileCache(mContext);
		mImageLoader = ImageLoader.getInstance();
		// Both handlers are created here on the main thread, so their handleMessage runs on the UI
		// thread and may touch views even when messages are sent from background threads.
		mHandler = new MyHandler();
		setPhotoHandler = new setHeadphotoHandler();
		initViews(view);
		initDate();
		bindListener();
		// Started only after initViews, because setPhotoHandler writes into head_icon; the
		// head-photo lookup runs off the main thread and reports back through that handler.
		Thread thread_head_image = new Thread() {
			@Override
			public void run() {
				super.run();
				new AccountCallback(mContext).setHeadPhoto(setPhotoHandler);
			}
		};
		thread_head_image.start();

		return view;
	}

	private void bindListener() {
		// 跳转到登录页面
		to_login_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
			}
		});
		collection_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), MyCollectionActivity.class);
				startActivity(intent);
			}
		});
		news_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The badge is hidden as soon as the news row is tapped, before NewsActivity
				// opens; initDate may show it again on the next onStart if newsCount is still
				// positive.
				news_num.setVisibility(View.INVISIBLE);
				news_num_background.setVisibility(View.INVISIBLE);
				intent = new Intent(getActivity(), NewsActivity.class);
				startActivity(intent);
			}
		});
		suggest_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), AdviceActivity.class);
				startActivity(intent);
			}
		});
		right_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(getActivity(), SystemSetActivity.class);
				startActivity(intent);

			}
		});
		to_edit_info_iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		head_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				linearAvatarClick();
			}
		});
		data_update_lay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						EverydayUpdateActivity.class);
				startActivity(intent);
			}
		});

	}

	private void initViews(View view) {
		this.left_btn = (Button) view.findViewById(R.id.left_btn);
		this.right_btn = (Button) view.findViewById(R.id.right_btn);
		this.title_tv = (TextView) view.findViewById(R.id.title_tv);
		this.news_num = (TextView) view.findViewById(R.id.news_num);
		news_num_background = (TextView) view
				.findViewById(R.id.news_num_background);
		this.user_name_tv = (TextView) view.findViewById(R.id.user_name_tv);
		this.to_login_btn = (Button) view.findViewById(R.id.to_login_btn);
		this.to_edit_info_iv = (ImageButton) view
				.findViewById(R.id.to_edit_info_iv);
		this.head_icon = (ImageView) view.findViewById(R.id.head_icon_iv);
		this.collection_lay = (RelativeLayout) view
				.findViewById(R.id.collection_lay);
		this.news_lay = (RelativeLayout) view.findViewById(R.id.news_lay);
		this.suggest_lay = (RelativeLayout) view.findViewById(R.id.suggest_lay);
		this.has_logout_lay = (RelativeLayout) view
				.findViewById(R.id.has_logout_lay);
		this.has_login_lay = (RelativeLayout) view
				.findViewById(R.id.has_login_lay);
		this.data_update_lay = (RelativeLayout) view
				.findViewById(R.id.data_update_lay);
		Log.e("cc", Constant.HOST_URL + userSP.getUser_picture());

	}

	/**
	 * Refreshes the title bar, news badge and login panels from current state; it runs both at
	 * creation and on every onStart, so returning from LoginActivity shows the new login state.
	 */
	private void initDate() {
		left_btn.setVisibility(View.INVISIBLE);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText("设置");
		title_tv.setText("云信");
		if (newsCount == 0) {
			news_num.setVisibility(View.INVISIBLE);
			news_num_background.setVisibility(View.INVISIBLE);
		} else if (newsCount > 0) {
			news_num.setVisibility(View.VISIBLE);
			news_num_background.setVisibility(View.VISIBLE);
			news_num.setText(String.valueOf(newsCount));
		}
		// Exactly one of the two panels is visible afterwards; the username is filled in only in
		// the logged-in case.
		if (userSP.getHasLogin()) {
			has_login_lay.setVisibility(View.VISIBLE);
			has_logout_lay.setVisibility(View.GONE);
			user_name_tv.setText(userSP.getUsername());
		} else {
			has_logout_lay.setVisibility(View.VISIBLE);
			has_login_lay.setVisibility(View.GONE);
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		initDate();
	}

	public void linearAvatarClick() {
		{
			// A new dialog is built on every avatar tap and stored in the field so that each
			// button listener can dismiss it before acting.
			dialog = new Dialog(mContext, R.style.avatar_dialog);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setContentView(R.layout.dialog_photo_select);
			Button btnTakePhoto, btnPickPhoto, btnCancel;

			btnTakePhoto = (Button) dialog.findViewById(R.id.btn_take_photo);

			btnPickPhoto = (Button) dialog.findViewById(R.id.btn_pick_photo);
			btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);

			btnTakePhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

					// 保存
					OUTPUTFILEPATH = fileCache.getImageCacheDir()
							.getAbsolutePath()
							+ File.separator
							+ "avatar.jpg";

					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);

					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(OUTPUTFILEPATH)));
					startActivityForResult(intent, PickPhoto.TAKE_PHOTO);
				}
			});

			// 从图库中选择图片
			btnPickPhoto.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, PickPhoto.PICK_PHOTO);
				}
			});

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			// Dialog size example: width 1080 and hight 1920 give 1069 by 960 pixels, anchored to
			// the bottom of the screen.
			WindowManager.LayoutParams params = dialog.getWindow()
					.getAttributes();
			params.width = (int) (width * 0.99);
			params.height = (int) (hight * 0.5);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
			dialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "------------------------");

		// Cancelled or failed results are ignored entirely, so the current avatar stays as it is.
		if (resultCode == Activity.RESULT_OK) {
			String path;
			switch (requestCode) {
			// 选择图库后返回
			case PickPhoto.PICK_PHOTO:

				try {
					// 取得图片的位置
					ContentResolver resolver = mContext.getContentResolver();

					// The path is read from the _data column of the first row. Any failure here, such as a
					// null cursor or a source that is not a gallery image, is caught and shown as
					// a toast instead of a crash.
					Cursor cursor = resolver.query(data.getData(), null, null,
							null, null);
					cursor.moveToFirst();

					// 图片缩小函数位置   --path
					// 图片的最大长款是  -- 800 * 800   如超过压缩 .
					path = ImageBig.scalePicture(mContext,
							cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)), 800, 800);

					cursor.close();
					if (path != null) {
						setBitmap(path);
					}
				} catch (Exception e) {
					Toast.makeText(mContext, "请选择图库中的照片", Toast.LENGTH_LONG)
							.show();
				}

				break;
			case PickPhoto.TAKE_PHOTO:
				// The returned intent is not used here because the camera wrote to the
				// EXTRA_OUTPUT file; the same cache-dir path plus avatar.jpg is rebuilt to read it
				// back.
				path = ImageBig.scalePicture(mContext, fileCache
						.getImageCacheDir().getAbsolutePath()
						+ File.separator + "avatar.jpg", 800,
						800);
				Log.d("path", String.valueOf(path));
				if (path != null) {
					setBitmap(path);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 设置图片
	 * 
	 * @param path
	 * 
	 */
	private void setBitmap(String path) {

		Log.e("path", path);

		// The preview is set from the local file before the upload starts, so the new image shows
		// even if the upload later fails.
		head_icon.setImageURI(Uri.parse(path));

		updateHeadPortrait(path);
	}

	// 异步的更新头像
	private void updateHeadPortrait(String path) {
		Log.e(TAG, "------------------------");
		Toast.makeText(mContext, "上传头像中，请稍候...", Toast.LENGTH_LONG).show();
		Log.e(TAG, "------------------------");
		// The image is sent as a body parameter named imgFile, and the user id from prefs goes in
		// the query string.
		RequestParams params = new RequestParams();
		Log.e("bb", mContent == null ? "" : Base64.encodeToString(mContent, Base64.DEFAULT));
		Log.e("cc", userSP.getUserId() + "");
		// post的非json数据
		params.addBodyParameter("imgFile", new File(path));
		params.addQueryStringParameter("userid", userSP.getUserId());

		// 异步调用服务器-传递图片 -- 并且回调
		new AccountCallback(mContext).updateHeadPortrait(params, mHandler);
	}

	// Handler
	@SuppressLint("HandlerLeak")
	public class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message codes: 1 shows a success toast and then deletes HeadPhoto.jpg in the rsnews
			// folder of external storage, 0 shows a failure toast, and 2 shows a
			// communication-error toast. Any other code does nothing.
			if (msg.what == 1) {
				Toast.makeText(getActivity(), "上传头像成功", Toast.LENGTH_LONG)
						.show();
				File avatarFile = new File(Environment
						.getExternalStorageDirectory()
						+ "/rsnews/HeadPhoto.jpg");
				avatarFile.delete();
			}
			if (msg.what == 0) {
				Toast.makeText(getActivity(), "上传头像失败", Toast.LENGTH_LONG).show();
			}
			if (msg.what == 2) {
				Toast.makeText(getActivity(), "通讯错误，上传失败", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class setHeadphotoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The URL is read from the "URL" key of the message bundle and parsed directly
				// into a URI for the image view; messages other than what 1 are ignored.
				String url = msg.getData().getString("URL");
				head_icon.setImageURI(Uri.parse(url));
			}
		}
	}

}
