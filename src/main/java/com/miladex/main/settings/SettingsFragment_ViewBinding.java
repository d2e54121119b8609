/*
 * Binds SettingsFragment's view fields and click handlers to a view hierarchy, and later undoes
 * that binding. The constructor looks up each id in source, casts it to the field's type and
 * assigns it to the fragment. For ids with a handler it also keeps the view and installs a
 * debouncing listener that calls the fragment method. unbind may run once: it clears every field,
 * detaches each listener and drops the fragment reference.
 */
package com.miladex.main.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.miladex.view.AboutItem;

import net.cybrook.trackview.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private SettingsFragment target;

  /**
   * Kept only for views that received a listener, so unbind can detach exactly those.
   */
  private View resolutionView;
  private View sendResolutionView;
  private View minBandwidthView;
  private View configView;
  private View scanView;
  private View actionView;
  private View whitelistOkView;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // Stored so unbind can reach the fragment later; the listeners instead capture the final
    // parameter.
    this.target = target;

    // Reused for each id that needs both a field and a listener.
    View view;
    target._scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field '_scroll'", ScrollView.class);
    // Found and cast in two steps because the raw view is also kept and given a listener; fields
    // without handlers use the one-step typed lookup. The description string names the field and
    // method for the lookup's error message.
    view = Utils.findRequiredView(source, R.id.resolution_cb, "field '_resolutionCb' and method 'onResolutionClick'");
    target._resolutionCb = Utils.castView(view, R.id.resolution_cb, "field '_resolutionCb'", CheckedTextRow.class);
    resolutionView = view;
    // The debouncing listener filters rapid repeat taps before forwarding the click to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResolutionClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_resolution_cb, "field '_sendResolutionCb' and method 'onSendResolutionClick'");
    target._sendResolutionCb = Utils.castView(view, R.id.send_resolution_cb, "field '_sendResolutionCb'", CheckedTextRow.class);
    sendResolutionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendResolutionClick();
      }
    });
    target._recordMp4Cb = Utils.findRequiredViewAsType(source, R.id.record_mp4, "field '_recordMp4Cb'", CheckedTextRow.class);
    target._dualVoiceCb = Utils.findRequiredViewAsType(source, R.id.dual_voice, "field '_dualVoiceCb'", CheckedTextRow.class);
    target._dualVideoCb = Utils.findRequiredViewAsType(source, R.id.dual_video, "field '_dualVideoCb'", CheckedTextRow.class);
    view = Utils.findRequiredView(source, R.id.min_bandwidth, "field '_minBandwidthCb' and method 'onMinBandwidthClick'");
    target._minBandwidthCb = Utils.castView(view, R.id.min_bandwidth, "field '_minBandwidthCb'", CheckedTextRow.class);
    minBandwidthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinBandwidthClick();
      }
    });
    target._autoAcceptCb = Utils.findRequiredViewAsType(source, R.id.auto_accept, "field '_autoAcceptCb'", CheckedTextRow.class);
    target._broadcastingCb = Utils.findRequiredViewAsType(source, R.id.broadcasting, "field '_broadcastingCb'", CheckedTextRow.class);
    target._watcherCb = Utils.findRequiredViewAsType(source, R.id.watcher, "field '_watcherCb'", CheckedTextRow.class);
    target._vp9Cb = Utils.findRequiredViewAsType(source, R.id.vp9_cb, "field '_vp9Cb'", CheckedTextRow.class);
    target._monitorDeviceCb = Utils.findRequiredViewAsType(source, R.id.monitor_device_cb, "field '_monitorDeviceCb'", CheckedTextRow.class);
    view = Utils.findRequiredView(source, R.id.config_bt, "field '_configBt' and method 'onConfigClicked'");
    target._configBt = Utils.castView(view, R.id.config_bt, "field '_configBt'", AboutItem.class);
    configView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Handlers declared with a View parameter receive the clicked view; parameterless ones,
        // like the resolution and scan handlers, are called without it.
        target.onConfigClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_bt, "field '_scanBt' and method 'onScanClicked'");
    target._scanBt = Utils.castView(view, R.id.scan_bt, "field '_scanBt'", AboutItem.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanClicked();
      }
    });
    // The panel's own buttons were already wired by its constructor when the layout was inflated;
    // only the panel itself is bound here.
    target._rateDlg = Utils.findRequiredViewAsType(source, R.id.rate_dlg, "field '_rateDlg'", RateShareDialog.class);
    view = Utils.findRequiredView(source, R.id.action_bt, "field '_actionBt' and method 'onActionClicked'");
    target._actionBt = Utils.castView(view, R.id.action_bt, "field '_actionBt'", Button.class);
    actionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionClicked(p0);
      }
    });
    target._adsContainer = Utils.findRequiredViewAsType(source, R.id.ads_container, "field '_adsContainer'", InHouseAdsView.class);
    // Plain View fields need no cast, so the untyped required lookup is enough.
    target._promo = Utils.findRequiredView(source, R.id.promo_container, "field '_promo'");
    target._promoTitle = Utils.findRequiredViewAsType(source, R.id.news_title, "field '_promoTitle'", TextView.class);
    target._promoDetail = Utils.findRequiredViewAsType(source, R.id.news_detail, "field '_promoDetail'", TextView.class);
    target._whitelistTip = Utils.findRequiredView(source, R.id.whitelist_container, "field '_whitelistTip'");
    target._versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field '_versionTv'", TextView.class);
    // This id has a handler but no field, so the view is held only in whitelistOkView for
    // unbinding.
    view = Utils.findRequiredView(source, R.id.whitelist_ok_bt, "method 'onWhiteListClicked'");
    whitelistOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWhiteListClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // The field is read into a local and nulled before anything else, so a second unbind throws
    // here instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field lets the fragment outlive its old view hierarchy without holding on to
    // those views.
    target._scroll = null;
    target._resolutionCb = null;
    target._sendResolutionCb = null;
    target._recordMp4Cb = null;
    target._dualVoiceCb = null;
    target._dualVideoCb = null;
    target._minBandwidthCb = null;
    target._autoAcceptCb = null;
    target._broadcastingCb = null;
    target._watcherCb = null;
    target._vp9Cb = null;
    target._monitorDeviceCb = null;
    target._configBt = null;
    target._scanBt = null;
    target._rateDlg = null;
    target._actionBt = null;
    target._adsContainer = null;
    target._promo = null;
    target._promoTitle = null;
    target._promoDetail = null;
    target._whitelistTip = null;
    target._versionTv = null;

    // Each anonymous listener captures the fragment, so clearing them removes the link from the
    // old views back to it.
    resolutionView.setOnClickListener(null);
    resolutionView = null;
    sendResolutionView.setOnClickListener(null);
    sendResolutionView = null;
    minBandwidthView.setOnClickListener(null);
    minBandwidthView = null;
    configView.setOnClickListener(null);
    configView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    actionView.setOnClickListener(null);
    actionView = null;
    whitelistOkView.setOnClickListener(null);
    whitelistOkView = null;
  }
}
