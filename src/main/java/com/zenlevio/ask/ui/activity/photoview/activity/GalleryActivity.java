/*
 * Lets the user pick images from the device's media store. loadImages fills paths once in
 * onCreate, before the grid's adapter is set. Each cell shows the image and a check mark whose
 * selected state comes from indexOfPick. Picks live in the static AppContext.checkList rather than
 * in this activity, so they outlast the screen: leaving by the back icon keeps them, and a later
 * visit starts with them still checked. Done copies them into the result.
 */
package com.zenlevio.ask.ui.activity.photoview.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenlevio.ask.R;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.base.BaseActivity;
import com.zenlevio.ask.ui.activity.photoview.bean.Photo;
import com.zenlevio.ask.utils.ImageLoadOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the device's images; a tap picks or unpicks one (kept in AppContext.checkList) and done
 * returns the picks as the "photoList" extra.
 */
public class GalleryActivity extends BaseActivity {
	@ViewInject(R.id.top_bar_left)
	ImageView top_bar_left;
	@ViewInject(R.id.top_bar_title)
	TextView top_bar_title;
	@ViewInject(R.id.top_bar_right)
	TextView top_bar_right;
	@ViewInject(R.id.gv_gallery)
	GridView gv_gallery;

	/**
	 * File paths in grid order; only loadImages fills it.
	 */
	private final List<String> paths = new ArrayList<>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		ViewUtils.inject(this);
		top_bar_left.setVisibility(View.VISIBLE);
		top_bar_title.setText("选择图片");
		top_bar_right.setText("完成");
		loadImages();
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_gallery, parent, false);
				}
				ImageLoader.getInstance().displayImage("file://" + paths.get(position),
						(ImageView) convertView.findViewById(R.id.iv_photo), ImageLoadOptions.getOptions());
				// The check state is set on every bind, so a recycled cell never keeps the mark of
				// the image it showed before.
				convertView.findViewById(R.id.iv_check).setSelected(indexOfPick(paths.get(position)) >= 0);
				return convertView;
			}
		};
		gv_gallery.setAdapter(adapter);
		gv_gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap toggles the pick: a path already picked is taken out at the index found,
				// otherwise a new Photo is added. The grid is then redrawn so the marks follow.
				int picked = indexOfPick(paths.get(position));
				if (picked >= 0) {
					AppContext.checkList.remove(picked);
				} else {
					AppContext.checkList.add(new Photo(paths.get(position)));
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Newest images first, by their DATA file paths.
	 */
	private void loadImages() {
		// Only the DATA column is requested, so column 0 of each row is the path; the query runs
		// on the calling thread. A null cursor leaves paths empty and the grid blank.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	/**
	 * Scans the picks in order, comparing paths, and returns the pick's position in checkList, or
	 * -1 when the path is not picked. For example, with picks [a, b], "b" gives 1 and "c" gives
	 * -1.
	 */
	private int indexOfPick(String path) {
		for (int i = 0; i < AppContext.checkList.size(); i++) {
			if (path.equals(AppContext.checkList.get(i).imgPath)) {
				return i;
			}
		}
		return -1;
	}

	@OnClick({R.id.top_bar_left, R.id.top_bar_right})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_bar_left:
				finish();
				break;
			case R.id.top_bar_right:
				Intent data = new Intent();
				// The picks are copied into a new ArrayList, the type the Parcelable list extra
				// takes; Photo being Parcelable lets them travel in the intent.
				data.putParcelableArrayListExtra("photoList", new ArrayList<>(AppContext.checkList));
				setResult(RESULT_OK, data);
				finish();
				break;
		}
	}
}
