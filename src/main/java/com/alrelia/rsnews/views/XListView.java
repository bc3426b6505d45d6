package com.alrelia.rsnews.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrelia.rsnews.R;

/**
 * A ListView with pull-down refresh and a "load more" footer. The header is the first row, so
 * item positions start at 1. Pulling down at the top of the list by more than PULL_DISTANCE_DP
 * and letting go calls onRefresh; a tap on the footer calls onLoadMore. Header and footer are not
 * list items, so item clicks never reach them.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		/**
		 * Both are called on the UI thread, from a touch release or a footer tap.
		 */
		void onRefresh();

		void onLoadMore();
	}

	private static final int PULL_DISTANCE_DP = 50;

	private IXListViewListener mListener;
	private View mHeaderContent;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooterContent;
	private TextView mFooterHint;
	private float mPullDistance;
	/**
	 * -1 means no ACTION_DOWN has been seen, so moves before one are ignored.
	 */
	private float mDownY = -1;
	private boolean mReady, mRefreshing, mLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// From dp to pixels: 50 dp at density 2.0 is 100 px.
		mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
		LayoutInflater inflater = LayoutInflater.from(context);

		// Header and footer sit in a wrapper each, so the wrapper shrinks to nothing while its
		// content is GONE.
		LinearLayout header = new LinearLayout(context);
		inflater.inflate(R.layout.xlistview_header, header);
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderContent.setVisibility(View.GONE);
		// false: the header cannot be selected, and item positions start after it.
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		inflater.inflate(R.layout.xlistview_footer, footer);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is added last, so it stays below every item.
		addFooterView(footer, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	/**
	 * Shows or hides the "load more" footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		// Also resets the hint text; mLoading itself is cleared only by stopLoadMore().
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void stopRefresh() {
		// The listener must call this, or no later pull starts another refresh.
		mRefreshing = false;
		mHeaderContent.setVisibility(View.GONE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		mLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Taps during a load are ignored until stopLoadMore().
		if (mLoading) {
			return;
		}
		mLoading = true;
		mFooterHint.setText(R.string.xlistview_footer_hint_loading);
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Pulling counts only while the header row is visible and no refresh is running.
			if (mDownY >= 0 && !mRefreshing && getFirstVisiblePosition() == 0) {
				float delta = ev.getY() - mDownY;
				// Set again on every move, so moving back below the distance before letting go
				// cancels the refresh.
				mReady = delta > mPullDistance;
				// Shown only for a downward pull; a move back up leaves it visible until release.
				if (delta > 0) {
					mHeaderContent.setVisibility(View.VISIBLE);
					mHeaderHint.setText(mReady ? R.string.xlistview_header_hint_ready
							: R.string.xlistview_header_hint_normal);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture also refreshes when it was past the distance.
			if (mReady && !mRefreshing) {
				// Set before the callback, so a stopRefresh() called inside onRefresh takes
				// effect.
				mRefreshing = true;
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (!mRefreshing) {
				// Released short of the distance: the header hides again.
				mHeaderContent.setVisibility(View.GONE);
			}
			mReady = false;
			mDownY = -1;
			break;
		}
		// The list still gets every event, so it scrolls with the finger as usual.
		return super.onTouchEvent(ev);
	}
}
