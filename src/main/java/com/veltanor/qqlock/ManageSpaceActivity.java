/*
 * Finishes itself as soon as it is created, so it shows no screen.
 */
package com.veltanor.qqlock;

import android.os.Bundle;

public class ManageSpaceActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}

}
