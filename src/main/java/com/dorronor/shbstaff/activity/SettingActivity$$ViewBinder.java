/*
 * Connects SettingActivity's view fields to the views in its layout, sends their clicks to its
 * onClick, and undoes both on request. bind looks up each id through the Finder, casts the view to
 * the field's type and assigns it. For the twelve clickable views it also keeps the View in an
 * InnerUnbinder and sets a DebouncingOnClickListener that calls target.onClick. The returned
 * InnerUnbinder is the only record of those views, so unbind must be called on that same object.
 * unbind removes the listeners, nulls all seventeen fields and may run only once.
 */
package com.dorronor.shbstaff.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dorronor.shbstaff.R;

/**
 * T is bounded by SettingActivity so the binder can write the activity's package-private view
 * fields and call its onClick directly.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ViewBinder<T> {
  /**
   * The unbinder is created before any lookup so each clickable view can be recorded as soon as it
   * is found. A missing id stops bind partway, leaving earlier fields set and no unbinder
   * returned.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with an error that includes this description when the id is absent,
    // so the text names both the field and the click method that depend on the view.
    view = finder.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onClick'");
    target.titleBack = finder.castView(view, R.id.title_back, "field 'titleBack'");
    unbinder.titleBackView = view;
    // The listener forwards to the activity's single onClick, which tells the views apart by id.
    // Debouncing suppresses a rapid repeat click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleName has no click handler, so its view is not kept in the unbinder; unbind only nulls
    // the field.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.remind, "field 'remind' and method 'onClick'");
    target.remind = finder.castView(view, R.id.remind, "field 'remind'");
    unbinder.remindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vibrator, "field 'vibrator' and method 'onClick'");
    target.vibrator = finder.castView(view, R.id.vibrator, "field 'vibrator'");
    unbinder.vibratorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.warning_layout, "field 'warningLayout' and method 'onClick'");
    target.warningLayout = finder.castView(view, R.id.warning_layout, "field 'warningLayout'");
    unbinder.warningLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_update, "field 'checkUpdate' and method 'onClick'");
    target.checkUpdate = finder.castView(view, R.id.check_update, "field 'checkUpdate'");
    unbinder.checkUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exit_login, "field 'exitLogin' and method 'onClick'");
    target.exitLogin = finder.castView(view, R.id.exit_login, "field 'exitLogin'");
    unbinder.exitLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views are display-only, like titleName, so they get no listener and no unbinder
    // slot.
    target.settingSeekbar = finder.castView(finder.findRequiredView(source, R.id.setting_seekbar, "field 'settingSeekbar'"), R.id.setting_seekbar, "field 'settingSeekbar'");
    target.volumeNum = finder.castView(finder.findRequiredView(source, R.id.volume_num, "field 'volumeNum'"), R.id.volume_num, "field 'volumeNum'");
    target.version = finder.castView(finder.findRequiredView(source, R.id.version, "field 'version'"), R.id.version, "field 'version'");
    target.workStatus = finder.castView(finder.findRequiredView(source, R.id.work_status, "field 'workStatus'"), R.id.work_status, "field 'workStatus'");
    view = finder.findRequiredView(source, R.id.speech, "field 'speech' and method 'onClick'");
    target.speech = finder.castView(view, R.id.speech, "field 'speech'");
    unbinder.speechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.what_speech, "field 'whatSpeech' and method 'onClick'");
    target.whatSpeech = finder.castView(view, R.id.what_speech, "field 'whatSpeech'");
    unbinder.whatSpeechView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.r_protocol, "field 'rProtocol' and method 'onClick'");
    target.rProtocol = finder.castView(view, R.id.r_protocol, "field 'rProtocol'");
    unbinder.rProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.r_yinsi, "field 'rYinsi' and method 'onClick'");
    target.rYinsi = finder.castView(view, R.id.r_yinsi, "field 'rYinsi'");
    unbinder.rYinsiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.xiaoxi, "field 'xiaoxi' and method 'onClick'");
    target.xiaoxi = finder.castView(view, R.id.xiaoxi, "field 'xiaoxi'");
    unbinder.xiaoxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.r_zhuxiao, "field 'r_zhuxiao' and method 'onClick'");
    target.r_zhuxiao = finder.castView(view, R.id.r_zhuxiao, "field 'r_zhuxiao'");
    unbinder.rZhuxiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The caller must keep this object to clear the bindings later; a second bind creates a
    // separate unbinder.
    return unbinder;
  }

  /**
   * Subclasses can override this to supply their own InnerUnbinder, for example one that clears
   * extra bindings in unbind(T).
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and every view that received a click listener, so those listeners can
   * be removed without looking the views up again.
   */
  protected static class InnerUnbinder<T extends SettingActivity> implements Unbinder {
    /**
     * Set to null once unbinding has run; that null value is the "already cleared" marker.
     */
    private T target;

    View titleBackView;

    View remindView;

    View vibratorView;

    View warningLayoutView;

    View checkUpdateView;

    View exitLoginView;

    View speechView;

    View whatSpeechView;

    View rProtocolView;

    View rYinsiView;

    View xiaoxiView;

    View rZhuxiaoView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * final so subclasses cannot skip the cleared-state check; they extend unbind(T) instead.
     */
    @Override
    public final void unbind() {
      // A second call throws IllegalStateException instead of silently running on a null target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Removes each stored listener and then nulls the matching field, so no click can reach the
     * activity after this. Fields without listeners are only nulled.
     */
    protected void unbind(T target) {
      titleBackView.setOnClickListener(null);
      target.titleBack = null;
      target.titleName = null;
      remindView.setOnClickListener(null);
      target.remind = null;
      vibratorView.setOnClickListener(null);
      target.vibrator = null;
      warningLayoutView.setOnClickListener(null);
      target.warningLayout = null;
      checkUpdateView.setOnClickListener(null);
      target.checkUpdate = null;
      exitLoginView.setOnClickListener(null);
      target.exitLogin = null;
      target.settingSeekbar = null;
      target.volumeNum = null;
      target.version = null;
      target.workStatus = null;
      speechView.setOnClickListener(null);
      target.speech = null;
      whatSpeechView.setOnClickListener(null);
      target.whatSpeech = null;
      rProtocolView.setOnClickListener(null);
      target.rProtocol = null;
      rYinsiView.setOnClickListener(null);
      target.rYinsi = null;
      xiaoxiView.setOnClickListener(null);
      target.xiaoxi = null;
      rZhuxiaoView.setOnClickListener(null);
      target.r_zhuxiao = null;
    }
  }
}
