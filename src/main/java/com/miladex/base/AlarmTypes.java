/*
 * Reads two alarm type label arrays from string resources. alarmTypes turns the new array into a
 * fixed-size list at class load, so TrackViewApp must already hold its resources.
 */
package com.miladex.base;

import java.util.Arrays;
import java.util.List;

import net.cybrook.trackview.R;

public class AlarmTypes
{
	public static final String[] getAlarmTypes() {
		return TrackViewApp.getAppResources().getStringArray(R.array.alarmtype_array);
	}

	public static final String[] getNewAlarmTypes() {
		return TrackViewApp.getAppResources().getStringArray(R.array.new_alarm_type_array);
	}

	public static final List<String> alarmTypes = Arrays.asList(AlarmTypes.getNewAlarmTypes());
}
