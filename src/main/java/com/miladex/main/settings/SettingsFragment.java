/*
 * Settings screen fragment. SettingsFragment_ViewBinding assigns the fields below and routes
 * clicks to the annotated handlers. Once the view exists, the fragment fills in the resolution
 * labels, captions and app version. Each resolution row opens a single-choice dialog that stores
 * the picked index in ResolutionOptions and relabels the row, and the whitelist confirm button
 * hides its tip.
 */
package com.miladex.main.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.miladex.base.BaseFragment;
import com.miladex.base.ResolutionOptions;
import com.miladex.base.TrackViewApp;
import com.miladex.view.AboutItem;

import net.cybrook.trackview.R;

public class SettingsFragment extends BaseFragment {

    /**
     * Fields are package-private because the binding class in the same package writes them
     * directly; making them private would break its assignments.
     */
    @BindView(R.id.scroll)
    ScrollView _scroll;

    @BindView(R.id.resolution_cb)
    CheckedTextRow _resolutionCb;

    @BindView(R.id.send_resolution_cb)
    CheckedTextRow _sendResolutionCb;

    @BindView(R.id.record_mp4)
    CheckedTextRow _recordMp4Cb;

    @BindView(R.id.dual_voice)
    CheckedTextRow _dualVoiceCb;

    @BindView(R.id.dual_video)
    CheckedTextRow _dualVideoCb;

    @BindView(R.id.min_bandwidth)
    CheckedTextRow _minBandwidthCb;

    @BindView(R.id.auto_accept)
    CheckedTextRow _autoAcceptCb;

    @BindView(R.id.broadcasting)
    CheckedTextRow _broadcastingCb;

    @BindView(R.id.watcher)
    CheckedTextRow _watcherCb;

    @BindView(R.id.vp9_cb)
    CheckedTextRow _vp9Cb;

    @BindView(R.id.monitor_device_cb)
    CheckedTextRow _monitorDeviceCb;

    @BindView(R.id.config_bt)
    AboutItem _configBt;

    @BindView(R.id.scan_bt)
    AboutItem _scanBt;

    @BindView(R.id.rate_dlg)
    RateShareDialog _rateDlg;

    @BindView(R.id.action_bt)
    Button _actionBt;

    @BindView(R.id.ads_container)
    InHouseAdsView _adsContainer;

    @BindView(R.id.promo_container)
    View _promo;

    @BindView(R.id.news_title)
    TextView _promoTitle;

    @BindView(R.id.news_detail)
    TextView _promoDetail;

    @BindView(R.id.whitelist_container)
    View _whitelistTip;

    @BindView(R.id.version_tv)
    TextView _versionTv;

    @Override
    protected int getLayoutRes() {
        // Every id bound by the binding class must exist in this layout, since each lookup there
        // is a required one.
        return R.layout.fragment_settings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // false pairs with the resolution_cb row and true with send_resolution_cb, the same flags
        // the click handlers pass to pickResolution.
        _resolutionCb.setDetail(ResolutionOptions.getResolutionLabelFor(false));
        _sendResolutionCb.setDetail(ResolutionOptions.getResolutionLabelFor(true));
        _configBt.setText(R.string.config);
        _scanBt.setText(R.string.scan);
        _versionTv.setText(TrackViewApp.getVersionName());
    }

    @OnClick(R.id.resolution_cb)
    void onResolutionClick() {
        pickResolution(_resolutionCb, false);
    }

    @OnClick(R.id.send_resolution_cb)
    void onSendResolutionClick() {
        pickResolution(_sendResolutionCb, true);
    }

    /**
     * Stores the picked option for the caller or the non-caller and shows its label in the row.
     */
    private void pickResolution(final CheckedTextRow row, final boolean forCaller) {
        // The dialog opens with the stored index checked and has no buttons; a tap stores and
        // applies the choice at once, while cancelling writes nothing.
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(ResolutionOptions.getResolutionLabels(),
                        ResolutionOptions.getResolutionOption(forCaller),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: tapping the third label gives which = 2, which is
                                // stored under the given flag and used to look up the row's new
                                // detail text.
                                ResolutionOptions.setResolutionOption(which, forCaller);
                                row.setDetail(ResolutionOptions.getResolutionLabel(which));
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @OnClick(R.id.min_bandwidth)
    void onMinBandwidthClick() {
    }

    @OnClick(R.id.config_bt)
    void onConfigClicked(View v) {
    }

    @OnClick(R.id.scan_bt)
    void onScanClicked() {
    }

    @OnClick(R.id.action_bt)
    void onActionClicked(View v) {
    }

    @OnClick(R.id.whitelist_ok_bt)
    void onWhiteListClicked(View v) {
        // GONE also frees the tip's layout space; the dismissal is not saved here, so a recreated
        // view starts from the layout's own visibility.
        _whitelistTip.setVisibility(View.GONE);
    }
}
