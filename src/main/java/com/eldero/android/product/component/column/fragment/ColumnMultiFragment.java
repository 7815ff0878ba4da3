/*
 * Shows one list of columns for a category, with a loading dialog while the data is requested and
 * an empty-state view when nothing comes back. The arguments from newInstance decide whether both
 * the category's columns and its sub-columns are requested, or only its columns under a given
 * parent id. Tapping a column opens either another column list or a wrapped page for that
 * resource.
 */
package com.eldero.android.product.component.column.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.eldero.android.complat.base.BaseFragment;
import com.eldero.android.complat.widget.dialog.JmTipDialog;
import com.eldero.android.expection.EmptyExpection;
import com.eldero.android.product.R;
import com.eldero.android.product.component.WrapFragmentActivity;
import com.eldero.android.product.component.column.ColumnContract;
import com.eldero.android.product.component.column.ColumnPresenter;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.column.activity.ColumnMultiActivity;
import com.eldero.android.product.component.column.adapter.ColumnMultiAdapter;

import java.util.List;

/**
 * 一个栏目列表
 */
public class ColumnMultiFragment extends BaseFragment<ColumnPresenter> implements ColumnContract.View {

    /**
     * Argument keys read in initView. When a key is missing, the values fall back to "", "" and
     * true.
     */
    public static final String CATE_ID = "CATE_ID";
    public static final String PARID = "PARID";
    public static final String NEED_REQUEST = "NEED_REQUEST";


    @BindView(R.id.column_rv)
    RecyclerView columnRv;
    @BindView(R.id.nodata_exp)
    EmptyExpection nodataExp;
    
    private ColumnMultiAdapter mAdapter;
    private JmTipDialog mTipDialog;
    
    private String cateId = "";
    private String parId = "";
    private boolean needRequest = true;


    @Override
    protected int getLayoutId() {
        return R.layout.column_fragment;
    }

    @Override
    protected void initView(View view) {
        // initData depends on the fields and the dialog that are set up in this method.
        Bundle bundle = getArguments();
        if(bundle != null){
            cateId = bundle.getString(CATE_ID,"");
            parId = bundle.getString(PARID,"");
            needRequest = bundle.getBoolean(NEED_REQUEST, true);//是否需要请求数据
        }

        columnRv.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        columnRv.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ColumnMultiAdapter();
        columnRv.setAdapter(mAdapter);
        mTipDialog = new JmTipDialog.Builder(getContext())
                .setIconType(JmTipDialog.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create();
    }

    @Override
    protected void initData() {
        // The dialog is dismissed only in showMineChannels, so it stays up until a list arrives.
        mTipDialog.show();
        nodataExp.setVisibility(View.GONE);
        if(needRequest){
            // With needRequest, cateId is passed as both arguments and sub-columns are requested
            // as well. Otherwise parId is the second argument.
            presenter.loadColumns(cateId,cateId);
            presenter.loadSubColumns(cateId);
        }else{
            presenter.loadColumns(cateId,parId);
        }

    }

    @Override
    public void setPresenter() {
        presenter = new ColumnPresenter();
    }

    @Override
    public void showMineChannels(List<ResourceBean> list) {
        // Once the new list is set, an empty result shows nodataExp and a non-empty one hides it.
        mAdapter.setList(list);
        mTipDialog.dismiss();
        if(mAdapter.getListSize()>0){
            nodataExp.setVisibility(View.GONE);
        }else{
            nodataExp.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on each call and captures this call's list, so a tap resolves
        // against the list shown last.
        mAdapter.setOnItemClickListener((view, position) -> {
            onItemClick(list,view,position);
        });

    }

    @Override
    public void showMoreChannels(List<ResourceBean> list) {
    }

    @Override
    public void toastMessage(String s) {

    }

    @Override
    public void showEmptyView() {

    }

    private void onItemClick(List list, View view, int position){

        // Only a resource marked as both category and single, each by "1", opens a further
        // ColumnMultiActivity under the current cateId with the tapped item's id and name. Every
        // other resource opens WrapFragmentActivity with the whole bean.
        if("1".equals(((ResourceBean)list.get(position)).getIsCate())
                && "1".equals(((ResourceBean)list.get(position)).getIsSingle())){
            ColumnMultiActivity.intent(getActivity(),cateId,((ResourceBean)list.get(position)).getId(),
                    ((ResourceBean)list.get(position)).getName());
        }else{
            WrapFragmentActivity.intent(getActivity(),(ResourceBean)list.get(position));
        }

    }

    /**
     * The one-argument form gives an empty parId and needRequest true, so both columns and
     * sub-columns are requested.
     */
    public static ColumnMultiFragment newInstance(String cateId){
        return newInstance(cateId,"",true);
    }

    /**
     * The two-argument form sets needRequest to false, so only the columns under parId are loaded.
     */
    public static ColumnMultiFragment newInstance(String cateId, String parId){
        return newInstance(cateId,parId,false);
    }

    public static ColumnMultiFragment newInstance(String cateId, String parId,boolean needRequest){
        Bundle args = new Bundle();
        args.putString(CATE_ID,cateId);
        args.putString(PARID,parId);
        args.putBoolean(NEED_REQUEST,needRequest);
        ColumnMultiFragment fragment = new ColumnMultiFragment();
        fragment.setArguments(args);
        return fragment;
    }
    

}
