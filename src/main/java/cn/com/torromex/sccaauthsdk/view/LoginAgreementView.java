/*
 * Text view for the login agreement line. It reads its text from a string resource and makes the
 * two agreement titles clickable. A tap on either title opens UseragreementActivity, with that
 * title and its URL as the extras "title" and "url".
 */
package cn.com.torromex.sccaauthsdk.view;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.activity.UseragreementActivity;
import cn.com.torromex.sccaauthsdk.conf.SccaAuthConfig;

/**
 * 默认登录协议：我已阅读并同意《用户服务协议》和《隐私协议》，两处可点开协议页
 */
public class LoginAgreementView extends android.widget.TextView {

    public LoginAgreementView(Context context) {
        super(context);
        String text = context.getString(R.string.login_agreement_text);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        link(builder, text, "《用户服务协议》", SccaAuthConfig.USER_AGREE_URL);
        link(builder, text, "《隐私协议》", SccaAuthConfig.POLICY_AGREE_URL);
        setText(builder);
        setTextSize(12);
        // Without LinkMovementMethod the ClickableSpans get no touch events and the titles would
        // not respond.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void link(SpannableStringBuilder builder, String text, String title, String url) {
        // Only the first occurrence of the title is linked. The resource text must contain the
        // exact title: indexOf returns -1 otherwise, and setSpan rejects a negative start with an
        // IndexOutOfBoundsException.
        int start = text.indexOf(title);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), UseragreementActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Links use the 0088ff color resource without the default underline.
                ds.setColor(getResources().getColor(R.color.text_color_0088ff));
                ds.setUnderlineText(false);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
