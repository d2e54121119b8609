/*
 * Inline rate-and-share panel: a FrameLayout whose buttons log analytics events, open the store
 * page, share the app, open translation help for the current language, or hide the panel. Both
 * constructors run initViews. initViews inflates the layout into this frame, routes every button
 * through one shared listener, then calls refreshButtons to set the visibility of the store and
 * translation buttons. The rate button opens a static yes/no dialog that leads to the store page
 * or to feedback.
 */
package com.miladex.main.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import analytics.Analytics;

import com.miladex.base.AppRateHelper;
import com.miladex.base.DeviceProfile;
import com.miladex.base.FeedbackHelper;
import com.miladex.base.RemoteConfig;
import com.miladex.base.ShareUtils;
import com.miladex.billing.BillingManager;
import com.miladex.util.ViewUtil;

import java.util.Locale;

import net.cybrook.trackview.R;

public class RateShareDialog extends FrameLayout {

    /**
     * Read by initViews from inside this class's constructor, which runs before any subclass field
     * initializers, so a subclass that reassigns it in a field initializer does so only after
     * inflation.
     */
    protected int layoutRes = R.layout.view_rate_share;
    private TextView rateUsBt;
    private TextView recommendUsBt;
    private TextView laterBt;
    private TextView noBt;
    private TextView downloadProBt;
    private TextView translateBt;

    public RateShareDialog(Context context) {
        this(context, null);
    }

    /**
     * The whole query string is the default locale's language code, for example "fr" for a French
     * locale.
     */
    private String getTranslationDocLink() {
        return "http://translate-help.example/redirect/tr.html?" + Locale.getDefault().getLanguage();
    }

    public RateShareDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        // clickListener is set by an instance field initializer, which Java runs after super()
        // returns and before this line, so it is already non-null when initViews registers it.
        initViews();
    }

    protected void initViews() {
        // Inflating with this frame as root attaches the layout's children here, and every
        // findViewById below depends on that.
        inflate(getContext(), layoutRes, this);
        downloadProBt = findViewById(R.id.download_pro_bt);
        downloadProBt.setOnClickListener(clickListener);
        rateUsBt = findViewById(R.id.rate_us_bt);
        rateUsBt.setOnClickListener(clickListener);
        recommendUsBt = findViewById(R.id.recommend_us_bt);
        // The share button is forced visible only when the rating helper says not to ask;
        // otherwise it keeps the visibility set in the layout.
        if (!AppRateHelper.shouldAskForRating(getContext())) {
            ViewUtil.setVisibility(recommendUsBt, View.VISIBLE);
        }
        recommendUsBt.setOnClickListener(clickListener);
        laterBt = findViewById(R.id.later_bt);
        laterBt.setOnClickListener(clickListener);
        noBt = findViewById(R.id.no_bt);
        noBt.setOnClickListener(clickListener);
        translateBt = findViewById(R.id.translate_bt);
        translateBt.setOnClickListener(clickListener);
        refreshButtons();
    }

    public void refreshButtons() {
        ViewUtil.setVisible(downloadProBt, DeviceProfile.isFeatureEnabled() &&
                BillingManager.getInstance().isPro());
        final String translateHelpFreeArgs =
                RemoteConfig.getInstance().getString("showTranslationHelpButtonToFreeUser");
        final String translateHelpProArgs =
                RemoteConfig.getInstance().getString("showTranslationHelpButtonToPaidUser");
        // Boolean.parseBoolean yields true only for "true" in any letter case; null or any other
        // text gives false, so a missing remote key hides the button.
        boolean showTranslateHelpButtonToProUser = Boolean.parseBoolean(translateHelpProArgs);
        boolean showTranslateHelpButtonToFreeUser = Boolean.parseBoolean(translateHelpFreeArgs);
        // Never shown for English; otherwise the remote config decides per user type
        if(Locale.getDefault().getLanguage().equals("en")) {
            ViewUtil.setVisible(translateBt, false);
        }
        else if((BillingManager.getInstance().isPro() && showTranslateHelpButtonToProUser)
                || (!BillingManager.getInstance().isPro() && showTranslateHelpButtonToFreeUser)) {
            // Example: a German locale with a free user and the free flag "true" reaches here,
            // while a pro user with the pro flag unset falls to the hidden branch.
            ViewUtil.setVisible(translateBt, true);
        }
        else {
            ViewUtil.setVisible(translateBt, false);
        }
    }

    /**
     * Identifies the tapped button by reference equality with the stored fields; a view matching
     * none of them is ignored.
     */
    View.OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rateUsBt) {
                Analytics.logEvent("BT_RATE", true);
                showRateDialog(getContext());
            } else if (v == downloadProBt) {
                ShareUtils.openStorePage(getContext());
            }else if (v == recommendUsBt) {
                Analytics.logEvent("BT_SHARE", true);
                ShareUtils.shareApp(getContext(), true);
            } else if (v == laterBt) {
                // Later and no both only hide this panel with GONE; neither choice is stored here.
                RateShareDialog.this.setVisibility(GONE);
            } else if (v == noBt) {
                RateShareDialog.this.setVisibility(GONE);
            } else if (v == translateBt) {
                ShareUtils.openUri(getContext(), Uri.parse(getTranslationDocLink()));
            }
        }
    };

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.like_this_app);
        builder.setMessage(R.string.hear_feedback);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent("BT_LIKE", true);
                ShareUtils.openStorePage(context);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.logEvent("BT_LIKE", false);
                FeedbackHelper.sendFeedback(context);
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
