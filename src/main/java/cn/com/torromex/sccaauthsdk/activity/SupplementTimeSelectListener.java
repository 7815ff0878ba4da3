package cn.com.torromex.sccaauthsdk.activity;

import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * Holds the activity and the text view a picked time belongs to, both fixed at construction.
 */
public final class SupplementTimeSelectListener implements OnTimeSelectListener {
	
	public final SupplementActivity supplementActivity;
	public final TextView timeTextView;

	
	public SupplementTimeSelectListener(SupplementActivity supplementActivity, TextView timeTextView) {
		this.supplementActivity = supplementActivity;
		this.timeTextView = timeTextView;

	}

	@Override
	public void onTimeSelect(java.util.Date date, android.view.View v) {
		timeTextView.setText(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(date));
	}
}
