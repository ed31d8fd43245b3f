/*
 * Extends ListView with a pull-down header that starts a refresh and a footer that starts loading
 * more. init inflates both views, measures them and hides each one behind a negative padding equal
 * to its height. onTouchEvent moves refreshState between done, pull, release and refreshing while
 * the header's top padding follows the finger. onScrollStateChanged or a footer click moves
 * moreState to loading. Each state change is followed by changeHeaderViewByState or
 * changeFooterViewByState to redraw. Entering a loading state calls the listener, which must later
 * call notifyRefreshComplete or notifyMoreLoadComplete to return to done.
 */
package com.soldanex.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldanex.R;

public class ListViewPullRefresh extends ListView implements AbsListView.OnScrollListener {
	// 头部刷新状态
	private static final int RELEASE_To_REFRESH = 0;
	/**
	 * Divides the finger's travel before it moves the header, so the header follows at two thirds
	 * of the finger's speed; for example, a 90 px drag shows 60 px of header.
	 */
	private static final double RATIO = 1.5;
	private static final int PULL_To_REFRESH = 1;
	/**
	 * These states are public so callers can compare them with what getRefreshState and
	 * getMoreState return.
	 */
	public static final int REFRESHING = 2;
	public static final int REFRESH_DONE = 3;
	private static final int REFRESH_LOADING = 4;
	public static final int MORE_LOADING = 5;
	private static final int MORE_LOAD_DONE = 6;

	// 字符串
	private String STR_UPREFRESH;
	private String STR_DOWNREFRESH;
	private String STR_UPDATEAT;
	private String STR_LOADING;

	// 监听事件
	private OnPullRefreshListener refreshListener;
	// 上次更新时间
	private TextView lastUpdatedTextView;

	// 当前
	private int firstItemIndex;
	/**
	 * Y of the touch treated as zero drag; it is only recorded while the header row is the first
	 * visible item, and isRecored marks it as valid for the current gesture.
	 */
	private int startY;
	private boolean isRecored;
	/**
	 * Measured heights of the header and footer, used to hide each one with negative padding; the
	 * header height is also the scaled pull distance needed to arm a refresh.
	 */
	private int headContentHeight;
	private int footContentHeight;
	// 刷新状态
	private int refreshState;
	private int moreState;
	// 回弹判断
	private boolean isBack;
	/**
	 * All three default to false, so until their setters are called, touch pulls are not tracked
	 * and reaching the bottom loads nothing.
	 */
	private boolean haveMoreView;
	private boolean isAutoMoreLoad;
	private boolean isRefreshable;

	private LinearLayout headView;
	private LinearLayout footView;
	private TextView tipsTextview;
	private ImageView arrowImageView;
	private ProgressBar headProgressBar;
	private ProgressBar footProgressBar;

