/*
 * Shows the current photo, whose URI is held in the application object fpa, inside a
 * BeautifyPhotoView with a border picked from a thumbnail gallery. From here the user can save the
 * bordered picture, step to the neighbouring image, or open an enlarged view. Buttons, flings and
 * the back key are all routed through OnTouchDown or onKeyDown. Stepping looks up the adjacent
 * image through ImageManager, stores its URI in fpa and posts message 0 to redraw. Saving stores
 * the bitmap, records its URI in fpa and posts message 1 one second later to return to
 * ComposePhotoActivity.
 */
package cn.brirovia.actioncamera.international;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import cn.brirovia.ad.MenueAdLayout;
import cn.brirovia.ad.MenueAdLayoutListener;
import cn.brirovia.fourphoto.btn.CustomButton;
import cn.brirovia.fourphoto.btn.CustomButtonListener;
import cn.brirovia.fourphoto.db.ImageManager;
import cn.brirovia.fourphoto.view.BeautifyPhotoView;
import cn.brirovia.fourphoto.view.BorderView;

import com.mobclick.android.MobclickAgent;

public class BeautifyPhotoActivity extends Activity implements
		CustomButtonListener, AdapterView.OnItemClickListener,
		CustomGestureDetector.CustomGestureListener {
	private static final String TAG = "BeautifyPhotoActivity";
	private Gallery gallery;
	private GestureDetector gestureDetector;
	private CustomButton back, save, left, right;
	private TextView date;
	private BeautifyPhotoView bpView;
	private FourPhotoApplication fpa;
	private MenueAdLayout adLayout;
	/**
	 * Runs on the main looper. onDestroy removes pending what=1 messages, so leaving soon after a
	 * save does not relaunch the compose screen.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// redraw the photo with the newly selected image
				bpView.setSaved(false);
				bpView.invalidate();
				break;
			case 1:
				// go back to composing after saving
				BeautifyPhotoActivity.this.startActivity(new Intent(
						BeautifyPhotoActivity.this, ComposePhotoActivity.class));
				BeautifyPhotoActivity.this.finish();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Full-size borders. Entry i must match the thumbnail mImageIds_th[i], because onItemClick
	 * indexes this array with the gallery position while the adapter counts the thumbnail array.
	 */
	private Integer[] mImageIds = { R.drawable.border1, R.drawable.border2,
			R.drawable.border3, R.drawable.border4, R.drawable.border5,
			R.drawable.border6, R.drawable.border7, R.drawable.border8,
			R.drawable.border9, R.drawable.border10, R.drawable.border11,
			R.drawable.border12, R.drawable.border13, R.drawable.border14,
			R.drawable.border15 };
	private Integer[] mImageIds_th = { R.drawable.border1th,
			R.drawable.border2th, R.drawable.border3th, R.drawable.border4th,
			R.drawable.border5th, R.drawable.border6th, R.drawable.border7th,
			R.drawable.border8th, R.drawable.border9th, R.drawable.border10th,
			R.drawable.border11th, R.drawable.border12th,
			R.drawable.border13th, R.drawable.border14th, R.drawable.border15th };

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initBeautifyPhotoView();
		// The touch listener set in initBeautifyPhotoView reads this field only when a touch
		// arrives, so creating it after the views is enough. CustomGestureDetector reports flings
		// back through endOfFling.
		gestureDetector = new GestureDetector(this, new CustomGestureDetector(
				this));
	}

	private void initBeautifyPhotoView() {
		setContentView(R.layout.beautifyphoto);
		fpa = (FourPhotoApplication) getApplication();
		gallery = (Gallery) findViewById(R.id.gallery);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemClickListener(this);
		back = (CustomButton) findViewById(R.id.back_btn);
		save = (CustomButton) findViewById(R.id.save_btn);
		left = (CustomButton) findViewById(R.id.left_btn);
		right = (CustomButton) findViewById(R.id.right_btn);
		date = (TextView) findViewById(R.id.date_tv);
		date.setText(DateUtil.getFormatDate(this));
		back.setTbListener(this);
		save.setTbListener(this);
		left.setTbListener(this);
		right.setTbListener(this);
		bpView = (BeautifyPhotoView) findViewById(R.id.beautifyphotoview);
		// Opens AmplifyActivity and passes the current border drawable id under the key "id".
		bpView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(BeautifyPhotoActivity.this,
						AmplifyActivity.class);
				Bundle b = new Bundle();
				b.putInt("id", bpView.getBackDrawableId());
				i.putExtras(b);
				startActivity(i);
			}
		});
		// When the detector reports an event as handled, the view's own touch handling, including
		// the click listener above, does not receive it.
		bpView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		adLayout = (MenueAdLayout) findViewById(R.id.adlayout);
		// The ad callbacks only log the SDK code.
		adLayout.setMenueAdLayoutListener(new MenueAdLayoutListener() {

			@Override
			public void onReceiveAd(int sdkCode) {
				Log.i(TAG, "onReceiveAd sdkCode:" + sdkCode);
			}

			@Override
			public void onFailedToReceiveAd(int sdkCode) {
				Log.i(TAG, "onFailedToReceiveAd sdkCode:" + sdkCode);
			}
		});
	}

	@Override
	public boolean OnTouchDown(int id, int count) {
		switch (id) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.save_btn:
			// A null bitmap from the view is treated as already saved, so the error_alreadysaved
			// message is shown.
			Bitmap border = bpView.getBeautifyBitmap();
			if (border != null) {
				Uri uri = ImageManager.addImage(this, border);
				// ImageManager.addImage reports a storage failure by returning its ERROR_SDCARD
				// URI, which is detected here by string comparison.
				if (ImageManager.ERROR_SDCARD.toString()
						.equals(uri.toString())) {
					Toast.makeText(this,
							getResources().getString(R.string.error_sdcard),
							Toast.LENGTH_SHORT).show();
					return false;
				}
				fpa.setUri(uri);
				bpView.setSaved(true);
				// The compose screen opens about 1000 ms later through message 1.
				handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.error_alreadysaved),
						Toast.LENGTH_SHORT).show();
				return false;
			}
			break;
		case R.id.left_btn:
			// Without a current URI, isNull shows the error and navigation stops. Otherwise the
			// last path segment is the numeric media id (".../media/42" gives 42) and must parse
			// as an int.
			if (!isNull(R.string.error)) {
				changeView(ImageManager.getPreviousImage(this, Integer
						.parseInt(fpa.getUri().getLastPathSegment())));
			} else
				return false;
			break;
		case R.id.right_btn:
			if (!isNull(R.string.error)) {
				changeView(ImageManager.getNextImage(this, Integer
						.parseInt(fpa.getUri().getLastPathSegment())));
			} else
				return false;
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Returns true and shows the given string resource when fpa holds no URI or the URI has no
	 * last path segment.
	 */
	private boolean isNull(int error) {
		if (fpa.getUri() == null || fpa.getUri().getLastPathSegment() == null) {
			Toast.makeText(this, getResources().getString(error),
					Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	@Override
	public void endOfFling(byte dir) {
		if (dir == 0) {
			OnTouchDown(R.id.left_btn, 0);
		} else if (dir == 1) {
			OnTouchDown(R.id.right_btn, 0);
		}
	}

	/**
	 * Takes the first row's _id, builds EXTERNAL_CONTENT_URI + "/" + id, stores it in fpa and
	 * posts message 0. An empty cursor shows the "nothing" toast. Exceptions are printed, not
	 * rethrown, and the cursor is closed either way.
	 */
	private void changeView(Cursor cursor) {
		try {
			if (cursor.moveToNext()) {
				int id = cursor.getInt(cursor
						.getColumnIndexOrThrow("_id"));
				fpa
						.setUri(Uri
								.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI
										.toString()
										+ "/"
										+ id));
				handler.sendEmptyMessage(0);
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.nothing),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only redraws the photo view; the layout is not inflated again.
		bpView.invalidate();
	}

	/**
	 * Back always reopens the compose screen; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startActivity(new Intent(this, ComposePhotoActivity.class));
			finish();
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The gallery position selects the full-size border. Clearing the saved flag lets the new
		// result be saved again.
		bpView.setBackDrawableId(mImageIds[position]);
		bpView.setSaved(false);
		bpView.invalidate();
	}

	/**
	 * Each item and its id is simply its position. Inflated rows cache their BorderView in a
	 * ViewHolder stored as the view tag, so recycled rows skip findViewById.
	 */
	public class ImageAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private ViewHolder holder;

		public ImageAdapter(Context context) {
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return mImageIds_th.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.border_item, null);
				holder = new ViewHolder();
				holder.border = (BorderView) convertView
						.findViewById(R.id.border);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.border.setImageResource(mImageIds_th[position]);

			return convertView;
		}

		private class ViewHolder {
			BorderView border;
		}

	}

	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		if (bpView != null)
			bpView = null;
		// Lets the ad layout release its resources along with the activity.
		if (adLayout != null)
			adLayout.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent session tracking is paired across onResume and onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
