// Stand-in for the SlidingMenu library's SlidingMenu: a plain view group showing a menu behind content that slides aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu extends ViewGroup {
	/** The menu sits at the left. */
	public static final int LEFT = 0;
	/** attachToActivity slides the activity's content view. */
	public static final int SLIDING_CONTENT = 1;
	/** No swipe opens the menu: only showMenu/showContent move it. */
	public static final int TOUCHMODE_NONE = 2;

	public interface OnOpenListener {
		void onOpen();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private View menu;
	private View content;
	private final View shadow;
	private int behindOffset;
	private int shadowWidth;
	private boolean menuShowing;
	private OnOpenListener openListener;
	private OnClosedListener closedListener;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		shadow.setVisibility(View.INVISIBLE);
		addView(shadow);
	}

	/** Only the left menu mode is used. */
	public void setMode(int mode) {
	}

	/** Only TOUCHMODE_NONE is used: this view handles no swipes. */
	public void setTouchModeAbove(int touchMode) {
	}

	/** Swiping is off anyway (TOUCHMODE_NONE), so enabling or disabling it changes nothing. */
	public void setSlidingEnabled(boolean enabled) {
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** How much of the content stays visible at the right while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	/** The menu is not faded while sliding: there is no sliding animation. */
	public void setFadeDegree(float degree) {
	}

	/** Puts this view in place of the activity's content view, which becomes the sliding content. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		View activityContent = contentParent.getChildCount() > 0 ? contentParent.getChildAt(0) : null;
		if (activityContent != null) {
			contentParent.removeView(activityContent);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (activityContent != null) {
			setContent(activityContent);
		}
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		addView(view);
	}

	public void setMenu(View view) {
		if (menu != null) {
			removeView(menu);
		}
		menu = view;
		view.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(view, 0);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing) {
			return;
		}
		menuShowing = true;
		updateShown();
		if (openListener != null) {
			openListener.onOpen();
		}
	}

	public void showContent() {
		if (!menuShowing) {
			return;
		}
		menuShowing = false;
		updateShown();
		if (closedListener != null) {
			closedListener.onClosed();
		}
	}

	public void setOnOpenListener(OnOpenListener listener) {
		openListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		closedListener = listener;
	}

	private void updateShown() {
		if (menu != null) {
			menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		}
		shadow.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int h = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h);
		}
		if (menu != null) {
			menu.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - behindOffset), MeasureSpec.EXACTLY), h);
		}
		shadow.measure(MeasureSpec.makeMeasureSpec(shadowWidth, MeasureSpec.EXACTLY), h);
	}

	/** Menu at the left; the content starts where the menu ends while it shows, with the shadow on its edge. */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int offset = menuShowing ? Math.max(0, width - behindOffset) : 0;
		if (menu != null) {
			menu.layout(0, 0, menu.getMeasuredWidth(), height);
		}
		if (content != null) {
			content.layout(offset, 0, offset + width, height);
		}
		shadow.layout(offset - shadowWidth, 0, offset, height);
	}
}
