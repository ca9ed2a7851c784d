package com.garleria.ruk.android.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;
import com.garleria.ruk.android.adaptor.MyPagerAdapter;
import com.garleria.ruk.android.adaptor.ViewPagerCustomDuration;
import com.garleria.ruk.android.object.RacingUKAdResponse;
import com.golanshay.android.common.view.SlidingTabLayout;

/**
 * Uses the {@link SlidingTabLayout} with a {@link ViewPagerCustomDuration} that
 * advances to the next page automatically.
 */
@SuppressLint("ValidFragment")
public class SlidingTabsBasicFragment extends Fragment {

	/**
	 * Tag string for this fragment. None of the shown code logs with it.
	 */
	static final String TAG = "SlidingTabsBasicFragment";

	private MyPagerAdapter mAdapter;
	private ViewPagerCustomDuration mViewPager;
	private SlidingTabLayout mSlidingTabLayout;
	private RukActivity mContext;
	private RacingUKAdResponse mData;

	private Handler mHandler;
	/**
	 * Milliseconds between automatic page advances. 5000 gives one page every five seconds.
	 */
	private static final int DELAY = 5000;
	private int currentPage = 0;

	public void setActivityContext(RukActivity activityContext) {
		this.mContext = activityContext;
	}

	public interface OnPageCounterListener {

		public void OnPageCounterUpdated(int pageno);
	}

	/**
	 * Moves one page forward and then reposts itself, so once started it runs every DELAY ms. With
	 * 3 pages the sequence is 0, 1, 2, 0, 1 and so on.
	 */
	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			currentPage++;

			// Wraps to the first page. With a count of 3, leaving page 2 makes currentPage 3,
			// which resets to 0.
			if (mAdapter == null || currentPage == mAdapter.getCount()) {
				currentPage = 0;
			}

			if (mViewPager != null) {
				mViewPager.setCurrentItem(currentPage, true);
			}

			// The listener is the hosting activity, bound in onAttach. It gets the new index on
			// every tick.
			onPageCounterListener.OnPageCounterUpdated(currentPage);
			mHandler.postDelayed(mRunnable, DELAY);
		}
	};
	OnPageCounterListener onPageCounterListener = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The hosting activity must implement OnPageCounterListener. Otherwise attaching fails
			// with a ClassCastException naming the activity.
			onPageCounterListener = (OnPageCounterListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnPageCounterListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sample, container, false);
	}

	public void setData(RacingUKAdResponse data) {
		mData = data;
		// mAdapter exists only after onViewCreated has run with a context. mData is kept so a
		// later onViewCreated can hand it to the adapter.
		if (mAdapter != null && data != null) {
			mAdapter.setData(data);
		}

		if (mViewPager != null) {
			mViewPager.setAdapter(mAdapter);
		}

		// Call move runnable
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		mHandler = new Handler();
		// Starts the auto-advance cycle. Each call cancels any earlier run, makes a new Handler and posts a fresh run.
		mHandler.postDelayed(mRunnable, DELAY);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Get the ViewPager and set it's PagerAdapter so that it can display items
		mViewPager = (ViewPagerCustomDuration) view.findViewById(R.id.viewpager);
		mViewPager.setScrollDurationFactor(4);

		// The adapter is built only if setActivityContext was called before the view exists.
		// Otherwise it stays null.
		if (mContext != null) {
			mAdapter = new MyPagerAdapter(mContext, mData);
		}

		mViewPager.setAdapter(mAdapter);
		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
		// it's PagerAdapter set.
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setViewPager(mViewPager);
	}

	@Override
	public void onDestroy() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}
}
