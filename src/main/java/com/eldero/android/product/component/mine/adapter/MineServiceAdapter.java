/*
 * Lists app entries one row each, with an icon, a name and a divider, and opens the entry that is
 * tapped. Binding reads the stored site id and wires the row's click to onItemClick with that bean
 * and id. The icon is loaded remotely unless the name is one of three built-in entries, which use
 * bundled drawables. On a tap, signed-in users go to a native screen for those three names or to a
 * web view for any other, while signed-out users are sent to login.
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
import cn.com.torromex.sccaauthsdk.activity.OrgProfileActivity;
import cn.com.torromex.sccaauthsdk.activity.PersonProfileActivity;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.eldero.android.complat.utils.PreferenceUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.jssdklib.intent.WebviewActivity;
import com.eldero.android.product.R;
import com.eldero.android.product.account.AccountLoader;
import com.eldero.android.product.component.lightapp.LightAppBean;

import java.util.List;

public class MineServiceAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * Held as passed, with no setter; a null list gives zero rows.
     */
    private List<LightAppBean> list;

    public MineServiceAdapter(List<LightAppBean> list, Activity context){
        this.list = list;
        this.context = context;
    }
    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MineServiceAdapter.MyServiceHolder) {
            // Skips binding when the list is null or empty; a non-empty list must still hold an
            // entry at position.
            if (list!=null&&list.size()>0){
                ((MineServiceAdapter.MyServiceHolder)holder).bindData(list.get(position),position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored activity rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_service_item, parent, false);
        return new MineServiceAdapter.MyServiceHolder(view);

    }

    class MyServiceHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.item_collection_ll)
        LinearLayout collectLl;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.view_line)
        View view_line;

        public MyServiceHolder(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
        private void onItemClick(LightAppBean bean,String siteId,View view){
            // Login is checked at tap time, so a row bound while signed out opens normally once
            // the user signs in. A signed-out tap only opens the login screen and does not open
            // the app afterwards.
            if (AccountLoader.isLoggedIn(context)){
                // Matching is on the exact display name, the same three names bindData checks for
                // its icons, so renaming one means changing both places.
                if (bean.getAppname().equals("我的认证")){
                    SccaAuthSdkUtils.startActivity(context, MyAuthCenterActivity.class);
                }else if (bean.getAppname().equals("个人空间")){
                    Intent intent = new Intent(context,PersonProfileActivity.class);
                    context.startActivity(intent);
                }else if (bean.getAppname().equals("法人空间")){
                    Intent intent = new Intent(context,OrgProfileActivity.class);
                    context.startActivity(intent);
                }else{
                    // siteId is appended as a query parameter, after a "?" or "&" as the url needs.
                    WebviewActivity.intentActivity(context,
                            bean.getUrl() + (bean.getUrl().contains("?") ? "&" : "?") + "siteId=" + siteId,
                            bean.getAppname(), "", "");
                }
            }else{
                context.startActivity(new Intent(context, LoginActivity.class));
            }

        }

        public void bindData(LightAppBean bean,int position){
            // Only the last row hides its divider. The else branch restores it because a recycled
            // holder keeps the previous row's visibility.
            if (position == list.size()-1){
                view_line.setVisibility(View.GONE);
            }else{
                view_line.setVisibility(View.VISIBLE);
            }
            // Fall back to the default site id when none is stored
            String siteId = StringUtils.isEmpty(PreferenceUtils.getInstance().getString("siteid",""))?"YOUR_SITE_ID":PreferenceUtils.getInstance().getString("siteid","");
            // The lambda captures this bean and siteId, so a tap uses the id read at bind time.
            // For example, url a.html becomes a.html?siteId=S and a.html?x=1 becomes
            // a.html?x=1&siteId=S.
            collectLl.setOnClickListener(view->onItemClick(bean,siteId,view));
            // Starting a load for every row also replaces any image a recycled holder still shows
            // from its previous entry.
            Glide.with(context).load(bean.getIconpath())
                    .transition(new DrawableTransitionOptions().crossFade(400))
                    .into(iv_icon);
            tv_name.setText(bean.getAppname());
            // The same three names get bundled drawables, set after the remote load is cancelled.
            if (bean.getAppname().equals("我的认证")){
                // Without the clear, the remote load started above could finish later and
                // overwrite the bundled icon.
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_auth);
            }else if (bean.getAppname().equals("个人空间")){
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_gr_space);
            }else if (bean.getAppname().equals("法人空间")){
                Glide.with(context).clear(iv_icon);
                iv_icon.setImageResource(R.drawable.mine_fr_space);
            }
        }
    }
}
