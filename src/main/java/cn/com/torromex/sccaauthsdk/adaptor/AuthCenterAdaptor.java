/*
 * Builds list rows for AuthCenterData items. The ArrayAdapter superclass holds the list and the
 * count, and getView fills the layout given to the constructor with the image, title and subtitle
 * of the item at each position.
 */
package cn.com.torromex.sccaauthsdk.adaptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.torromex.sccaauthsdk.R;
import cn.com.torromex.sccaauthsdk.domain.AuthCenterData;
import cn.com.torromex.sccaauthsdk.utils.LogUtils;

import java.util.List;

public class AuthCenterAdaptor extends ArrayAdapter<AuthCenterData> {


    private int resourceId;
    private List<AuthCenterData> dataList;

    public AuthCenterAdaptor(Context context, int textViewResourceId, List<AuthCenterData> objects) {
        super(context, textViewResourceId, objects);
        // getView uses this one layout for every row, so it must contain views with the ids img,
        // title and subTitle; if one is missing, findViewById returns null and its setter throws.
        resourceId=textViewResourceId;
        dataList=objects;

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        AuthCenterData authCenterData = getItem(position);//获取当前项的数据
        // A new row is inflated on every call and convertView is never reused. Because the parent
        // passed is null, the layout_ attributes on the XML root are not applied.
        View view= LayoutInflater.from(getContext()).inflate(resourceId,null);
        ImageView fruitImage=(ImageView) view.findViewById(R.id.img);
        TextView fruitName=(TextView) view.findViewById(R.id.title);
        TextView subTitle=(TextView)view.findViewById(R.id.subTitle);
        TextView tip=(TextView) view.findViewById(R.id.btn);

        // A null entry at this position makes getItem return null, and this line then throws
        // NullPointerException.
        fruitImage.setImageResource(authCenterData.getImgResId());
        fruitName.setText(authCenterData.getTitle());
        subTitle.setText(authCenterData.getSubTitle());
        LogUtils.debug("渲染组件");
        return view;
    }
}
