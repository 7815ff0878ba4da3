/*
 * Feeds a ViewPager one zoomable photo view per picture URL, creating a view when the pager asks
 * for a page and removing it when the page is dropped. The URL list and tap listener are stored
 * here and applied to each page as it is created.
 */
package com.eldero.android.product.component.photobrowse;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.eldero.android.complat.image.ImageLoader2;
import com.eldero.android.product.R;
import com.eldero.android.product.widget.photoview.PhotoView;
import com.eldero.android.product.widget.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 一页一张可缩放的图片
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<String> mPicList = new ArrayList<>();
    private PhotoViewAttacher.OnViewTapListener mOnViewTapListener;

    public void setPicList(ArrayList<String> picList) {
        // A null list becomes empty so getCount never reads null. The given list is kept by
        // reference, so changes made to it later are seen without a new call here.
        mPicList = picList == null ? new ArrayList<>() : picList;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPicList() {
        return mPicList;
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        // Only pages created after this call get the new listener; pages that already exist keep
        // the old one.
        mOnViewTapListener = listener;
    }

    @Override
    public int getCount() {
        return mPicList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setOnViewTapListener(mOnViewTapListener);
        new ImageLoader2.ImageRequestBuilder().setImageView(photoView).setUrl(mPicList.get(position))
                .setPlaceholderRes(R.drawable.general_default_imagebg2_1).setErrorRes(R.drawable.general_default_imagebg2_1).load();
        // The photo fills the page in both directions.
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the view returned by instantiateItem; pages are not reused.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
