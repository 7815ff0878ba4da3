/*
 * A checkbox-like image button that keeps its own checked flag, starting as checked. Each click
 * flips the flag, then reports the new value to the listener if one is registered. setCheck
 * changes the flag without notifying the listener.
 */
package cn.com.torromex.sccaauthsdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/*

 *自定义checkbox

 */

@SuppressLint("AppCompatCustomView")

public class CheckBox extends ImageButton {



    private boolean mChecked = true;



    public void setCheck(boolean isCheck) {

        mChecked = isCheck;

    }



    public CheckBox(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();

    }



    public CheckBox(Context context) {

        super(context);

        init();

    }



    private void init() {



        //点击控件后实现类似checkbox功能

        setOnClickListener(view -> {

            // The flag is flipped before the listener runs, so the listener gets the new state.
            // Starting from the initial true, the first click reports false.
            mChecked = !mChecked;

            if (mOnCheckedChangeListener != null) {

                mOnCheckedChangeListener.onCheckedChanged((CheckBox) view, mChecked);

            }

        });



    }



    private OnCheckedChangeListener mOnCheckedChangeListener;



    /*

     * 暴露接口方法，操作完控件进行回调

     */

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {

        this.mOnCheckedChangeListener = listener;

    }



    public interface OnCheckedChangeListener {

        void onCheckedChanged(CheckBox view, boolean isChecked);

    }

}
