/*
 * Builds list rows from OrgRegisterListViewInfo entries, each with an icon, a title, an HTML
 * description and a button whose id, text and listener come from the entry. The constructor gives
 * the list to ArrayAdapter for counting and keeps the same reference, so getView reads entries
 * from it directly. Each getView call inflates a fresh scca_org_register_lv row.
 */
package cn.com.torromex.sccaauthsdk.adaptor;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.OrgRegisterListViewInfo;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import java.util.List;

public class OrgRegisterListAdaptor extends ArrayAdapter {


    private List<OrgRegisterListViewInfo> list;

    public OrgRegisterListAdaptor(@NonNull Context context, int resource, List<OrgRegisterListViewInfo> list) {
        // The resource argument only reaches the superclass; getView always inflates
        // scca_org_register_lv.
        super(context, resource, list);
        this.list = list;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        OrgRegisterListViewInfo listViewInfo = list.get(position);
        View view= LayoutInflater.from(this.getContext()).inflate(R.layout.scca_org_register_lv, null);
        ImageView fruitImage=(ImageView) view.findViewById(R.id.img);
        TextView fruitName=(TextView) view.findViewById(R.id.title);
        TextView subTitle=(TextView)view.findViewById(R.id.desc);
        TextView tip=(TextView) view.findViewById(R.id.btn);
        // After this the button no longer has the id R.id.btn, so within the row it can only be
        // found by the entry's own id.
        tip.setId(listViewInfo.getBtnId());
        // Null or empty text keeps the label set in the layout.
        if (!TextUtils.isEmpty(listViewInfo.getBtnText())) {
            tip.setText(listViewInfo.getBtnText());
        }

        fruitImage.setImageResource(listViewInfo.getImageResourceId());
        fruitName.setText(listViewInfo.getTitle());
        // The description is parsed as HTML, so tags such as <b> are rendered rather than shown as
        // text.
        subTitle.setText(Html.fromHtml(listViewInfo.getDesc()));
        // Rows are never recycled, so a row with no listener cannot keep one from an earlier
        // entry.
        if (listViewInfo.getBtnOnClick() != null) {
            LogUtils.debug("设置点击事件");
            tip.setOnClickListener(listViewInfo.getBtnOnClick());
        }
        return view;
    }
}
