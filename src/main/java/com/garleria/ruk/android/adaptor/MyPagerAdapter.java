/*
 * Pages a carousel of up to three ad images taken from the first item of the ad response's home
 * category. Whether the activity reports a logged-in state (any non-null value) decides which set
 * of image fields is used, the logged-in one or the logged-out one. getCount derives the page
 * count from those fields. instantiateItem inflates a page, shows one indicator dot per filled
 * slot, marks the current page's dot, loads that page's image and forwards taps to the activity.
 * After setData replaces the response, the POSITION_NONE answer from getItemPosition makes the
 * pager rebuild every page.
 */
package com.garleria.ruk.android.adaptor;

import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.object.RUKAdItem;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.garleria.ruk.android.util.ImageLoader;

public class MyPagerAdapter extends PagerAdapter {

	static final String TAG = "MyPagerAdapter";

	private RukActivity mContext;
	private RacingUKAdResponse mData;

	/**
	 * Overwritten on each instantiateItem. Click listeners read this field at click time, so every
	 * page acts on whatever item was stored last.
	 */
	private RUKAdItem mAdItem;

	public MyPagerAdapter(RukActivity activity, RacingUKAdResponse data) {

		mContext = activity;
		mData = data;

	}

	public void setData(RacingUKAdResponse data) {

		Log.d(TAG, "setData");
		mData = data;

		// Because getItemPosition always answers POSITION_NONE, this destroys and recreates every
		// page from the new data.
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {

		// The count is the highest filled slot, not the number of filled slots. With only image 3
		// set it is still 3, and pages 1 and 2 then load no image. An empty or absent (null) slot
		// is not filled; no data gives 0 pages.
		int nCount = 0;

		// A null mData, a null or empty _categoryHome, or a null first item throws here. The
		// exception is caught, so nCount stays 0.
		try {
			// Any non-null return selects the logged-in fields, here and in instantiateItem, and
			// the two must stay in step.
			if (mContext.isCoralLoggedIn() != null) {

				if (mData._categoryHome.get(0).android_image_3_logged_in != null && !mData._categoryHome.get(0).android_image_3_logged_in
						.equals("")) {
					nCount = 3;

				} else if (mData._categoryHome.get(0).android_image_2_logged_in != null && !mData._categoryHome.get(0).android_image_2_logged_in
						.equals("")) {
					nCount = 2;

				} else if (mData._categoryHome.get(0).android_image_1_logged_in != null && !mData._categoryHome.get(0).android_image_1_logged_in
						.equals("")) {
					nCount = 1;

				}
			} else {
				if (mData._categoryHome.get(0).android_image_3_logged_out != null && !mData._categoryHome.get(0).android_image_3_logged_out
						.equals("")) {
					nCount = 3;

				} else if (mData._categoryHome.get(0).android_image_2_logged_out != null && !mData._categoryHome.get(0).android_image_2_logged_out
						.equals("")) {
					nCount = 2;

				} else if (mData._categoryHome.get(0).android_image_1_logged_out != null && !mData._categoryHome.get(0).android_image_1_logged_out
						.equals("")) {
					nCount = 1;

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return nCount;

	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every existing page as stale, so each data change rebuilds all pages rather than
		// keeping old images.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the page view is also its own key.
		return object == view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return "";
	}

	@Override
	public float getPageWidth(int position) {
		return super.getPageWidth(position);
	}

	@Override
	public Object instantiateItem(final ViewGroup container, final int position) {

		// The container is passed for layout parameters only, since the view is attached
		// explicitly just before returning.
		View view = mContext.getLayoutInflater().inflate(R.layout.pager_item,
				container, false);

		// A fresh loader is made for every page instantiated.
		ImageLoader imageLoader = new ImageLoader(mContext);

		String strImage;
		ImageView imageViewAd1 = (ImageView) view
				.findViewById(R.id.imageViewAd1);
		ImageView imageViewAd2 = (ImageView) view
				.findViewById(R.id.imageViewAd2);
		ImageView imageViewAd3 = (ImageView) view
				.findViewById(R.id.imageViewAd3);

		// Stays null for positions above 2 or if reading the fields throws, and then no ad image
		// is loaded.
		strImage = null;

		if (mData != null && mData._categoryHome != null
				&& mData._categoryHome.get(0) != null) {

			mAdItem = mData._categoryHome.get(0);

			final ImageView imageAd = (ImageView) view
					.findViewById(R.id.imageAd);

			if (mContext.isCoralLoggedIn() != null) {

				try {
					// Each dot is visible only for a filled slot. If only slot 3 is filled,
					// getCount gives 3 pages but only the third dot shows.
					if (mData._categoryHome.get(0).android_image_1_logged_in != null
							&& !mData._categoryHome.get(0).android_image_1_logged_in
									.equals("")) {
						imageViewAd1.setVisibility(View.VISIBLE);

					} else {
						imageViewAd1.setVisibility(View.GONE);
					}

					if (mData._categoryHome.get(0).android_image_2_logged_in != null
							&& !mData._categoryHome.get(0).android_image_2_logged_in
									.equals("")) {
						imageViewAd2.setVisibility(View.VISIBLE);

					} else {
						imageViewAd2.setVisibility(View.GONE);
					}

					if (mData._categoryHome.get(0).android_image_3_logged_in != null
							&& !mData._categoryHome.get(0).android_image_3_logged_in
									.equals("")) {
						imageViewAd3.setVisibility(View.VISIBLE);

					} else {
						imageViewAd3.setVisibility(View.GONE);
					}

					// Position maps to slot number plus one: page 0 shows image 1, page 1 image 2,
					// page 2 image 3.
					if (position == 0) {
						strImage = mData._categoryHome.get(0).android_image_1_logged_in;
					}

					else if (position == 1) {
						strImage = mData._categoryHome.get(0).android_image_2_logged_in;

					} else if (position == 2) {
						strImage = mData._categoryHome.get(0).android_image_3_logged_in;

					}

				} catch (Exception e) {

					Log.e(TAG,
							"Loogged in image - falied to read image details "
									+ e.getMessage());
				}

			} else {

				try {
					if (mData._categoryHome.get(0).android_image_1_logged_out != null
							&& !mData._categoryHome.get(0).android_image_1_logged_out
									.equals("")) {
						imageViewAd1.setVisibility(View.VISIBLE);

					} else {
						imageViewAd1.setVisibility(View.GONE);
					}

					if (mData._categoryHome.get(0).android_image_2_logged_out != null
							&& !mData._categoryHome.get(0).android_image_2_logged_out
									.equals("")) {
						imageViewAd2.setVisibility(View.VISIBLE);

					} else {
						imageViewAd2.setVisibility(View.GONE);
					}

					if (mData._categoryHome.get(0).android_image_3_logged_out != null
							&& !mData._categoryHome.get(0).android_image_3_logged_out
									.equals("")) {
						imageViewAd3.setVisibility(View.VISIBLE);

					} else {
						imageViewAd3.setVisibility(View.GONE);
					}

					if (position == 0) {
						strImage = mData._categoryHome.get(0).android_image_1_logged_out;
					}

					else if (position == 1) {
						strImage = mData._categoryHome.get(0).android_image_2_logged_out;

					} else if (position == 2) {
						strImage = mData._categoryHome.get(0).android_image_3_logged_out;

					}

				} catch (Exception e) {

					Log.e(TAG,
							"Loogged out image - falied to read image details "
									+ e.getMessage());
				}

			}

			// The tap forwards the shared mAdItem and this page's position to the activity. It
			// only does so while the ad image is visible.
			imageAd.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Log.d(TAG, "imageAd onClick position = " + position);

					if (imageAd.getVisibility() == View.VISIBLE) {

						if (mContext != null && mAdItem != null)
							mContext.actOnCarouselAdItem(mContext, mAdItem,
									position);

					}

				}

			});

			// The current page's dot gets the _empty drawable and the other two get the plain
			// circle.
			if (position == 0) {
				imageViewAd1
						.setImageResource(R.drawable.light_coral_white_circle_empty);
				imageViewAd2.setImageResource(R.drawable.light_coral_white_circle);
				imageViewAd3.setImageResource(R.drawable.light_coral_white_circle);
			} else if (position == 1) {
				imageViewAd1.setImageResource(R.drawable.light_coral_white_circle);
				imageViewAd2
						.setImageResource(R.drawable.light_coral_white_circle_empty);
				imageViewAd3.setImageResource(R.drawable.light_coral_white_circle);

			} else if (position == 2) {
				imageViewAd1.setImageResource(R.drawable.light_coral_white_circle);
				imageViewAd2.setImageResource(R.drawable.light_coral_white_circle);
				imageViewAd3
						.setImageResource(R.drawable.light_coral_white_circle_empty);
			}

			// Loading is skipped for an empty or missing slot, so that page shows no ad image.
			if (strImage != null && !strImage.equals(""))
				imageLoader.DisplayImage(strImage, imageAd, 480);

		}

		// The page is added to the container before being returned, as the ViewPager contract
		// requires.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		container.removeView((View) view);
	}

}
