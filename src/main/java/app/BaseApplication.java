/*
 * Base application class; reportEvent records a named event in analytics with the value true.
 */
package app;

import android.app.Application;

import analytics.Analytics;

public class BaseApplication extends Application {
    public void reportEvent(String name) {
        Analytics.logEvent(name, true);
    }
}
