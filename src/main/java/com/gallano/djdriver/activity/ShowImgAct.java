/*
 * Shows a pager of images whose URLs arrive as a JSON array string in the "img" intent extra.
 * loadImages fills imageUrls, sizes imageViews to the same count and starts a background thread
 * running ImageDownloadTask. The adapter attached by bindAdapter reads each page's bitmap from a
 * cache file named after its URL. A missing or malformed extra lands in the catch and shows an
 * error toast.
 */
package com.gallano.djdriver.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djdriver.util.CachePaths;
import com.gallano.djmb.R;

import java.util.ArrayList;

import org.json.JSONArray;

public class ShowImgAct extends Root {
	private ViewPager imagePager;
	ArrayList<String> imageUrls = new ArrayList<String>();
	private ImagePagerAdapter adapter;
	private View[] imageViews;

	Handler handler = new ShowImgHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_show_img);
		initViews();
		loadImages();
	}

	private void loadImages() {
		String urlStr = getIntent().getStringExtra("img");
		try {
			JSONArray array = new JSONArray(urlStr);
			for (int i = 0; i < array.length(); ++i) {
				String url = array.getString(i);
				imageUrls.add(url);
			}
			// Sized from the same array that filled imageUrls, so every position the adapter
			// reports has a slot here.
			imageViews = new View[array.length()];
			Thread thread = new Thread(new ImageDownloadTask(this));
			thread.start();

		} catch (Exception e) {
			Toast.makeText(context, "发生错误，请返回重试", Toast.LENGTH_SHORT).show();
		}
	}

	private void initViews() {
		imagePager = (ViewPager) findViewById(R.id.img_vp);
		TitleBar.setupTitleWithAction(this, findViewById(R.id.title_all),
				"查看图片", 3);
	}

	/**
	 * Must run after loadImages has filled imageUrls and imageViews, because getCount and
	 * instantiateItem read both.
	 */
	protected void bindAdapter() {

		adapter = new ImagePagerAdapter(
				(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE));

		imagePager.setAdapter(adapter);
	}

	class ImagePagerAdapter extends PagerAdapter {
		LayoutInflater inflater;

		public ImagePagerAdapter(LayoutInflater layoutInflater) {
			inflater = layoutInflater;
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The inflated page view itself is the key object returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is inflated for each page and stored at its position, so destroyItem
			// can remove that same view later.
			View view = inflater.inflate(R.layout.view_one_img, null);
			container.addView(view);
			imageViews[position] = view;
			String url = imageUrls.get(position);
			// Images are cached under the hash of their URL
			String file = CachePaths.cacheDir + Math.abs(url.hashCode());
			// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
			// and setting a null bitmap leaves the page empty.
			Bitmap bmp = BitmapFactory.decodeFile(file);
			ImageView imgV = (ImageView) view.findViewById(R.id.img_v);
			imgV.setImageBitmap(bmp);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Guards against positions beyond the slots allocated in loadImages before removing
			// the stored view.
			if (position < imageViews.length) {
				container.removeView(imageViews[position]);
			}
		}
	}

}
