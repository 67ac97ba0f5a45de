/*
 * Wires a statistics screen's views into its activity. The constructor looks up two range tabs,
 * three line charts and three text views in the given root view and stores them on the target. It
 * routes clicks on both tabs to the target's single onClick. unbind reverses this, may run only
 * once, and leaves the target's view fields null.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.syvano.wxkd.courier.R;

public class StatisticsActivity_ViewBinding<T extends StatisticsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept here, apart from the target's field, so unbind can still detach the listener after it has
   * nulled the target's references.
   */
  private View recentWeekView;

  private View recentMonthView;

  @UiThread
  public StatisticsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so a layout without the tab fails at bind time rather
    // than later with a null field.
    view = Utils.findRequiredView(source, R.id.tv_recent_week, "field 'tvRecentWeek' and method 'onClick'");
    target.tvRecentWeek = Utils.castView(view, R.id.tv_recent_week, "field 'tvRecentWeek'", TextView.class);
    recentWeekView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled.
    // Both tabs call the same handler, which receives the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recent_month, "field 'tvRecentMonth' and method 'onClick'");
    target.tvRecentMonth = Utils.castView(view, R.id.tv_recent_month, "field 'tvRecentMonth'", TextView.class);
    recentMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // List order sets the pairing by index: position 0 is order quantity, 1 income and 2
    // commission, matching textViewList below. Reordering one list without the other mismatches
    // charts and labels.
    target.lineChartList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.line_chart_order_quantity, "field 'lineChartList'", LineChart.class),
        Utils.findRequiredViewAsType(source, R.id.line_chart_income, "field 'lineChartList'", LineChart.class),
        Utils.findRequiredViewAsType(source, R.id.line_chart_incoming_commission, "field 'lineChartList'", LineChart.class));
    target.textViewList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_order_quantity, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'textViewList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_incoming_commission, "field 'textViewList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the already cleared view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvRecentWeek = null;
    target.tvRecentMonth = null;
    target.lineChartList = null;
    target.textViewList = null;

    recentWeekView.setOnClickListener(null);
    recentWeekView = null;
    recentMonthView.setOnClickListener(null);
    recentMonthView = null;

    this.target = null;
  }
}
