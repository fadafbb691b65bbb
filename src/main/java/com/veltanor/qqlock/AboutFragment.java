/*
 * Shows the About page: the title, the version name read from the package manager, and a button
 * that asks a LockChatActivity host to open the side menu. Its name is passed to tracking calls on
 * resume and pause.
 */
package com.veltanor.qqlock;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanor.utils.Logger;

/**
 * About page of the side menu: the app's name and version. The title-bar button opens the menu,
 * as on the other pages.
 */
public class AboutFragment extends Fragment implements View.OnClickListener {

	/**
	 * Used as the log tag for a failed version lookup and passed on both resume and pause.
	 */
	private final String fragmentName = "FragmentAbout";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_about, null);
		((TextView) rootView.findViewById(R.id.toptext)).setText(R.string.menu_about);
		rootView.findViewById(R.id.btn_sliding_menu).setOnClickListener(this);
		// Stays empty when the lookup fails, so the version line still shows with a blank version.
		String versionName = "";
		try {
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (Exception e) {
			Logger.error(fragmentName, "versionName: " + e.getMessage());
		}
		((TextView) rootView.findViewById(R.id.about_version_text)).setText(getString(R.string.about_version, versionName));
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Only a LockChatActivity host has the menu; under any other host, or once detached, the
		// click does nothing.
		if (getActivity() != null && getActivity() instanceof LockChatActivity) {
			((LockChatActivity) getActivity()).openMenu();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.f.a(fragmentName);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.f.b(fragmentName);
	}
}
