/*
 * Holds app-wide UI values that are read from resources when the class first loads. It also builds
 * help and download addresses by appending paths to one base chosen through
 * DeviceProfile.isNonStandard. The static block reads TrackViewApp.getAppResources, so AppConfig
 * must be first touched after TrackViewApp.onCreate has stored the resources.
 */
package com.miladex.base;

import android.provider.Settings;

import net.cybrook.trackview.R;

public class AppConfig
{
	public static boolean featureFlag;

	// UI
	public static int textWhiteColor;
	public static int globalPadding;
	public static int globalPaddingPixels;
	public static boolean defaultOn;

	public static void initAndroidId()
	{
		String androidID = Settings.Secure.getString(TrackViewApp.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Runs once, on first use of AppConfig; globalPadding and globalPaddingPixels read the same
	 * dimension through two routes and so hold the same pixel size.
	 */
	static
	{
		TrackViewApp.getAppResources().getColor(R.color.text_dark);
		TrackViewApp.getAppResources().getColor(R.color.text_light);
		textWhiteColor = TrackViewApp.getAppResources().getColor(R.color.text_white);
		globalPadding = TrackViewApp.getDimensionPixelSize(R.dimen.global_padding);
		TrackViewApp.getDimensionPixelSize(R.dimen.global_padding_big);

		globalPaddingPixels =TrackViewApp.getAppResources().getDimensionPixelSize(R.dimen.global_padding);
		TrackViewApp.getAppResources().getDimensionPixelSize(R.dimen.global_padding_small);
		TrackViewApp.getAppResources().getDimensionPixelSize(R.dimen.global_large_padding);

		defaultOn = true;

		String licenseKey = TrackViewApp.getAppString(R.string.license_key);
	}

	/**
	 * isNonStandard returns false as written, so the second base is chosen; each constant below
	 * appends its path at class load and never changes afterwards.
	 */
	public static final String baseUrl = DeviceProfile.isNonStandard() ? "http://beta.example/" : "http://www.example/";

	public static final String manualUrl = baseUrl + "manual.html";

	public static final String demoVideoUrl = baseUrl + "redirect/demovideo_global.html";

	public static final String chomeQrUrl = baseUrl + "chome/chome.html?qr=";

	public static final String latestChomeJsonUrl = baseUrl + "chome/latest_chome.json";

	public static final String latestDtvJsonUrl = baseUrl + "chome/latest_dtv.json";

	public static final String latestProJsonUrl = baseUrl + "pro/latest_pro.json";
}
