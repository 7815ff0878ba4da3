/*
 * Shows a list of light apps as rows in one section of a vlayout RecyclerView. Each row has an
 * icon, a name and a clickable container. Binding a row loads the icon, sets the name and installs
 * a click handler that checks login state. That handler then opens the certification center, a web
 * page for the app's URL, or the login screen. The Activity passed in is used both to inflate rows
 * and to start screens.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.torromex.sccaauthsdk.activity.LoginActivity;
import cn.com.torromex.sccaauthsdk.activity.MyAuthCenterActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.utils.FastClickUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineServiceTopAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<LightAppBean> list;

    public MineServiceTopAdapter(List<LightAppBean> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are created.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyServiceHolder){
            // Position comes from getItemCount, so a non-empty list is always indexed within its
            // size here.
            if (list != null && list.size() > 0){
                ((MyServiceHolder) viewHolder).bindData(list.get(position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent without attaching it, leaving RecyclerView to add it.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_service_top_item, parent, false);
        return new MyServiceHolder(view);
    }

    class MyServiceHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ll_service_top)
        LinearLayout ll_service_top;
        @BindView(R.id.iv_service_top)
        ImageView iv_service_top;
        @BindView(R.id.tv_service_top)
        TextView tv_service_top;

        public MyServiceHolder(View itemView) {
            super(itemView);
            // Fills the three @BindView fields from itemView before bindData uses them.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, so a reused holder gets a fresh click listener, icon and title for
         * the new entity.
         */
        public void bindData(LightAppBean entity){
            ll_service_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login state is read at click time, not bind time, so a user who logs in
                    // after the list is shown takes the logged-in path.
                    if (AccountLoader.isLoggedIn(context)) {
                        // Names containing the fixed marker text open the auth SDK's certification
                        // center; any other name opens the entity's URL in WebviewActivity along
                        // with the name.
                        if (entity.getAppname().contains("我的认证")) {
                            // Each branch skips the launch when FastClickUtils.isFastClick()
                            // returns true.
                            if (!FastClickUtils.isFastClick()) {
                                SccaAuthSdkUtils.startActivity(context, MyAuthCenterActivity.class);
                            }
                        }else {
                            if (!FastClickUtils.isFastClick()) {
                                WebviewActivity.intentActivity(context, entity.getUrl(),
                                        entity.getAppname(), "", "");
                            }
                        }
                    } else {
                        if (!FastClickUtils.isFastClick()) {
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    }
                }
            });
            // Glide loads the icon path into the image with a 400 ms cross-fade, tied to the
            // Activity passed to with().
            com.bumptech.glide.Glide.with(context).load(entity.getIconpath())
                            .transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade(400))
                            .into(iv_service_top);
            tv_service_top.setText(entity.getAppname());
        }
    }
}
