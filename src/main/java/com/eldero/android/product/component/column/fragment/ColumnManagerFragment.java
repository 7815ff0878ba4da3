/*
 * Lets the user manage the channels under one parent channel in two lists: a four-column grid of
 * the user's own channels and a vertical list of further channels. Both lists are requested from
 * ColumnPresenter at start and arrive through showMineChannels and showMoreChannels, each of which
 * builds an adapter for its list. A click moves a channel between the lists, flips its isMine
 * flag, tells the presenter to update it and reports the change to the OnChangedListener, if one
 * is registered. Dragging in the own grid reorders it through an ItemTouchHelper, and the whole
 * new order is passed to the presenter.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.config.AppConfig;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnManagerFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View, OnStartDragListener{

    /**
     * Argument key for the parent channel id. initData reads it back, and every presenter call
     * carries that id.
     */
    public static final String CHANNEL_ID = "CHANNEL_ID";
    @BindView(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @BindView(R.id.more_rv)
    RecyclerView moreRv;

    private String channelid;//父栏目id
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;
    /**
     * Created in initItemTouchHelper and used by onStartDrag, so a drag can only start once the
     * own list has been shown.
     */
    private ItemTouchHelper itemTouchHelper;
    private OnChangedListener mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;


    /**
     * Receives the position of a tapped own channel when the grid is not in edit mode.
     */
    public interface OnMineItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Lets a host mirror each change to the own list: a removal by its former position, an
     * addition by the channel itself, and a drag by both positions.
     */
    public interface OnChangedListener {
        void onItemRemoved(int position);
        void onItemAdded(ResourceBean channel);
        void onItemMoved(int fromPosition, int toPosition);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initView(View view) {
        // Own channels are laid out four to a row, and further channels in a single vertical list.
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4
                ,GridLayoutManager.VERTICAL,false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    protected void initData() {
        // Without arguments, channelid stays null and is passed to the presenter that way.
        Bundle bundle = getArguments();
        if(bundle != null){
            channelid = bundle.getString(CHANNEL_ID);
        }
        // The same request is sent twice, with "0" and then "1" as the second argument; the
        // results fill the lists through the two show methods.
        presenter.loadChannels(channelid,"0");
        presenter.loadChannels(channelid,"1");
    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {
        // Each call replaces the adapter and attaches a new drag helper. The second argument is 0
        // here and 1 in showMoreChannels, which tells the adapter which list it serves.
        mineAdapter = new ColumnManagerAdapter(list, 0, this);
        mineRv.setAdapter(mineAdapter);
        initItemTouchHelper();
       
        mineAdapter.setOnItemClickListener((view, position) -> {
            onMineItemClick(view,position);
        });

        // A finished drag lands in onItemMoved, which saves the new order.
        mineAdapter.setMoveListener((fromPosition, toPosition) -> {
            onItemMoved(fromPosition,toPosition);
        });

    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {
        moreAdapter = new ColumnManagerAdapter(list, 1, this);
        moreRv.setAdapter(moreAdapter);

        moreAdapter.setOnItemClickListener((view, position) -> {
            onMoreItemClick(view, position);
        });
    }

    @Override
    public void toastMessage(String s) {

    }

    @Override
    public void showEmptyView() {

    }

    private void initItemTouchHelper() {

        // The same callback object is shared by the touch helper and the adapter.
        ItemDragHelperCallback itemDragHelperCallback = new ItemDragHelperCallback(mineAdapter);
        itemTouchHelper = new ItemTouchHelper(itemDragHelperCallback);
        itemTouchHelper.attachToRecyclerView(mineRv);

        mineAdapter.setItemDragHelperCallback(itemDragHelperCallback);
    }
    
    private void onMineItemClick(View view, int position) {

        // In edit mode a tap moves the channel out of the own list. Otherwise the tap is only
        // passed on to the click listener.
        if (mineAdapter.isEdit()) {

            // The first AppConfig.defaultRowCount positions are fixed, and taps on them in edit
            // mode do nothing. With a count of 4, a tap at position 3 is ignored and a tap at
            // position 4 moves that channel.
            if (position >= AppConfig.defaultRowCount) {

                // The channel is read before removeItem, because removal shifts later positions
                // down. It goes to the top of the other list, and that list is then scrolled to
                // the top.
                ResourceBean channel = mineAdapter.getList().get(position);
                channel.setIsMine("0");
                // If the other list has never been shown, it is created holding only this channel.
                if (moreAdapter == null) {
                    List<ResourceBean> rb = new ArrayList<>();
                    rb.add(0,channel);
                    showMoreChannels(rb);
                }else {
                    moreAdapter.addItem(0, channel);
                }
                mineAdapter.removeItem(position);
                moreRv.scrollToPosition(0);
                presenter.updateChannel(channel,channelid);
                if (mOnChangedListener != null) {
                    // The listener gets the position the channel had before it was removed.
                    mOnChangedListener.onItemRemoved(position);
                }
            }

        } else {
            if (mOnMineItemClickListener != null) {
                mOnMineItemClickListener.onItemClick(position);
            }
        }
    }

    private void onMoreItemClick(View view, int position) {

        // Rapid repeated taps and negative positions are ignored, so one tap burst cannot move a
        // channel twice.
        if(!FastClickUtils.isFastClick() && position>=0){
            ResourceBean channel = moreAdapter.getList().get(position);
            channel.setIsMine("1");
            // If the mine list has not been shown yet, it is created with this single channel.
            if (mineAdapter == null) {
                List<ResourceBean> rb = new ArrayList<>();
                rb.add(channel);
                showMineChannels(rb);
            } else {
                // The added channel sorts after the last one, so a last sort of 7 gives 8. If the
                // mine list is empty, the channel keeps its sort.
                if (mineAdapter.getItemCount() > 0) {
                    int sort = mineAdapter.getList().get(mineAdapter.getItemCount()-1).getSort();
                    channel.setSort(sort+1);
                }

                mineAdapter.addItem(mineAdapter.getItemCount(), channel);
            }
            moreAdapter.removeItem(position);

            // The presenter receives the channel with isMine set to "1" and, when the own list was
            // not empty, its new sort.
            presenter.updateChannel(channel,channelid);
            if(mOnChangedListener != null){
                mOnChangedListener.onItemAdded(channel);
            }

        }
    }
    
    private void onItemMoved(int fromPosition, int toPosition) {

        // The whole own list is passed on, not just the moved item, so every position after the
        // drag reaches the presenter in its new order.
        presenter.saveChannelList(mineAdapter.getList(), channelid);

        if (mOnChangedListener != null) {
            mOnChangedListener.onItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Called through OnStartDragListener, which both adapters receive as this. It relies on
        // initItemTouchHelper having run.
        itemTouchHelper.startDrag(viewHolder);
    }
    

}
