package com.garleria.ruk.android.tmp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.garleria.ruk.android.activity.HomeActivity;
import com.garleria.ruk.android.activity.R;
import com.garleria.ruk.android.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProbeI5 {
	@Test
	public void probe() throws Exception {
		Host.boot();
		Activity a = Host.follow(Host.launch(Host.intentFor(null)), 30000, x -> x instanceof HomeActivity && ((ListView) x.findViewById(R.id.home_list)).getCount() > 0);
		a.findViewById(R.id.refresh_button).performClick();
		Dialog pd = ShadowDialog.getLatestDialog();
		Host.follow(a, 10000, x -> !pd.isShowing());
		ListView list = a.findViewById(R.id.home_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object o = list.getAdapter().getItem(i);
			if (o instanceof com.garleria.ruk.android.object.BlogEntry && String.join(" ", Host.texts(list.getAdapter().getView(i, null, list))).contains("Paddock")) {
				list.performItemClick(null, i, 0);
			}
		}
		System.out.println("PROBE login overlay " + (a.findViewById(R.id.btnLoginAccount) != null && a.findViewById(R.id.btnLoginAccount).isShown()));
		a.findViewById(R.id.btnLoginAccount).performClick();
		System.out.println("PROBE login tap -> " + shadowOf(a.getApplication()).getNextStartedActivity());
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.refresh_button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("PROBE offline refresh dialog: " + String.join("|", Host.texts(d.getWindow().getDecorView())) + " list still " + list.getAdapter().getCount());
	}
}
