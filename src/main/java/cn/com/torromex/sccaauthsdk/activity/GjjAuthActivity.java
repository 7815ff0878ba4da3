/*
 * Housing fund verification form. The list of fund centres is fetched when the screen opens and
 * becomes a selector. submit sends the chosen centre's area code together with the account number
 * and the cached user details.
 */
package cn.com.torromex.sccaauthsdk.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import org.json.JSONArray;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;
import cn.com.torromex.sccaauthsdk.domain.LoginUserInfo;
import cn.com.torromex.sccaauthsdk.utils.CacheUtils;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthApi;
import cn.com.torromex.sccaauthsdk.utils.SccaAuthSdkUtils;

/**
 * 公积金认证：选择公积金中心，填写公积金账号，认证后返回 600
 */
public class GjjAuthActivity extends SccaFormActivity {
    /**
     * Area codes are stored in the same order as the selector names, so the selected position
     * indexes straight into this list.
     */
    private final java.util.List<String> areaCodes = new java.util.ArrayList<>();
    private Spinner area;
    private EditText gjjNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initForm(R.string.gjj_auth);
        gjjNo = field("请输入公积金账号", null);
        SccaAuthApi.fetchGjjArea(this, then(result -> {
            JSONArray data = result.optJSONArray("data");
            // A missing data array gives zero names and leaves the code list empty.
            String[] names = new String[data == null ? 0 : data.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = data.optJSONObject(i).optString("name");
                areaCodes.add(data.optJSONObject(i).optString("areaCode"));
            }
            // The selector exists only after the fetch succeeds, so area stays null until then.
            area = select(names);
        }));
    }

    @Override
    protected void submit() {
        LoginUserInfo user = CacheUtils.getLoginUserInfo(this);
        // Does nothing until the centre list has loaded with at least one entry and the account
        // field is filled.
        if (area == null || areaCodes.isEmpty() || !SccaAuthSdkUtils.checkEditTextEmpty(this, gjjNo)) {
            return;
        }
        // A cached login user must exist here, since its getters are called directly.
        SccaAuthApi.gjjAuth(this, user.getRealName(), user.getIdNumber(), areaCodes.get(area.getSelectedItemPosition()),
                user.getPhoneNumber(), text(gjjNo), then(r -> done(SccaAuthConfig.AUTH_REAL_REQUEST_RESULT_CODE)));
    }
}