	/**
	 * Turns the arrow 180 degrees about its centre in 100 ms; with fill-after it stays turned, and
	 * reverseAnimation turns it back.
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	public ListViewPullRefresh(Context context) {
		super(context);
		init(context);
	}

	/**
	 * 构造
	 * 
	 * @param context
	 * @param attrs
	 */
	public ListViewPullRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void init(Context context) {
		// 无指针不显示背景
		setCacheColorHint(Color.TRANSPARENT);
		// 设置间隔线
		setDivider(new ColorDrawable(Color.LTGRAY));
		setDividerHeight(2);
		// inflater
		LayoutInflater inflater = LayoutInflater.from(context);
		// 初始头部
		headView = (LinearLayout) inflater.inflate(R.layout.pullrefresh_header,
				null);
		arrowImageView = (ImageView) headView.findViewById(R.id.pulldown_header_arrow);
		arrowImageView.setMinimumWidth(70);
		arrowImageView.setMinimumHeight(50);
		headProgressBar = (ProgressBar) headView
				.findViewById(R.id.pulldown_header_loading);
		tipsTextview = (TextView) headView.findViewById(R.id.pulldown_header_text);
		lastUpdatedTextView = (TextView) headView
				.findViewById(R.id.pulldown_header_date);
		// The header is measured before any layout so that its height is known; a top padding of
		// minus that height keeps it in the list but out of sight.
		measureView(headView);
		headContentHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();
		// Added as a non-selectable header, so it is list position 0, which onTouchEvent relies on
		// through firstItemIndex == 0.
		addHeaderView(headView, null, false);
		// 初始脚步
		footView = (LinearLayout) inflater.inflate(R.layout.pullrefresh_footer,
				null);
		footProgressBar = (ProgressBar) footView.findViewById(R.id.pulldown_footer_loading);
		addFooterView(footView, null, false);
		measureView(footView);
		footContentHeight = footView.getMeasuredHeight();
		// Hidden with a negative bottom padding until setHaveMoreView(true) clears it.
		footView.setPadding(0, 0, 0, -1 * footContentHeight);
		// 设置
		setOnScrollListener(this);
		// 动画准备
		animation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		//反转动画准备
		reverseAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(100);
		reverseAnimation.setFillAfter(true);
		// 初始状态
		refreshState = REFRESH_DONE;
		moreState = MORE_LOAD_DONE;
		// 初始字符串
		STR_UPREFRESH = context.getString(R.string.pullrefresh_uprefresh);
		STR_DOWNREFRESH = context.getString(R.string.pullrefresh_downrefresh);
		STR_UPDATEAT = context.getString(R.string.pullrefresh_updateat);
		STR_LOADING = context.getString(R.string.pullrefresh_refreshing);
	}

