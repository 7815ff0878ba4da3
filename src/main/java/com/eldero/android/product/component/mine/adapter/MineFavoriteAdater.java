/*
 * Shows one vlayout cell that lists up to three favourite light apps by name, with a prompt when
 * there are none and a more row otherwise. setInfos replaces the list and notifies, and
 * onBindViewHolder passes it to FootHolder.bindData, which rebuilds the rows on every bind.
 * Tapping a row rewrites the app's URL query into task and department parameters and opens the
 * result in WebviewActivity. The more row and the empty prompt forward to the moreClickListener.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.component.column.ResourceBean;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.ArrayList;
import java.util.List;

public class MineFavoriteAdater extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private Activity activity;
    private ResourceBean resourceBean;
    private List<LightAppBean> infos = new ArrayList<>();
    private MineFavoriteAdater.moreClickListener mListener;

    public MineFavoriteAdater(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setInfos(List<LightAppBean> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    public void setOnMoreClickListener(MineFavoriteAdater.moreClickListener listener) {
        this.mListener = listener;
    }

    public void setResourceBean(ResourceBean resourceBean) {
        this.resourceBean = resourceBean;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates FootHolder, so this check passes for every holder here.
        if (holder instanceof FootHolder) {
            ((FootHolder) holder).bindData(infos);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tf_mine_favorite_viewpager,parent, false);
        return new FootHolder(view);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * onMoreClick comes from the more row, and onNoDataClick from the prompt shown when the list
     * is empty.
     */
    public interface moreClickListener {
        void onMoreClick();
        void onNoDataClick();
    }

    class NodateHolder extends RecyclerView.ViewHolder {
        protected NodateHolder() {
            super(null);
        }
    }

    /**
     * 底部视图
     */
    class FootHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.nodata_tv)
        TextView nodata_tv;
        @BindView(R.id.item_ll)
        LinearLayout item_ll;
        @BindView(R.id.more_rl)
        RelativeLayout more_rl;


        public FootHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        // item点击事件
        private void onItemClick(LightAppBean itemBean,View v) {
            String commanUrl = itemBean.getUrl();
            // Only URLs containing all three markers open anything; any other URL makes the tap do
            // nothing.
            if (commanUrl.contains("?") && commanUrl.contains("itemCode") && commanUrl.contains("deptCode")) {
                // Keeps everything from the first "?", removes every "?", then renames the keys.
                // For example "a?itemCode=1&deptCode=2" becomes "taskcode=1&deptcode=2"; replace
                // renames every occurrence, values included.
                String paramsAll = commanUrl.substring(commanUrl.indexOf("?"));
                paramsAll = paramsAll.replace("?", "");
                paramsAll = paramsAll.replace("itemCode", "taskcode")
                        .replace("deptCode", "deptcode");

                String paramTaskcode = "";
                String paramDeptcode = "";
                String[] params = paramsAll.split("&");
                // The taskcode test runs first, and a later matching pair overwrites an earlier
                // one. If no pair matches, the empty string stays, leaving a bare "&" in the new
                // query.
                for (String param : params) {
                    if (param.contains("taskcode")) {
                        paramTaskcode = param;
                    } else if (param.contains("deptcode")) {
                        paramDeptcode = param;
                    }
                }

                String appName = itemBean.getAppname();
                // Only the two pairs are carried over, taskcode first, so any other query pairs
                // are dropped.
                String newUrl = "https://portal.example/html5/index.html#/bsznDetails?" + paramTaskcode + "&" + paramDeptcode;

                WebviewActivity.intentActivity(activity, newUrl, appName, "", "");
            }

        }

        // 更多点击事件
        private void onMoreClick(View v) {
            // mListener is called without a null check, so setOnMoreClickListener must run before
            // the more row or the prompt is tapped.
            mListener.onMoreClick();
        }

        // 无数据时的添加
        private void onNoDataClick(View v) {
            mListener.onNoDataClick();
        }

        public void bindData(List<LightAppBean> infos) {
            // Rows are cleared on each bind so that rebinding does not duplicate them.
            item_ll.removeAllViews();
            // An empty list shows the add prompt and hides the more row. The list is never null,
            // as every caller passes one; a null list would throw at the size() check below.
            if (infos != null && infos.size() > 0) {
                nodata_tv.setVisibility(View.GONE);
                more_rl.setVisibility(View.VISIBLE);
            } else {
                nodata_tv.setVisibility(View.VISIBLE);
                more_rl.setVisibility(View.GONE);
            }
            //调整个数,只显示三个
            if (infos.size() > 3) {
                infos = infos.subList(0, 3);
            }
            for (LightAppBean itemBean : infos) {
                // Each row is inflated without a parent, and its click lambda captures that row's
                // own itemBean.
                View view = View.inflate(context, R.layout.favorite_item, null);
                TextView favorite_item_tv = view.findViewById(R.id.favorite_item_tv);
                favorite_item_tv.setText(itemBean.getAppname());
                item_ll.addView(view);
                //item点击事件
                view.setOnClickListener(v -> onItemClick(itemBean,v));
            }
            //更多点击事件
            more_rl.setOnClickListener(v -> onMoreClick(v));

            nodata_tv.setOnClickListener(v -> onNoDataClick(v));
        }

    }

}
