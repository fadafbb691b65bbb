package com.veltanor.qqlock;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lets the user choose the launcher icon: each entry of iconAliases is an activity-alias of the
 * launcher screen (package name + suffix). The chosen alias is enabled and the others disabled.
 */
public class UPIconActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each suffix is appended to the package name, so ".IconDefault" names the component
	 * "<package>.IconDefault". An entry with no matching alias is listed under its raw suffix.
	 */
	public static String[] iconAliases = { ".IconCalculator", ".IconDefault" };

	private PackageManager packageManager;
	private TextView[] iconViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_up_icon);
		packageManager = getPackageManager();
		((ImageView) findViewById(R.id.title_img)).setBackgroundResource(R.drawable.back_arrow);
		((TextView) findViewById(R.id.toptext)).setText(R.string.up_icon_label);
		findViewById(R.id.btn_sliding_menu).setOnClickListener(new UpIconCloseListener(this));
		setupIconViews();
	}

	private void setupIconViews() {
		LinearLayout iconLayout = (LinearLayout) findViewById(R.id.icon_layout);
		// 12 dp in pixels: at density 2.0 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		// Views share the index of iconAliases, which showSelection and onClick rely on.
		iconViews = new TextView[iconAliases.length];
		for (int i = 0; i < iconAliases.length; i++) {
			TextView iconView = new TextView(context);
			// The label and icon come from the alias's own manifest entry.
			ActivityInfo info = getAliasInfo(i);
			if (info != null) {
				iconView.setText(info.loadLabel(packageManager));
				iconView.setCompoundDrawablesWithIntrinsicBounds(info.loadIcon(packageManager), null, null, null);
			} else {
				iconView.setText(iconAliases[i]);
			}
			iconView.setCompoundDrawablePadding(padding);
			iconView.setPadding(padding, padding, padding, padding);
			// onClick reads this index back to know which alias was chosen.
			iconView.setTag(i);
			iconView.setOnClickListener(this);
			iconLayout.addView(iconView);
			iconViews[i] = iconView;
		}
		showSelection();
	}

	private ComponentName getAliasComponent(int index) {
		return new ComponentName(context, getPackageName() + iconAliases[index]);
	}

	private ActivityInfo getAliasInfo(int index) {
		try {
			// The flag is needed because every alias but one is disabled, and those must still be
			// found for their label and icon.
			return packageManager.getActivityInfo(getAliasComponent(index), PackageManager.GET_DISABLED_COMPONENTS);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * An alias never switched here still has its manifest state.
	 */
	private boolean isAliasEnabled(int index) {
		int state = packageManager.getComponentEnabledSetting(getAliasComponent(index));
		if (state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
			ActivityInfo info = getAliasInfo(index);
			return info != null && info.enabled;
		}
		// Any other explicit state, such as disabled, shows as not selected.
		return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}

	private void showSelection() {
		for (int i = 0; i < iconViews.length; i++) {
			boolean selected = isAliasEnabled(i);
			iconViews[i].setSelected(selected);
			iconViews[i].setBackgroundColor(selected ? getResources().getColor(R.color.up_icon_selected) : Color.TRANSPARENT);
		}
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag();
		// The chosen icon is enabled before the others are disabled, so one launcher entry always
		// remains.
		packageManager.setComponentEnabledSetting(getAliasComponent(index),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		for (int i = 0; i < iconAliases.length; i++) {
			if (i != index) {
				packageManager.setComponentEnabledSetting(getAliasComponent(i),
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			}
		}
		// The highlight is re-read from PackageManager, so it shows the states actually set rather
		// than the click alone.
		showSelection();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes through the same listener as the title-bar button.
			findViewById(R.id.btn_sliding_menu).performClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
