/*
 * Feeds a ListView from a list of info beans and reuses InfoListNewAdapter's InfoHolder for each
 * row, so both list styles bind items the same way. setData and setInfoList replace the list and
 * refresh, addInfoList appends, and getData and getInfoList return the live list itself.
 */
package com.eldero.android.product.component.infolist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.eldero.android.product.R;
import com.eldero.android.product.component.infolist.InfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息列表（ListView 版），条目同 InfoListNewAdapter
 */
public class InfoListAdapter extends BaseAdapter {

    private final Context mContext;
    private List<InfoBean> mInfoList = new ArrayList<>();

    public InfoListAdapter(Context context) {
        mContext = context;
    }

    public List<InfoBean> getData() {
        return mInfoList;
    }

    public void setData(List<InfoBean> list) {
        setInfoList(list);
    }

    public List<InfoBean> getInfoList() {
        return mInfoList;
    }

    public void setInfoList(List<InfoBean> list) {
        // Null becomes an empty list, so getCount and getItem never meet null.
        mInfoList = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void addInfoList(List<InfoBean> list) {
        // Appends in place to the list that was passed to setInfoList, so the caller's list grows
        // as well.
        mInfoList.addAll(list);
        notifyDataSetChanged();
    }

    public void release() {
        // No notifyDataSetChanged call here, so the ListView only shows the empty list at its next
        // refresh.
        mInfoList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mInfoList.size();
    }

    @Override
    public InfoBean getItem(int position) {
        return mInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.info_list_item, parent, false);
            // The holder is stored as the tag, so recycled rows skip the view lookups.
            convertView.setTag(new InfoListNewAdapter.InfoHolder(convertView));
        }
        ((InfoListNewAdapter.InfoHolder) convertView.getTag()).setData(getItem(position), position);
        return convertView;
    }
}