	/**
	 * 自动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for onTouchEvent, which only starts tracking a pull when the header row is the
		// first visible item.
		firstItemIndex = firstVisiableItem;
	}

	/**
	 * 判断加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(haveMoreView && isAutoMoreLoad) {
			// getCount includes the header and footer rows, so this fires once scrolling has
			// stopped with the footer visible; the done check blocks a second load while one is
			// running.
			if(moreState == MORE_LOAD_DONE && scrollState == OnScrollListener.SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount()-1) {
				moreState = MORE_LOADING;
				changeFooterViewByState();
				onMore();
			}
		}
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When refresh is off the gesture is not tracked; in every case the event still reaches
		// ListView, so normal scrolling keeps working.
		if(isRefreshable) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstItemIndex == 0 && !isRecored) {
					isRecored = true;
					startY = (int) event.getY();
				}
				break;

			case MotionEvent.ACTION_UP:
				// Releasing in the pull state only closes the header, while releasing in the
				// release state starts the refresh; the second check sees the state left by the
				// first, which can only have become done.
				if (refreshState != REFRESHING && refreshState != REFRESH_LOADING) {
					if(refreshState == PULL_To_REFRESH) {
						refreshState = REFRESH_DONE;
						changeHeaderViewByState();
					}
					if(refreshState == RELEASE_To_REFRESH) {
						refreshState = REFRESHING;
						changeHeaderViewByState();
						onRefresh();
					}
				}
	
				// Cleared so that the next gesture records a new baseline.
				isRecored = false;
				isBack = false;
	
				break;

			case MotionEvent.ACTION_CANCEL:
				// The gesture was taken away: a pulled header closes without a refresh, and the
				// next gesture records a fresh baseline.
				if (refreshState == PULL_To_REFRESH || refreshState == RELEASE_To_REFRESH) {
					refreshState = REFRESH_DONE;
					changeHeaderViewByState();
				}
				isRecored = false;
				isBack = false;
				break;
	
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
	
				// A pull can begin mid-gesture: if this move has scrolled the list up to the
				// header, the current Y becomes the baseline.
				if (!isRecored && firstItemIndex == 0) {
					isRecored = true;
					startY = tempY;
				}
	
				// The state blocks below run in order on the same event, so one move can pass
				// through several states (for example, done to pull); the padding blocks at the
				// end then apply whichever state results.
				if (refreshState != REFRESHING && isRecored && refreshState != REFRESH_LOADING) {
					// 改变刷新方法为回复正常时触发
					if (refreshState == RELEASE_To_REFRESH) {
						// Pins the list to the top so that the drag moves the header instead of
						// scrolling the rows.
						setSelection(0);
						// 将更新/正在更新.. 又变成 下拉更新
						if (((tempY - startY) / RATIO < headContentHeight)
								&& (tempY - startY) > 0) {
							refreshState = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
						// 一下子推到顶了，为完成更新
						else if (tempY - startY <= 0) {
							refreshState = REFRESH_DONE;
							changeHeaderViewByState();
						}
					}
					// 在为更新的状态下，变成下拉更新
					if (refreshState == PULL_To_REFRESH) {
						setSelection(0);
						// 下拉超过指定距离时
						if (((tempY - startY) / RATIO >= headContentHeight)) {
							refreshState = RELEASE_To_REFRESH;
							isBack = true;
							changeHeaderViewByState();
						}
						// 上推到顶了，为完成更新
						else if (tempY - startY <= 0) {
							refreshState = REFRESH_DONE;
							changeHeaderViewByState();
						}
					}
					// 冲刷新完成变成下拉更新
					if (refreshState == REFRESH_DONE) {
						if (tempY - startY > 0) {
							refreshState = PULL_To_REFRESH;
							changeHeaderViewByState();
						}
					}
					// 下拉更新时
					if (refreshState == PULL_To_REFRESH) {
						// Padding runs from -headContentHeight at no drag up to 0 at full view;
						// for example, with height 60 and a 45 px drag, -60 + 30 = -30, so half
						// the header shows.
						headView.setPadding(0, -1 * headContentHeight
								+ (int) ((tempY - startY) / RATIO), 0, 0);
					}
					// 松手刷新时
					if (refreshState == RELEASE_To_REFRESH) {
						// Past the threshold the padding turns positive, so the header keeps
						// moving down with a gap above it; for example, a 120 px drag gives 80 -
						// 60 = 20.
						headView.setPadding(0, (int) ((tempY - startY) / RATIO)
								- headContentHeight , 0, 0);
					}
				}
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新头部状态
	 */
	private void changeHeaderViewByState() {
		// Only redraws the header for the current refreshState, so callers set the state first;
		// the refreshing and done cases also set the padding, fully showing or fully hiding the
		// header.
		switch (refreshState) {
		case RELEASE_To_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			headProgressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);

			arrowImageView.clearAnimation();
			arrowImageView.startAnimation(animation);

			tipsTextview.setText(STR_UPREFRESH);
			break;
		case PULL_To_REFRESH:
			headProgressBar.setVisibility(View.GONE);
			tipsTextview.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (isBack) {
				isBack = false;
				arrowImageView.clearAnimation();
				arrowImageView.startAnimation(reverseAnimation);
				tipsTextview.setText(STR_DOWNREFRESH);
			} else {
				tipsTextview.setText(STR_DOWNREFRESH);
			}
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			arrowImageView.clearAnimation();
			arrowImageView.setVisibility(View.GONE);
			tipsTextview.setText(STR_LOADING);
			break;
		case REFRESH_DONE:
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			arrowImageView.clearAnimation();
			// Clears the turned arrow and reloads its drawable, so the next pull starts from an
			// unrotated arrow.
			arrowImageView.setImageResource(R.drawable.z_arrow_down);
			tipsTextview.setText(STR_DOWNREFRESH);
			break;
		}
	}

	/**
	 * 变更尾部位置
	 */
	private void changeFooterViewByState() {
		// 修改底部视图
		switch (moreState) {
		// The footer only toggles its spinner; any other state leaves the footer unchanged.
		case MORE_LOADING:
			footProgressBar.setVisibility(View.VISIBLE);
			break;
		case MORE_LOAD_DONE:
			footProgressBar.setVisibility(View.GONE);
			break;
		default: break;
		}
	}

	/**
	 * 设置Listener
	 * @param refreshListener
	 */
	public void setOnPullRefreshListener(
			OnPullRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 设置头部刷新时间
	 * @param date
	 */
	public void setUpdateAtDate(String date) {
		// Only a string of exactly 19 characters is shown, with its characters 5 through 15
		// appended to the update-at prefix; any other length leaves the label as it was, and null
		// throws.
		if (date.length() == 19) {
			lastUpdatedTextView.setText(STR_UPDATEAT + date.substring(5, 16));
			lastUpdatedTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置是否启用刷新功能
	 * @param isRefreshable
	 */
	public void setRefeshAble(boolean isRefreshable) {
		this.isRefreshable = isRefreshable;
	}
	
	/**
	 * 启用自动加载更多项目
	 * @param isAutoMoreLoad
	 */
	public void setAutoMoreLoad(boolean isAutoMoreLoad) {
		this.isAutoMoreLoad = isAutoMoreLoad;
		// The footer click listener is only installed when true; a click starts a load the same
		// way that reaching the bottom does, guarded by the done state.
		if(isAutoMoreLoad) {
			footView.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if(moreState == MORE_LOAD_DONE) {
						moreState = MORE_LOADING;
						changeFooterViewByState();
						onMore();
					}
				}
			});
		}
	}
	
	/**
	 * 启用浏览更多布局
	 * @param haveMoreView
	 */
	public void setHaveMoreView(boolean haveMoreView) {
		this.haveMoreView = haveMoreView;
		// Showing clears the negative padding, and hiding restores it, so the footer row stays in
		// the list but takes no height.
		if(haveMoreView) {
			footView.setPadding(0, 0, 0, 0);
			footView.setVisibility(View.VISIBLE);
		}else {
			footView.setPadding(0, 0, 0, -1 * footContentHeight);
		}
	}
	
	/**
	 * 通知刷新完成
	 */
	public void notifyRefreshComplete() {
		// The owner calls this when its refresh finishes; it returns the header to done and hides
		// it.
		refreshState = REFRESH_DONE;
		changeHeaderViewByState();
	}
	
	/**
	 * 通知更新完成
	 */
	public void notifyMoreLoadComplete() {
		moreState = MORE_LOAD_DONE;
		changeFooterViewByState();
	}
	
	/**
	 * 通知刷新开始
	 */
	public void notifyRefreshStart() {
		// Starts a refresh from code; the check stops a repeated call from firing onRefresh twice.
		if(refreshState != REFRESHING) {
			refreshState = REFRESHING;
			changeHeaderViewByState();
			onRefresh();
		}
	}
	
	/**
	 * 通知加载更多开始
	 */
	public void notifyMoreLoadStart() {
		// Starts a load from code; the check stops a repeated call from firing onMore twice.
		if(moreState != MORE_LOADING) {
			moreState = MORE_LOADING;
			changeFooterViewByState();
			onMore();
		}
	}
	
	public int getRefreshState() {
		return refreshState;
	}
	
	public int getMoreState() {
		return moreState;
	}
	
	/**
	 * 刷新事件
	 */
	private void onRefresh() {
		// With no listener the state still becomes refreshing and stays there until
		// notifyRefreshComplete is called.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
	
	/**
	 * 加载更多事件
	 */
	private void onMore() {
		if (refreshListener != null) {
			refreshListener.onMore();
		}
	}
	
	/**
	 * 截取视窗大小
	 * @param child
	 */
	private void measureView(View child) {
		// Views inflated with a null parent have no layout params, so a match-width, wrap-height
		// default is used; a positive height is measured exactly, and any other height is left
		// unspecified so the view reports its own wrap-content height.
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}
	
	/**
	 * Each callback is called directly from the touch, scroll, click or notify call that started
	 * the load; the implementer must then call the matching notify...Complete method.
	 */
	public interface OnPullRefreshListener {
		public void onRefresh();
		
		public void onMore();
	}
}
