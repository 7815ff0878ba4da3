/*
 * Shows a screen-wide dialog where the user reorders, adds and removes channels for one channel
 * id, using a single grid RecyclerView whose ColumnDragAdapter holds both a mine list and a more
 * list. initData reads the channel id and sends two presenter requests, and the replies come back
 * through showMineChannels and showMoreChannels, which fill the adapter built in initView. Move,
 * add and remove events from the adapter update each bean's mine flag and sort value and save the
 * change through the presenter. They are then passed to an optional OnChangedListener, and plain
 * taps on mine items go to an optional OnMineItemClickListener.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDialogFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnDragAdapter;
import com.eldero.android.product.component.column.helper.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.List;

public class ColumnDragDialogFragment extends BaseDialogFragment<ColumnPresenter> implements ColumnContract.View{

    /**
     * Created once in initView with empty lists, and the presenter callbacks only swap its lists,
     * so showMineChannels and showMoreChannels must not run before initView.
     */
    private ColumnDragAdapter adapter;
    public static final String CHANNEL_ID = "CHANNEL_ID";
    /**
     * Set from the arguments in initData and stays null if no arguments were given; it is passed
     * unchanged to every presenter call.
     */
    private String channelid;
    @BindView(R.id.recy)
    RecyclerView mRecy;

    @BindView(R.id.manager_close_iv)
    ImageView manager_close_iv;

    private OnChangedListener mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;

    /**
     * The id travels in the arguments Bundle rather than a constructor parameter, so it survives
     * the system recreating the fragment.
     */
    public static ColumnDragDialogFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        ColumnDragDialogFragment fragment = new ColumnDragDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_drag_dialog_fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        // The two requests differ only in their second argument, and their results reach the
        // adapter through the show callbacks below.
        presenter.queryColumns(channelid,"0");
        presenter.requestColumns(channelid,"1");
    }

    @Override
    protected void initView() {
        // Four spans per row. The span lookup below gives a full row (4) to every view type except
        // TYPE_MINE, so only the mine channels sit four to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        mRecy.setLayoutManager(layoutManager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mRecy);
        // The span lookup set next asks this adapter for view types, so the adapter has to exist
        // before the first layout pass.
        adapter = new ColumnDragAdapter(getActivity(),helper,new ArrayList<>(),new ArrayList<>());
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) != ColumnDragAdapter.TYPE_MINE ? 4 : 1;
            }
        });
        mRecy.setAdapter(adapter);
        adapter.setOnMyChannelItemClickListener(new ColumnDragAdapter.OnMyChannelItemClickListener() {
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                // The whole mine list is sent, not just the two moved positions, so the presenter
                // can store the order of every item.
                presenter.updateColumnSort(adapter.getMineList(), channelid);
                if(mOnChangedListener != null){
                    mOnChangedListener.onItemMoved(fromPosition, toPosition);
                }
            }

            @Override
            public void onItemAdded(ResourceBean bean) {
                bean.setIsMine("1");
                List<ResourceBean> list = adapter.getMineList();
                // The new sort is one past the sort of the last mine entry; for example, a last
                // sort of 7 gives 8.
                bean.setSort(list.get(list.size()-1).getSort() + 1);
                presenter.updateColumn(bean, channelid);
                if(mOnChangedListener != null){
                    mOnChangedListener.onItemAdded(bean);
                }
            }

            @Override
            public void onItemRemoved(int pos) {
                List<ResourceBean> list = adapter.getMineList();
                List<ResourceBean> listMore = adapter.getMoreList();
                // The bean is read at pos from the mine list, so pos must still point at it when
                // this runs.
                ResourceBean searchChannelItem = list.get(pos);
                searchChannelItem.setIsMine("0");
                // A bean going back to an empty more list gets sort 1; otherwise it gets one more
                // than the first more item's sort, so a first sort of 4 gives 5.
                if(listMore.size() == 0){
                    searchChannelItem.setSort(1);
                }else{
                    searchChannelItem.setSort(listMore.get(0).getSort() + 1);
                }
                presenter.updateColumn(searchChannelItem, channelid);
                if(mOnChangedListener != null){
                    mOnChangedListener.onItemRemoved(pos);
                }
            }

            @Override
            public void onItemClick(View view, int pos) {
                // Only the position is passed on; the tapped view is dropped.
                if (mOnMineItemClickListener != null) {
                    mOnMineItemClickListener.onItemClick(pos);
                }
            }
        });
        manager_close_iv.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public void setOnChangedListener( OnChangedListener onChangedListener) {
        mOnChangedListener = onChangedListener;
    }

    /**
     * Each method is called after the change has been sent to the presenter, with the positions or
     * bean the adapter reported.
     */
    public interface OnChangedListener {
        public void onItemMoved(int fromPosition, int toPosition);
        public void onItemRemoved(int pos);
        public void onItemAdded(ResourceBean bean);
    }

    public void setOnMineItemClickListener(OnMineItemClickListener onMineItemClickListener) {
        mOnMineItemClickListener = onMineItemClickListener;
    }

    public interface OnMineItemClickListener {
        public void onItemClick(int pos);
    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {
        adapter.setMineList(list);
    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {
        adapter.setMoreList(list);
    }

    @Override
    public void showEmptyView() {

    }

    /**
     * The window is changed in onStart, once the dialog's window exists: it spans the screen width
     * and full height, has no background drawable and no dimming, and resizes when the soft
     * keyboard opens.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }

            window.setBackgroundDrawable(null);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            window.setWindowAnimations(R.style.ColumnDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            lp.dimAmount = 0;
            window.setAttributes(lp);
        }
    }

    @Override
    public void toastMessage(String msg) {

    }
}
