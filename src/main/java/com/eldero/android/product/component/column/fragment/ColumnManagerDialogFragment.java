/*
 * Manages the channels under one channel id in a screen-wide dialog with two lists: a four-column
 * grid of mine channels and a vertical list of more channels, each backed by its own
 * ColumnManagerAdapter. Tapping a more channel appends it to the mine list. In edit mode, tapping
 * a mine channel moves it to the top of the more list, and dragging reorders the mine grid through
 * an ItemTouchHelper rebuilt whenever the mine adapter is replaced. Each change updates the bean's
 * mine flag and sort, is saved through the presenter and is reported to an optional
 * OnChangedListener.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.complat.utils.ScreenUtils;
import com.eldero.android.complat.utils.ToastUtils;
import com.eldero.android.complat.widget.roundwidget.JmRoundTextView;
import com.eldero.android.product.R;
import com.eldero.android.product.component.BaseDialogFragment;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.adapter.ColumnManagerAdapter;
import com.eldero.android.product.component.column.listener.ItemDragHelperCallback;
import com.eldero.android.product.component.column.listener.OnStartDragListener;

import java.util.ArrayList;
import java.util.List;

public class ColumnManagerDialogFragment extends BaseDialogFragment<ColumnPresenter> implements ColumnContract.View, OnStartDragListener {

    public static final String CHANNEL_ID = "CHANNEL_ID";

    private String channelid;
    
    @BindView(R.id.mine_channel_rv)
    RecyclerView mineRv;
    @BindView(R.id.more_rv)
    RecyclerView moreRv;
    @BindView(R.id.manager_close_iv)
    ImageView closeIv;
    @BindView(R.id.edit_tv)
    JmRoundTextView editTv;
    @BindView(R.id.my_column_hint_tv)
    TextView columnHintTv;

    /**
     * Both adapters are replaced, not updated, whenever the presenter delivers a list.
     */
    private ColumnManagerAdapter mineAdapter;
    private ColumnManagerAdapter moreAdapter;

    /**
     * Rebuilt by attachItemTouchHelper for each new mine adapter; onStartDrag depends on it being
     * set.
     */
    private ItemTouchHelper itemTouchHelper;

    private OnChangedListener mOnChangedListener;
    private OnMineItemClickListener mOnMineItemClickListener;

    public static ColumnManagerDialogFragment newInstance(String channelId) {
        Bundle args = new Bundle();
        args.putString(CHANNEL_ID, channelId);
        ColumnManagerDialogFragment fragment = new ColumnManagerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.column_manage_fragment;
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            channelid = bundle.getString(CHANNEL_ID);
        }
        // The two requests differ only in their second argument, and their results arrive through
        // showMineChannels and showMoreChannels.
        presenter.requestColumns(channelid,"0");
        presenter.requestColumns(channelid,"1");
    }

    @Override
    protected void initView() {
        mineRv.setLayoutManager(new GridLayoutManager(getActivity(), 4, LinearLayoutManager.VERTICAL, false));
        mineRv.setItemAnimator(new DefaultItemAnimator());
        moreRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        moreRv.setItemAnimator(new DefaultItemAnimator());
        closeIv.setOnClickListener(this::onCloseClick);
        editTv.setOnClickListener(this::onEditClick);
        // Empty adapters are installed now, so mineAdapter, moreAdapter and itemTouchHelper are
        // set before any click, drag or presenter reply can reach them.
        showMoreChannels(new ArrayList<>());
        showMineChannels(new ArrayList<>());
    }

    private void attachItemTouchHelper() {
        // The callback is bound to the current mineAdapter, which is why this runs after each mine
        // adapter swap.
        ItemDragHelperCallback callback = new ItemDragHelperCallback(mineAdapter);
        // The old helper is detached first, because otherwise both the old and the new helper
        // would handle touches on mineRv.
        if (itemTouchHelper != null) {
            itemTouchHelper.attachToRecyclerView(null);
        }
        itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mineRv);
        // The adapter keeps the callback too, while drags it starts go through onStartDrag to
        // itemTouchHelper.
        mineAdapter.setItemDragHelperCallback(callback);
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onEditClick(View view) {
        // Both labels are picked from the mode before it flips, so they describe the mode being
        // entered.
        columnHintTv.setText(mineAdapter.isEdit() ? "点击进入栏目" : "拖动排序");
        editTv.setText(mineAdapter.isEdit() ? "编辑" : "完成");
        mineAdapter.setEdit(!mineAdapter.isEdit());
    }

    public void setOnChangedListener( OnChangedListener onChangedListener) {
        mOnChangedListener = onChangedListener;
    }

    public interface OnChangedListener {
        public void onItemMoved(int fromPosition, int toPosition);
        public void onItemRemoved(int position);
        public void onItemAdded(ResourceBean bean);
    }

    public void setOnMineItemClickListener(OnMineItemClickListener onMineItemClickListener) {
        mOnMineItemClickListener = onMineItemClickListener;
    }

    public interface OnMineItemClickListener {
        public void onItemClick(int position);
    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {
        // The second argument is 0 for the mine list and 1 for the more list, and this fragment is
        // passed in as the drag starter.
        mineAdapter = new ColumnManagerAdapter(list,0,this);
        mineRv.setAdapter(mineAdapter);
        // Runs after setAdapter, so the new helper's callback wraps the adapter now shown.
        attachItemTouchHelper();
        mineAdapter.setOnItemClickListener((v, pos) -> {
            onMineItemClick(v,pos);
        });
        mineAdapter.setMoveListener((formPosition, toPosition) -> {
            onItemMoved(formPosition,toPosition);
        });
    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {
        moreAdapter = new ColumnManagerAdapter(list,1,this);
        moreRv.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((v, pos) -> {
            onMoreItemClick(v,pos);
        });
    }

    private void onMoreItemClick(View v, int pos) {
        // Rapid repeat taps and negative positions are ignored.
        if (FastClickUtils.isFastDoubleClick() || pos < 0) {
            return;
        }
        ResourceBean bean = moreAdapter.getList().get(pos);
        bean.setIsMine("1");
        // An empty mine list takes the bean at index 0 with sort 0; otherwise the bean is appended
        // with a sort one past the last mine item, so a last sort of 5 gives 6.
        if (mineAdapter.getItemCount() == 0){
            bean.setSort(0);
            mineAdapter.addItem(0,bean);
        }else{
            bean.setSort(mineAdapter.getList().get(mineAdapter.getItemCount() - 1).getSort() + 1);
            mineAdapter.addItem(mineAdapter.getItemCount(),bean);
        }
        // Removed from the more list only after the bean has been read at pos and added to mine.
        moreAdapter.removeItem(pos);
        presenter.updateColumn(bean, channelid);
        if (mOnChangedListener != null) {
            mOnChangedListener.onItemAdded(bean);
        }
    }

    private void onMineItemClick(View v, int pos) {
        if (mineAdapter.isEdit()){
            // 防止快速重复点击
            if (FastClickUtils.isFastClick(100)) {
                return;
            }
            // A mine item is removed only while at least two remain, so a tap cannot empty the
            // list; otherwise a toast is shown.
            if (mineAdapter.getItemCount() >= 2){
                ResourceBean bean = mineAdapter.getList().get(pos);
                bean.setIsMine("0");
                // If no more adapter exists yet, one is built around a new list; otherwise the
                // bean is put at the top of the existing one.
                if (moreAdapter == null){
                    List<ResourceBean> list = new ArrayList<>();
                    list.add(0,bean);
                    showMoreChannels(list);
                }else{
                    moreAdapter.addItem(0,bean);
                }
                // The listener receives pos as it was before removal.
                mineAdapter.removeItem(pos);
                // Scrolls so the bean just added at index 0 of the more list is in view.
                moreRv.scrollToPosition(0);
                presenter.updateColumn(bean, channelid);
                if (mOnChangedListener != null) {
                    mOnChangedListener.onItemRemoved(pos);
                }
            }else{
                ToastUtils.showShort("至少保留一个栏目");
            }
        }else{
            // Outside edit mode, only the position is passed on to the listener.
            if (mOnMineItemClickListener != null) {
                mOnMineItemClickListener.onItemClick(pos);
            }
        }
    }

    private void onItemMoved(int fromPosition, int toPosition) {
        // Sends the full mine list in its current order rather than just the two moved positions.
        presenter.updateColumnSort(mineAdapter.getList(),
                channelid);
        if (mOnChangedListener != null) {
            mOnChangedListener.onItemMoved(fromPosition,toPosition);
        }
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The mine adapter calls this through the OnStartDragListener it was given, and it needs
        // itemTouchHelper from attachItemTouchHelper.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void showEmptyView() {

    }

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
