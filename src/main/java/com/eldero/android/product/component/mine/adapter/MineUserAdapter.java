/*
 * Renders the single header card of a vlayout "mine" page: the user's avatar, masked name and
 * verification label (or a login prompt when no user is set), a row of worn medal images, and a
 * four-column grid of at most four light apps. The setters store user info, medals and the app
 * list in fields and call notifyDataSetChanged, after which onBindViewHolder pushes the user info
 * and medals into the one UserHolder, and bindUserInfo also loads the app grid. The context
 * captured in onCreateViewHolder is shared by the holder's binding code, so binding relies on a
 * holder having been created first. Clicks on the avatar, login area and settings icon are
 * forwarded to an optional OnClickListener.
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
import com.bumptech.glide.Glide;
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

public class MineUserAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onCreateViewHolder from the parent view; the holder uses it for inflating medals,
     * Glide loads, the grid layout manager and the account-type lookup.
     */
    private Context context;
    private OnClickListener mListener;
    private UserInfo userInfoBean;
    private List<WearingMedalBean> wearingMedalList = new ArrayList<>();
    /**
     * Replaced by a new instance on every bindUserInfo call.
     */
    private MineServiceTopAdapter adapter;
    private Activity activity;

    /**
     * Light apps for the grid; bindUserInfo may swap this for a sublist.
     */
    private List<LightAppBean> list = new ArrayList<>();

    public MineUserAdapter(Activity activity) {
        this.activity = activity;
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A SingleLayoutHelper lays out one item, which matches getItemCount returning 1.
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        return singleLayoutHelper;
    }


    public void setUserInfoBean(UserInfo userInfoBean) {
        this.userInfoBean = userInfoBean;
        notifyDataSetChanged();
    }

    public void setWearingMedalList(List<WearingMedalBean> list) {
        wearingMedalList = list;
        notifyDataSetChanged();
    }

    public void setList(List<LightAppBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only UserHolder instances are bound, and onCreateViewHolder produces no other type.
        if (holder instanceof UserHolder) {
            UserHolder userHolder = (UserHolder) holder;
            userHolder.bindUserInfo(userInfoBean);
            userHolder.bindWearingMedals(wearingMedalList);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_user_item, parent, false);
        return new UserHolder(view);
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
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
        ImageView iv_icon;
        @BindView(R.id.tv_item_phone)
        TextView authLevelTv;
        @BindView(R.id.rl_to_login)
        RelativeLayout rl_to_login;
        @BindView(R.id.mine_setting_iv)
        ImageView iv_setting;
        @BindView(R.id.recycler)
        RecyclerView recyclerView;


        public UserHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Applied once per holder; the name is drawn bold through the paint without a bold
            // typeface.
            nameTv.getPaint().setFakeBoldText(true);
        }

        private void onAvatarClick(View v) {
            // Each click handler does nothing while no listener is set.
            if (mListener != null) {
                mListener.onAvatarClick();
            }
        }

        private void onLoginClick(View v) {
            if (mListener != null) {
                mListener.onLoginClick();
            }
        }

        private void onSettingClick(View v) {
            if (mListener != null) {
                mListener.onSettingClick();
            }
        }

        /**
         * Masks by length, keeping a short prefix and everything past a fixed cut: "abc" becomes
         * "*bc", "abcd" becomes "a**d", "abcdef" becomes "a***f", and "abcdefgh" becomes
         * "ab****gh"; input that StringUtils.isEmpty rejects yields "".
         */
        private String maskString(String str) {
            if (StringUtils.isEmpty(str)) {
                return "";
            }
            if (str.length() <= 3) {
                return "*" + str.substring(1);
            }
            if (str.length() <= 4) {
                return str.substring(0, 1) + "**" + str.substring(3);
            }

            if (str.length() <= 6) {
                return str.substring(0, 1) + "***" + str.substring(5);
            }
            return str.substring(0, 2) + "****" + str.substring(6);

        }

        public void bindWearingMedals(List<WearingMedalBean> list) {
            LinearLayout medalLl = itemView.findViewById(R.id.wearing_medal_ll);
            // Clearing first makes each bind show exactly the current list rather than appending
            // to the old one; a null list leaves the row empty.
            medalLl.removeAllViews();
            for (int i = 0; list != null && i < list.size(); i++) {
                // Inflated with no parent, so the item's root layout params from XML are dropped
                // and addView supplies the LinearLayout defaults.
                View inflate = LayoutInflater.from(context).inflate(R.layout.mine_wearing_medal_item, null);
                ImageView scoreIv = inflate.findViewById(R.id.item_score_iv);
                //这里的占位图和错误图片用一张图就行
                RequestOptions options = new RequestOptions().placeholder(R.drawable.img_wearing_medal).error(R.drawable.img_wearing_medal);
                Glide.with(context).load(list.get(i).getMedalPic()).apply(options).into(scoreIv);
                medalLl.addView(inflate);
            }
        }


        public void bindUserInfo(UserInfo user) {
            if (user == null) {
                //未登录
                nameTv.setText("你好，请登录");
                authLevelTv.setText("登录后认证");
                // Clears any bitmap left by an earlier bind with a user, so that the default
                // header background shows.
                avatarIv.setImageBitmap(null);
                avatarIv.setBackgroundResource(R.drawable.defaut_header);
                iv_icon.setBackgroundResource(R.drawable.no_authentication);
            } else {
               // The account type picks the branch below that fills the name and label; a type
               // other than USER or MANAGER leaves both texts as they were.
               String type= CacheUtils.getAccountType(context);
                if (StringUtils.isEmpty(user.getHeadUrl())) {
                    avatarIv.setBackgroundResource(R.drawable.defaut_header);
                } else {
                    // The head URL is read as a local file path; when loading fails,
                    // setImageBitmap receives null.
                    Bitmap bitmap = loadBitmap(user.getHeadUrl());
                    avatarIv.setImageBitmap(bitmap);
                }
                iv_icon.setBackgroundResource(R.drawable.authentication);
                switch (type){
                    case "USER":
                        // A real name, when present, is shown masked; otherwise the username is
                        // shown as it is.
                        if (!StringUtils.isEmpty(user.getRealName())) {
                            nameTv.setText(maskString(user.getRealName()) + ",您好");
                        } else {
                            nameTv.setText(user.getUsername() + ",您好");
                        }
                        // Each known auth-level code gets its own label, and any other code reuses
                        // the RC01 label.
                        switch (user.getAuthLevel()) {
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
                        break;
                    case "MANAGER":
                        // Managers get a fixed string resource as the label, and the department
                        // name as the title when one is present.
                        authLevelTv.setText(activity.getResources().getString(R.string.social_credit_code_certification));
                        if (!StringUtils.isEmpty(user.getDeptName())) {
                            nameTv.setText(user.getDeptName());
                        }
                        break;
                }

            }

            // Reattached on every bind; the handlers read mListener only when clicked, so a later
            // setListener still takes effect.
            avatarIv.setOnClickListener(this::onAvatarClick);
            rl_to_login.setOnClickListener(this::onLoginClick);
            iv_setting.setOnClickListener(this::onSettingClick);

            // A new four-column manager is set on each bind; with at most four items the grid
            // fills a single row.
            GridLayoutManager grid = new GridLayoutManager(context, 4);
            recyclerView.setLayoutManager(grid);

            // This replaces the list field with a view of its first four items, still backed by the
            // list given to setList, so later binds also see at most four items.
            if (list.size() > 4) {
                list = list.subList(0, 4);
            }

            // A new adapter receives the possibly trimmed list on each bind instead of the
            // previous one being updated.
            adapter = new MineServiceTopAdapter(list, activity);
            recyclerView.setAdapter(adapter);

        }
    }

    public interface OnClickListener {
        void onAvatarClick();

        void onLoginClick();

        void onSettingClick();
    }


    /**
     * Opens the path as a file and decodes it; a missing file or read error prints the stack trace
     * and returns null, and decodeStream also returns null for undecodable data. The
     * try-with-resources closes the stream in every case.
     */
    public static Bitmap loadBitmap(String file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
