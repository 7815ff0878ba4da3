/*
 * Links the photo browser's widgets to its fields by looking each one up by id in the given root
 * view, and clears them again on unbind. The constructor is marked to run on the UI thread after
 * the layout exists. Every lookup is required, so a missing id or a view of the wrong type throws
 * at bind time instead of leaving a null field. unbind forgets the target first and then nulls
 * each field, so a second call throws.
 */
package com.eldero.android.product.component.photobrowse;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldero.android.product.R;
import com.eldero.android.product.widget.TopToolBar;

public class PhotoBrowseActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; it becomes null after unbinding, which is how a
   * repeated unbind is detected.
   */
  private PhotoBrowseActivity target;

  @UiThread
  public PhotoBrowseActivity_ViewBinding(PhotoBrowseActivity target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the view is missing or
    // has another type.
    target.mTopToolBar = Utils.findRequiredViewAsType(source, R.id.top_toolbar, "field 'mTopToolBar'", TopToolBar.class);
    target.commentr1 = Utils.findRequiredViewAsType(source, R.id.commentr1, "field 'commentr1'", RelativeLayout.class);
    target.picbuttom = Utils.findRequiredViewAsType(source, R.id.picture_bottom, "field 'picbuttom'", RelativeLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.picture_viewPager, "field 'viewPager'", ViewPager.class);
    target.picture_comment = Utils.findRequiredViewAsType(source, R.id.picture_comment, "field 'picture_comment'", Button.class);
    target.commentNumTxt = Utils.findRequiredViewAsType(source, R.id.comment_num_txt, "field 'commentNumTxt'", TextView.class);
    target.picture_down = Utils.findRequiredViewAsType(source, R.id.picture_down, "field 'picture_down'", Button.class);
    target.picture_collect = Utils.findRequiredViewAsType(source, R.id.picture_collect, "field 'picture_collect'", Button.class);
    target.picture_share = Utils.findRequiredViewAsType(source, R.id.picture_share, "field 'picture_share'", Button.class);
    target.picture_title = Utils.findRequiredViewAsType(source, R.id.picture_title, "field 'picture_title'", TextView.class);
    target.picture_text = Utils.findRequiredViewAsType(source, R.id.picture_text, "field 'picture_text'", TextView.class);
    target.picture_count = Utils.findRequiredViewAsType(source, R.id.picture_count, "field 'picture_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoBrowseActivity target = this.target;
    // A second unbind fails loudly instead of quietly clearing an already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops holding the activity as soon as unbinding
    // starts.
    this.target = null;

    // Dropping each view reference lets the activity's views be released once it is gone.
    target.mTopToolBar = null;
    target.commentr1 = null;
    target.picbuttom = null;
    target.viewPager = null;
    target.picture_comment = null;
    target.commentNumTxt = null;
    target.picture_down = null;
    target.picture_collect = null;
    target.picture_share = null;
    target.picture_title = null;
    target.picture_text = null;
    target.picture_count = null;
  }
}
