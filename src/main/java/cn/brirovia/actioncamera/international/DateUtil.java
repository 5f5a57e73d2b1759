/*
 * Formats the current date with the date format of the context's locale and user settings, ready
 * for display.
 */
package cn.brirovia.actioncamera.international;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Date;

public class DateUtil {

	/**
	 * Today's date in the device's date format.
	 */
	public static String getFormatDate(Context context) {
		return DateFormat.getDateFormat(context).format(new Date());
	}
}
