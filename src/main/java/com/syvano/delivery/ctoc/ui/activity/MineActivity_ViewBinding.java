/*
 * Binds MineActivity's layout to the activity. The constructor looks up six display views and
 * stores them straight into fields of the target. It then looks up twelve clickable rows and sends
 * every one of them to the single target.onClick(View). The binder keeps its own references to
 * those rows so unbind() can detach their listeners. Binding needs the views to exist in source
 * already, and unbind() may run only once: a second call throws.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  /**
   * Activity being bound. unbind() sets it to null, and that null is also how a second unbind() is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind() can remove this view's click listener; the same holds for each of the
   * other View fields below.
   */
  private View tvItemWalletView;

  private View tvItemBelongSiteView;

  private View tvItemModifyPwdView;

  private View tvItemUnregisterView;

  private View tvItemAboutUsView;

  private View tvLogoutView;

  private View rlMoneyUsableView;

  private View rlMoneyFrozenView;

  private View tvItemDriverIdsView;

  private View tvItemPromotingEventView;

  private View tvItemRiderActionView;

  private View tvItemMerchantPromotionView;

  /**
   * Each lookup searches the source hierarchy and throws IllegalStateException when the id is
   * absent, with the quoted field or method description in the message. So a layout missing any of
   * these ids fails here rather than at first use.
   */
  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Looks up and casts in one step; a view with this id that is not a TextView makes the cast
    // fail with an exception that names mTVMineInfo.
    target.mTVMineInfo = Utils.findRequiredViewAsType(source, R.id.tv_mine_info, "field 'mTVMineInfo'", TextView.class);
    target.mTVMoneyUsable = Utils.findRequiredViewAsType(source, R.id.tv_money_usable, "field 'mTVMoneyUsable'", TextView.class);
    target.mTVMoneyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_money_frozen, "field 'mTVMoneyFrozen'", TextView.class);

    target.mTVSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTVSite'", TextView.class);
    target.mTvWorkStatus = Utils.findRequiredViewAsType(source, R.id.text_work_status, "field 'mTvWorkStatus'", TextView.class);
    target.mSwitchWorkStatus = Utils.findRequiredViewAsType(source, R.id.work_status_value, "field 'mSwitchWorkStatus'", Switch.class);

    // The one local variable is reused for each clickable view, so each value is copied into its
    // own field before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.tv_item_wallet, "method 'onClick'");
    tvItemWalletView = view;
    // The debouncing listener ignores further clicks until its re-enable runnable has run on the
    // main thread, so a fast double tap on a row reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve rows share this handler and pass the clicked view, so the view's id is the
        // only thing that tells the rows apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_belong_site, "method 'onClick'");
    tvItemBelongSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_modify_pwd, "method 'onClick'");
    tvItemModifyPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_unregister, "method 'onClick'");
    tvItemUnregisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_about_us, "method 'onClick'");
    tvItemAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_usable, "method 'onClick'");
    rlMoneyUsableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_frozen, "method 'onClick'");
    rlMoneyFrozenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_item_driver_ids, "method 'onClick'");
    tvItemDriverIdsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_item_promoting_event, "method 'onClick'");
    tvItemPromotingEventView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_rider_action, "method 'onClick'");
    tvItemRiderActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_merchant_promotion, "method 'onClick'");
    tvItemMerchantPromotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled as the final step, so a null here means an earlier unbind() completed.
    // A repeat call then fails at once instead of reaching the already-null view fields below with
    // a NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // From here on the activity's view fields are null, so code that runs after unbind() and
    // touches them will throw.
    target.mTVMineInfo = null;
    target.mTVMoneyUsable = null;
    target.mTVMoneyFrozen = null;

    target.mTVSite = null;
    target.mTvWorkStatus = null;
    target.mSwitchWorkStatus = null;

    // Removing the listener matters because each anonymous listener captures target; a view
    // outliving the binder would otherwise keep the activity reachable.
    tvItemWalletView.setOnClickListener(null);
    tvItemWalletView = null;
    tvItemBelongSiteView.setOnClickListener(null);
    tvItemBelongSiteView = null;
    tvItemModifyPwdView.setOnClickListener(null);
    tvItemModifyPwdView = null;
    tvItemUnregisterView.setOnClickListener(null);
    tvItemUnregisterView = null;
    tvItemAboutUsView.setOnClickListener(null);
    tvItemAboutUsView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    rlMoneyUsableView.setOnClickListener(null);
    rlMoneyUsableView = null;
    rlMoneyFrozenView.setOnClickListener(null);
    rlMoneyFrozenView = null;

    tvItemDriverIdsView.setOnClickListener(null);
    tvItemDriverIdsView = null;


    tvItemPromotingEventView.setOnClickListener(null);
    tvItemPromotingEventView = null;

    tvItemRiderActionView.setOnClickListener(null);
    tvItemRiderActionView = null;
    tvItemMerchantPromotionView.setOnClickListener(null);
    tvItemMerchantPromotionView = null;

    this.target = null;
  }
}
