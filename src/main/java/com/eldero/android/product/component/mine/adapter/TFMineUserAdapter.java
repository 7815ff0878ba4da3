/*
 * Supplies the single user header cell of a vlayout DelegateAdapter list. The cell shows the
 * avatar, greeting name, authentication text, worn-medal row, a four-column service grid, and the
 * settings and login tap targets. Callers push data through setUserInfo and setServiceList, and
 * each call triggers a full rebind. onCreateViewHolder stores the parent's Context, which the
 * holder then uses for the account-type lookup, inflation and Glide loads. Taps are forwarded to
 * an optional OnClickListener given through setListener.
 */
package com.eldero.android.product.component.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.torromex.sccaauthsdk.utils.CacheUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.bumptech.glide.request.RequestOptions;
import com.eldero.android.complat.utils.StringUtils;
import com.eldero.android.product.R;
import com.eldero.android.product.component.lightapp.LightAppBean;
import com.eldero.android.product.component.mine.WearingMedalBean;
import com.eldero.android.product.data.entity.UserInfo;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TFMineUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onCreateViewHolder; holder methods that use it run only after a holder has been
     * created.
     */
    private Context context;
    private UserInfo userInfoBean;
    private OnClickListener mListener;
    private Activity activity;
    /**
     * Replaced by a new MineServiceTopAdapter on every bind.
     */
    private MineServiceTopAdapter adapter;
    private List<WearingMedalBean> wearingMedalList = new ArrayList<>();//佩戴中的勋章列表
    /**
     * bindUserInfo trims this list to its first four items, so the field itself stays shortened
     * after that bind.
     */
    private List<LightAppBean> list = new ArrayList<>();

    public TFMineUserAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // One full-width item, matching getItemCount of 1.
        return new SingleLayoutHelper();
    }

    public void setUserInfo(UserInfo userInfo) {
        // Passing null makes the next bind show the logged-out state.
        userInfoBean = userInfo;
        notifyDataSetChanged();
    }

    public void setServiceList(List<LightAppBean> data) {
        // Stored as given; it is trimmed to four entries only when the holder next binds.
        list = data;
        notifyDataSetChanged();
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check skips any holder not created by this adapter.
        if (holder instanceof UserHolder) {
            UserHolder userHolder = (UserHolder) holder;
            userHolder.bindUserInfo(userInfoBean);
            userHolder.showWearingMedals(wearingMedalList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the holder, which needs it for Glide, inflation, the grid layout manager and
        // the account-type cache.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.tf_mine_user_item, parent, false);
        return new UserHolder(view);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class UserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_item_avatar)
        ImageView avatarIv;
        @BindView(R.id.tv_item_name)
        TextView nameTv;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;//等级或实名认证标志
        @BindView(R.id.tv_item_phone)
        TextView authLevelTv;//认证类型
        @BindView(R.id.mine_setting_iv)
        ImageView iv_setting;//设置
        @BindView(R.id.rl_to_login)
        RelativeLayout rl_to_login;//未登录跳转登录页
        @BindView(R.id.recycler)
        RecyclerView recyclerView;


        public UserHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Makes the name bold through the paint rather than through a bold typeface.
            nameTv.getPaint().setFakeBoldText(true);
        }

        /**
         * Avatar and login-row taps both go to onUserInfoClick; with no listener set, the tap does
         * nothing.
         */
        private void onAvatarClick(View view) {
            if (mListener != null) {
                mListener.onUserInfoClick();
            }
        }

        private void onLoginClick(View view) {
            if (mListener != null) {
                mListener.onUserInfoClick();
            }
        }

        //点击跳转设置页面
        private void onSettingClick(View view) {
            if (mListener != null) {
                mListener.onSettingsClick();
            }
        }

        /**
         * Keeps only the last character and replaces each earlier one with an asterisk, e.g.
         * "Alice" has length 5, the loop adds four asterisks and the result is "****e". A name
         * that StringUtils reports as empty gives "".
         */
        private String maskName(String name) {
            if (StringUtils.isEmpty(name)) {
                return "";
            }
            int len = name.length();
            String name1 = "";
            for (int i = 0; i < len - 1; i++) {
                name1 += "*";
            }
            name1 += name.substring(name.length() - 1);
            return name1;
        }

        public void showWearingMedals(List<WearingMedalBean> wearingMedalList) {
            // A null list is treated as empty. One view is inflated, loaded and added to the medal
            // row per worn medal.
            LinearLayout medalLl = itemView.findViewById(R.id.wearing_medal_ll);
            medalLl.removeAllViews();
            for (int i = 0; wearingMedalList != null && i < wearingMedalList.size(); i++) {
                // Inflated without a parent, so the root layout params from the item XML are not
                // applied before the view is added to the row.
                View item = LayoutInflater.from(context).inflate(R.layout.mine_wearing_medal_item, null);
                ImageView iv = item.findViewById(R.id.item_score_iv);
                // The medal image serves as the placeholder and also stands in when loading fails.
                RequestOptions placeholder = new RequestOptions().placeholder(R.drawable.img_wearing_medal).error(R.drawable.img_wearing_medal);
                com.bumptech.glide.Glide.with(context).load(wearingMedalList.get(i).getMedalPic()).apply(placeholder).into(iv);
                medalLl.addView(item);
            }
        }

        private String getGreetingSuffix() {
            return "，您好";
        }

        public void bindUserInfo(UserInfo info) {
            // No user: the name and auth texts ask the user to log in, the avatar bitmap is
            // cleared, and the logged-out background and level icon are set.
            if (info == null) {
                nameTv.setText("您好，请登录");
                authLevelTv.setText("请登录后认证");
                avatarIv.setImageBitmap(null);
                avatarIv.setBackgroundResource(R.drawable.defaut_header_unlogin);
                iv_icon.setImageResource(R.drawable.level_unlogin);
            } else {
                String typeValue = CacheUtils.getAccountType(context);//USER-普通用户，MANAGER-法人用户
                if (StringUtils.isEmpty(info.getHeadUrl())) {
                    avatarIv.setBackgroundResource(R.drawable.defaut_header);
                } else {
                    Bitmap bitmap = TFMineUserAdapter.loadBitmapFromFile(info.getHeadUrl());
                    avatarIv.setImageBitmap(bitmap);
                }
                iv_icon.setImageResource(R.drawable.level_login);
                // Personal accounts show the masked real name, or the username when no real name
                // is set, followed by the greeting suffix, e.g. "Alice" gives "****e，您好".
                if (typeValue.equals("USER")) {
                    if (!StringUtils.isEmpty(info.getRealName())) {
                        nameTv.setText(maskName(info.getRealName()) + getGreetingSuffix());
                    } else {
                        nameTv.setText(info.getUsername() + getGreetingSuffix());
                    }
                    String authLevelStr = info.getAuthLevel();
                    // RC02 to RC04 map to phone, ID-card and face verification; RC01 and any
                    // unknown code show the unverified text.
                    switch (authLevelStr) {
                        case "RC01":
                            authLevelTv.setText("未实名认证");
                            break;
                        case "RC02":
                            authLevelTv.setText("手机号认证");
                            break;
                        case "RC03":
                            authLevelTv.setText("身份证认证");
                            break;
                        case "RC04":
                            authLevelTv.setText("人脸识别认证");
                            break;
                        default:
                            authLevelTv.setText("未实名认证");
                            break;
                    }
                } else if (typeValue.equals("MANAGER")) {
                    authLevelTv.setText(activity.getResources().getString(R.string.social_credit_code_certification));
                    if (!StringUtils.isEmpty(info.getDeptName())) {
                        nameTv.setText(info.getDeptName());
                    }
                }
            }

            // Click handlers are set again on every bind, replacing earlier ones, so they apply in
            // both the logged-in and logged-out states.
            avatarIv.setOnClickListener(view -> onAvatarClick(view));
            rl_to_login.setOnClickListener(view -> onLoginClick(view));
            iv_setting.setOnClickListener(view -> onSettingClick(view));

            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(layoutManager);
            // Keeps at most four services so they fill a single row of the four-column grid, e.g.
            // six entries become the first four.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }
            adapter = new MineServiceTopAdapter(list, activity);
            recyclerView.setAdapter(adapter);
        }
    }

    public interface OnClickListener {
        void onUserInfoClick();

        void onSettingsClick();
    }

    /**
     * Returns null when the file does not exist or cannot be read or closed.
     */
    public static Bitmap loadBitmapFromFile(String path) {
        try (FileInputStream in = new FileInputStream(path)) {
            // decodeStream can also return null when the file is not a decodable image.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
