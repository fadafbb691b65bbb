/*
 * Checks the launcher icon aliases and the secret dialer code through the package manager. dial
 * builds the SECRET_CODE broadcast, asks the package manager which receivers the manifest declares
 * for it and calls each one's onReceive directly. Before any choice, code 1082 starts the
 * .IconDefault alias; after the icon screen picks .IconCalculator, that alias is enabled, the
 * default is disabled, and the code starts the calculator alias.
 */
package com.veltanor.qqlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher icon: the icon screen enables the chosen alias only, and dialing *#*#1082#*#* brings
 * the current icon back and opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class IconTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chosenIconIsTheOnlyOneAndTheSecretCodeRestoresIt() throws Exception {
		PackageManager pm = app.getPackageManager();
		ComponentName calculator = alias(".IconCalculator");
		ComponentName standard = alias(".IconDefault");
		// No icon chosen yet, so the default alias is the one started.
		dial("1082");
		assertEquals(standard, shadowOf(app).getNextStartedActivity().getComponent());

		Activity icons = Robolectric.buildActivity(UPIconActivity.class).setup().get();
		// Buttons are tagged with their position in UPIconActivity.iconAliases, so the index found
		// here picks the calculator's button.
		int index = Arrays.asList(UPIconActivity.iconAliases).indexOf(".IconCalculator");
		// The int is boxed to an Integer, so the view's tag must be that Integer for
		// findViewWithTag to match.
		icons.findViewById(R.id.icon_layout).findViewWithTag(index).performClick();
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calculator));
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(standard));

		dial("1082");
		assertEquals(calculator, shadowOf(app).getNextStartedActivity().getComponent());
		assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(calculator));
		// Any other code starts nothing.
		dial("1083");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private ComponentName alias(String name) {
		// Alias names are relative, so the package name is prefixed to build the component.
		return new ComponentName(app, app.getPackageName() + name);
	}

	/** Delivers the dialer's broadcast to the receivers the manifest names for it, as the system does. */
	private void dial(String code) throws Exception {
		// The code travels as the host of an android_secret_code URI.
		Intent intent = new Intent("android.provider.Telephony.SECRET_CODE", Uri.parse("android_secret_code://" + code));
		// Each matching receiver class is created fresh through its public no-argument constructor
		// and given the intent.
		for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
		}
	}
}
