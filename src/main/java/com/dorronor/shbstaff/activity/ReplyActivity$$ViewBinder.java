/*
 * Wires ReplyActivity's view fields to the views found in a layout source and returns an object
 * that later clears them again. bind looks up each required id through the Finder and casts it
 * into the matching target field. For the back button and the confirm button it also attaches a
 * click listener that forwards to target.onClick, and it stores those two views in the unbinder so
 * the listeners can be removed later. createUnbinder supplies that unbinder, and
 * InnerUnbinder.unbind may run only once: it clears listeners and fields, then drops the target so
 * a second call throws.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.widget.GridViewForScrollView;

public class ReplyActivity$$ViewBinder<T extends ReplyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each view that gets a listener can be
    // recorded in it as binding proceeds.
    ReplyActivity$$ViewBinder.InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string goes into the Finder's error if the id is missing or has the wrong
    // type; it names both the field and the click method that depend on this view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    // Kept here so unbind can still reach the view to remove its listener after target.titleBack
    // has been set to null.
    unbinder.titleBackView = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onClick, so a rapid
    // double tap leads to a single call; onClick tells the two buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one step, and nothing is recorded in the
    // unbinder for them.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.replyContentEt = finder.castView(finder.findRequiredView(source, R.id.reply_content, "field 'replyContentEt'"), R.id.reply_content, "field 'replyContentEt'");
    view = finder.findRequiredView(source, R.id.confirm_reply, "field 'confirmReply' and method 'onClick'");
    target.confirmReply = finder.castView(view, R.id.confirm_reply, "field 'confirmReply'");
    unbinder.confirmReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.evaluationHead = finder.castView(finder.findRequiredView(source, R.id.evaluation_head, "field 'evaluationHead'"), R.id.evaluation_head, "field 'evaluationHead'");
    target.evaluationName = finder.castView(finder.findRequiredView(source, R.id.evaluation_name, "field 'evaluationName'"), R.id.evaluation_name, "field 'evaluationName'");
    target.evaluationTime = finder.castView(finder.findRequiredView(source, R.id.evaluation_time, "field 'evaluationTime'"), R.id.evaluation_time, "field 'evaluationTime'");
    target.evaluationContent = finder.castView(finder.findRequiredView(source, R.id.evaluation_content, "field 'evaluationContent'"), R.id.evaluation_content, "field 'evaluationContent'");
    target.evaluationStar = finder.castView(finder.findRequiredView(source, R.id.evaluation_star, "field 'evaluationStar'"), R.id.evaluation_star, "field 'evaluationStar'");
    target.progressWheel = finder.castView(finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'"), R.id.progress_wheel, "field 'progressWheel'");
    target.commentPics = finder.castView(finder.findRequiredView(source, R.id.comment_pics, "field 'commentPics'"), R.id.comment_pics, "field 'commentPics'");
    return unbinder;
  }

  /**
   * Overridable factory, so a subclass of this binder can supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound target and the two views with listeners until unbind releases them.
   */
  protected static class InnerUnbinder<T extends ReplyActivity> implements Unbinder {
    private T target;

    View titleBackView;

    View confirmReplyView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A null target marks an unbind that has already run, so a second call throws instead of
      // clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes the listeners from the stored views first, then nulls every field that bind set, in
     * the same order.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      target.replyContentEt = null;
      confirmReplyView.setOnClickListener(null);
      target.confirmReply = null;
      target.evaluationHead = null;
      target.evaluationName = null;
      target.evaluationTime = null;
      target.evaluationContent = null;
      target.evaluationStar = null;
      target.progressWheel = null;
      target.commentPics = null;
    }
  }
}
