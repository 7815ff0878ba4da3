/*
 * Shows one card with provident fund, social security and tax sections, each with a count text and
 * a tap that is reported to an optional listener. Callers push the login state and the three
 * counts through setters, and each setter rebinds the card. The holder reads these adapter fields
 * at bind time to fill or clear the texts.
 */
package com.eldero.android.product.component.mine.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.ColumnLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.eldero.android.complat.utils.DensityUtils;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;

public class MineProvidentAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private boolean isLogin;
    /**
     * Counts are shown as strings. While logged in, a null or empty value leaves that section's
     * text unchanged.
     */
    private String gjjCount,sbCount,nsCount;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single full-width item with an 8dp gap below it.
        ColumnLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setMarginBottom(DensityUtils.dp2px(8.0F));
        return layoutHelper;
    }

    public void setCounts(String gjj,String sb,String ns){
        gjjCount = gjj;
        sbCount = sb;
        nsCount = ns;
        notifyDataSetChanged();
    }
    public void setIsLogin(boolean login){
        isLogin = login;
        notifyDataSetChanged();
    }

    /**
     * May stay null; each click handler checks it at tap time, so it can be set before or after
     * the card is bound.
     */
    private OnItemClickListener mListener;
    public interface OnItemClickListener {
        void onProvidentClick();
        void onSocialSecurityClick();
        void onTaxClick();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((MyHolder)holder).showMoneyInfo();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_provident_item, parent, false);
        return new MineProvidentAdapter.MyHolder(view);

    }

    @Override
    public int getItemCount() {
        // One card whatever the login state; only its texts change.
        return 1;
    }

    class MyHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.itme_provident_ll)
        LinearLayout providentLl;
        @BindView(R.id.item_provident_money_tv)
        TextView providentMoneyTv;
        @BindView(R.id.itme_social_security_ll)
        LinearLayout socialSecurityLl;
        @BindView(R.id.item_social_security_mouth_tv)
        TextView socialSecurityMouthTv;
        @BindView(R.id.itme_tax_ll)
        LinearLayout taxLl;
        @BindView(R.id.item_tax_mouth_tv)
        TextView taxMouthTv;

        public MyHolder(View view){
            super(view);
            ButterKnife.bind(this,view);

            // Listeners are attached once at creation, not on each bind, because they only forward
            // to mListener and carry no row data.
            providentLl.setOnClickListener(this::onProvidentLayoutClick);
            socialSecurityLl.setOnClickListener(this::onSocialSecurityLayoutClick);
            taxLl.setOnClickListener(this::onTaxLayoutClick);

        }
        private void onProvidentLayoutClick(View view){
            if (mListener!=null){
                mListener.onProvidentClick();
            }
        }

        private void onSocialSecurityLayoutClick(View view){
            if (mListener!=null){
                mListener.onSocialSecurityClick();
            }
        }
        private void onTaxLayoutClick(View view){
            if (mListener!=null){
                mListener.onTaxClick();
            }
        }

        @SuppressLint("SetTextI18n")
        public void showMoneyInfo(){
            if (isLogin){
                // A count of "3" shows 最近应缴3月. An empty count skips the call, so text from an
                // earlier bind stays.
                if (!StringUtils.isEmpty(gjjCount)){
                    providentMoneyTv.setText("最近应缴"+ gjjCount+"月");
                }
                if (!StringUtils.isEmpty(sbCount)){
                    socialSecurityMouthTv.setText("最近应缴"+sbCount+"月");
                }

                if (!StringUtils.isEmpty(nsCount)){
                    taxMouthTv.setText("最近应缴"+nsCount+"月");
                }
            }else {
                // When logged out, all three texts are emptied whatever counts were set. Counts
                // set later show nothing until login is set true.
                providentMoneyTv.setText("");
                socialSecurityMouthTv.setText("");
                taxMouthTv.setText("");
            }
        }

    }
}
