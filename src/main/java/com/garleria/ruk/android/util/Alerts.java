package com.garleria.ruk.android.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.activity.RukActivity;

/**
 * The app's standard dialogs. Each returns a builder; the caller shows it.
 */
public class Alerts {

	/**
	 * The general error message. With finish true, OK also closes the activity.
	 */
	public static AlertDialog.Builder getErrorDialog(final RukActivity activity, final boolean finish) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.dialog_error_title));
		builder.setMessage(activity.getString(R.string.dialog_error_desc));
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (finish) {
					activity.finish();
				}
			}
		});
		return builder;
	}

	public static AlertDialog.Builder getNoNetworkDialog(RukActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.dialog_no_network_title));
		builder.setMessage(activity.getString(R.string.dialog_no_network_desc));
		builder.setPositiveButton(android.R.string.ok, null);
		return builder;
	}

	/**
	 * Shown when a request timed out: OK sends it again through doRequest, Cancel only closes the
	 * dialog.
	 */
	public static AlertDialog.Builder getRetryRequestDialog(final RukActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.dialog_retry_request_title));
		builder.setMessage(activity.getString(R.string.dialog_retry_request_desc));
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.doRequest();
			}
		});
		builder.setNegativeButton(android.R.string.cancel, null);
		return builder;
	}
}
