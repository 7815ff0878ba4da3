/*
 * A card banner built on one ViewPager. setPages installs the data list and a holder factory, and
 * start/pause drive a main-thread Runnable that moves forward one page per delay. The loop posts
 * itself again only while the playing flag is set and there are at least two pages, and it wraps
 * from the last page to the first. Detaching stops the loop without clearing that flag, so a
 * banner that was playing resumes when it is attached again.
 */
package com.eldero.android.product.widget.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eldero.android.product.widget.mzbanner.holder.MZHolderCreator;
import com.eldero.android.product.widget.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的卡片 Banner：setPages 给出数据和页面工厂，start/pause 控制轮播
 */
public class MZBannerView extends FrameLayout {

    private final ViewPager viewPager;
    /**
     * Bound to the main looper, so the loop changes the ViewPager on the UI thread no matter which
     * thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Never null, because setPages replaces a null list with an empty one.
     */
    private List<?> datas = new ArrayList<>();
    /**
     * Milliseconds between page advances. It is read each time the loop is posted, so a change
     * takes effect from the next step.
     */
    private int delayedTime = 3000;
    private boolean playing;
    private final Runnable loop = new Runnable() {
        @Override
        public void run() {
            // With zero or one page the loop stops posting itself. The modulo wraps the position:
            // with 3 pages, position 2 goes to 0.
            if (playing && datas.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % datas.size(), true);
                handler.postDelayed(this, delayedTime);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // Lets pages draw into the padding that setViewMargin sets, so the neighbouring cards show
        // at the sides.
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 此实现没有自带指示器，指示器由调用方绘制
     */
    public void setIndicatorVisible(boolean visible) {
    }

    public void setDelayedTime(int delayedTime) {
        this.delayedTime = delayedTime;
    }

    /**
     * 左右留白，露出相邻卡片
     */
    public void setViewMargin(int left, int right) {
        viewPager.setPadding(left, 0, right, 0);
    }

    public void addPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The adapter reads the list through the field, not the parameter, so it always sees the list
     * from the latest call. Each page gets a fresh holder from the factory, and views are not
     * reused.
     */
    public void setPages(List<?> datas, MZHolderCreator<?> factory) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return MZBannerView.this.datas.size();
            }

            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                MZViewHolder holder = factory.createViewHolder();
                View view = holder.createView(container.getContext());
                // The call is unchecked, so the factory's holders must accept the list's element
                // type.
                holder.onBind(container.getContext(), position, MZBannerView.this.datas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Pages are keyed by their own view, which is what instantiateItem returns.
                return view == object;
            }
        });
    }

    public void start() {
        // Cancels any pending step first, so repeated start calls never leave two loops posted.
        pause();
        playing = true;
        // The first advance comes one full delay after start, not at once.
        handler.postDelayed(loop, delayedTime);
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(loop);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // playing survives a detach, so a banner that was playing starts again with a fresh delay.
        if (playing) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only removes the pending step; playing stays set so onAttachedToWindow can restart the
        // loop.
        handler.removeCallbacks(loop);
        super.onDetachedFromWindow();
    }
}
