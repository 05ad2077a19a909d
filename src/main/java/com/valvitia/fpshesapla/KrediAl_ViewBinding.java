/*
 * Connects KrediAl's five purchase buttons to its fields and click methods, and undoes that on
 * unbind. The constructor looks up each button by id in the source view, stores it in the
 * activity's field, and attaches a listener that forwards clicks to the matching Buy method. It
 * keeps its own reference to each view, so unbind can detach the listeners after the activity
 * fields are cleared.
 */
package com.valvitia.fpshesapla;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class KrediAl_ViewBinding implements Unbinder {
  private KrediAl target;

  private View beskrediClick;

  private View onkrediClick;

  private View yirmikrediClick;

  private View ellikrediClick;

  private View yuzkrediClick;

  @UiThread
  public KrediAl_ViewBinding(KrediAl target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set when
    // binding happens.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KrediAl_ViewBinding(final KrediAl target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view is not a Button. The debouncing listener drops further clicks until the main thread
    // runs the reset it posts after a click.
    view = Utils.findRequiredView(source, R.id.beskredi, "field 'beskredi'");
    target.beskredi = Utils.castView(view, R.id.beskredi, "field 'beskredi'", Button.class);
    beskrediClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buybeskredi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.onkredi, "field 'onkredi'");
    target.onkredi = Utils.castView(view, R.id.onkredi, "field 'onkredi'", Button.class);
    onkrediClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buyonkredi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yirmikredi, "field 'yirmikredi'");
    target.yirmikredi = Utils.castView(view, R.id.yirmikredi, "field 'yirmikredi'", Button.class);
    yirmikrediClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buyyirmikredi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ellikredi, "field 'ellikredi'");
    target.ellikredi = Utils.castView(view, R.id.ellikredi, "field 'ellikredi'", Button.class);
    ellikrediClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buyellikredi(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yuzkredi, "field 'yuzkredi'");
    target.yuzkredi = Utils.castView(view, R.id.yuzkredi, "field 'yuzkredi'", Button.class);
    yuzkrediClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.Buyyuzkredi(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KrediAl target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beskredi = null;
    target.onkredi = null;
    target.yirmikredi = null;
    target.ellikredi = null;
    target.yuzkredi = null;

    // Listeners are detached through the saved views, since the activity fields were set to null
    // just above.
    beskrediClick.setOnClickListener(null);
    beskrediClick = null;
    onkrediClick.setOnClickListener(null);
    onkrediClick = null;
    yirmikrediClick.setOnClickListener(null);
    yirmikrediClick = null;
    ellikrediClick.setOnClickListener(null);
    ellikrediClick = null;
    yuzkrediClick.setOnClickListener(null);
    yuzkrediClick = null;
  }
}
