/*
 * Feeds a ViewPager with fragments and matching tab titles kept in two parallel lists, where index
 * i of each belongs to the same tab. Adding, removing and moving tabs edit both lists together and
 * then call notifyDataSetChanged. Because getItemPosition returns POSITION_NONE, the pager
 * re-places every page on each such call. getItemId keys pages by fragment, so the right fragment
 * comes back after a move.
 */
package com.eldero.android.product.component.column.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.eldero.android.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ColumnScrollAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitles;
    private Context mContext;

    /**
     * Both lists passed in are kept and later grown or shrunk, so they must support add and remove
     * and must be the same length.
     */
    public ColumnScrollAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, List<String> titles) {
        super(fm);
        this.mContext = context;
        this.mFragmentList = fragmentList;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitles.add(title);
        notifyDataSetChanged();
    }

    public void removeFragment(int position) {
        mTitles.remove(position);
        mFragmentList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Inflated with no parent, so layout params from the layout's root element are not applied to
     * the returned view.
     */
    public View getTabView(int position) {
        TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.column_scroll_tab_textview, null);
        tv.setText(mTitles.get(position));
        return tv;
    }

    /**
     * Uses the same rule as the column list: neighbours swap, otherwise the item is inserted at
     * its target and its old copy removed. For example, titles [A,B,C,D] moved from 0 to 2 become
     * [A,B,C,A,D] after the insert at 3, then [B,C,A,D] after index 0 is dropped.
     */
    public void moveTab(int beforeposi, int nextposi) {
        int temp = beforeposi - nextposi;
        if (Math.abs(temp) == 1) {//相邻项直接交换
            Collections.swap(mFragmentList, beforeposi, nextposi);
            Collections.swap(mTitles, beforeposi, nextposi);
        } else {//相隔超过1项，插入交换
            if (temp > 0) {
                mFragmentList.add(nextposi, mFragmentList.get(beforeposi));
                mFragmentList.remove(beforeposi + 1);
                mTitles.add(nextposi, mTitles.get(beforeposi));
                mTitles.remove(beforeposi + 1);
            } else {
                mFragmentList.add(nextposi + 1, mFragmentList.get(beforeposi));
                mFragmentList.remove(beforeposi);
                mTitles.add(nextposi + 1, mTitles.get(beforeposi));
                mTitles.remove(beforeposi);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Pages are told apart by fragment, not by place, so a moved tab keeps its own page.
        return mFragmentList.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    /**
     * POSITION_NONE tells the pager that every page may have moved, so after notifyDataSetChanged
     * it places pages again from getItem and getItemId.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
