/*
 * A two-layer sliding menu: the menu frame lies under the content frame, and opening the menu
 * moves the content frame right by up to the view width minus the behind offset. moveTo is the one
 * place that sets positions. It clamps the offset, shows or hides the menu and moves the menu by a
 * parallax factor, while settle animates toward an end point through moveTo. onInterceptTouchEvent
 * decides when a horizontal drag starts. onTouchEvent then follows the finger and snaps open or
 * closed on release.
 */
package com.eldero.android.product.widget.slidingMenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

/**
 * 侧滑菜单：菜单在下层，内容在上层，拖动或 toggle 时内容向右滑开露出菜单（仅左侧菜单）
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;
    /**
     * When false, both touch methods refuse every event; showMenu, showContent and toggle still
     * work.
     */
    private boolean slidingEnabled = true;
    private int mode = LEFT;
    /**
     * TOUCHMODE_MARGIN starts drags only near the left edge, TOUCHMODE_FULLSCREEN starts them
     * anywhere, and TOUCHMODE_NONE starts none while the menu is closed.
     */
    private int touchModeAbove = TOUCHMODE_MARGIN;
    /**
     * Width in pixels of content that stays visible when the menu is fully open.
     */
    private int behindOffset;
    private int secondaryOffset;
    /**
     * Parallax factor: the menu moves by this share of the content's movement.
     */
    private float behindScrollScale = 0.33f;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private final int touchSlop;
    /**
     * Captured on ACTION_DOWN: the finger position, and the content offset that a drag adds the
     * finger's travel to.
     */
    private float downX, downY, startTx;
    private boolean dragging;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Hidden until the content moves, so a closed menu neither draws nor takes touches.
        menuFrame.setVisibility(INVISIBLE);
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public View getContent() {
        // Returns the frame that holds the content, not the view passed to setContent.
        return contentFrame;
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view);
    }

    public View getMenu() {
        return menuFrame;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setBehindOffset(int px) {
        behindOffset = px;
        // The right padding keeps the menu's own views inside the strip the content frame
        // uncovers.
        menuFrame.setPadding(0, 0, px, 0);
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    public void setSecondaryMenuOffsetRes(int resId) {
        secondaryOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    private int menuWidth() {
        // The open distance: a 1080px wide view with a 200px offset opens 880px. It is never
        // negative.
        return Math.max(0, getWidth() - behindOffset);
    }

    public boolean isMenuShowing() {
        // Any offset counts as showing, including partway through a drag or an animation.
        return contentFrame.getTranslationX() > 0;
    }

    public void showMenu() {
        settle(menuWidth());
    }

    public void showContent() {
        settle(0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    private void settle(float tx) {
        // Before layout the width is 0 and there is nothing to animate, so the position is applied
        // at once and clamped to 0 by menuWidth.
        if (getWidth() == 0) {
            moveTo(tx);
            return;
        }
        // The animator moves only the content frame. Its update listener passes each step through
        // moveTo, so the menu, its visibility and the shadow follow.
        contentFrame.animate().translationX(tx).setDuration(200).setUpdateListener(a -> moveTo(contentFrame.getTranslationX())).start();
    }

    private void moveTo(float tx) {
        tx = Math.max(0, Math.min(menuWidth(), tx));
        contentFrame.setTranslationX(tx);
        menuFrame.setVisibility(tx > 0 ? VISIBLE : INVISIBLE);
        // With an 880px open distance and scale 0.33, the menu sits 290.4px left of its place at
        // tx 0 and reaches 0 when fully open.
        menuFrame.setTranslationX((tx - menuWidth()) * behindScrollScale);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With TOUCHMODE_NONE, touches are still taken while the menu is open, so the menu can be
        // closed.
        if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE && !isMenuShowing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTx = contentFrame.getTranslationX();
                // Intercepting a down on the uncovered content while the menu is open sends the
                // rest of the gesture to onTouchEvent, where a release without a drag closes the
                // menu.
                dragging = false;
                // 菜单打开时点击内容区域收起菜单
                return isMenuShowing() && downX > startTx;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The edge zone is 24dp: at density 3, a drag must begin within 72px of the left
                // edge unless fullscreen mode is set or the menu is open.
                boolean fromEdge = touchModeAbove == TOUCHMODE_FULLSCREEN || isMenuShowing()
                        || downX < getResources().getDisplayMetrics().density * 24;
                // A drag starts once horizontal travel passes the system touch slop and exceeds
                // vertical travel, so vertical scrolling inside the content is left alone.
                if (fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!slidingEnabled) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture so that MOVE and UP events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // If the gesture got here without an intercepted drag, the same start test runs
                // again; until it passes, moves are swallowed and nothing moves.
                if (!dragging && !onInterceptTouchEvent(ev)) {
                    return true;
                }
                // Follows the finger from the offset at touch-down; moveTo clamps the result to
                // the open range.
                moveTo(startTx + ev.getX() - downX);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    // A tap, for example on the uncovered content while the menu is open, closes
                    // the menu.
                    showContent();
                } else {
                    // Snaps to the nearer end: with an 880px open distance, a release past 440px
                    // opens the menu, otherwise it closes.
                    settle(contentFrame.getTranslationX() > menuWidth() / 2f ? menuWidth() : 0);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The shadow is drawn after the children so it lies on top. It fills a strip shadowWidth
        // wide just left of the content's edge, and only while the content is moved.
        super.dispatchDraw(canvas);
        int left = (int) contentFrame.getTranslationX();
        if (shadowDrawable != null && left > 0) {
            shadowDrawable.setBounds(left - shadowWidth, 0, left, getHeight());
            shadowDrawable.draw(canvas);
        }
    }
}
