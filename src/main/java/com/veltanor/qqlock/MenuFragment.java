/*
 * Builds the slide-out menu: a cached view is inflated once, and this fragment listens for clicks
 * on five menu rows. A click records an event id from 34 to 38 and builds the matching fragment,
 * which goes to the hosting LockChatActivity's switchContent. The lock, settings, camouflage and
 * about rows create a new fragment on every click. The feedback row takes its fragment from a
 * FeedbackHelper made once per view setup.
 */
package com.veltanor.qqlock;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltanor.qqlock.stats.EventTracker;
import com.veltanor.qqlock.stats.FeedbackHelper;
import com.veltanor.utils.Logger;

public class MenuFragment extends Fragment implements View.OnClickListener {

    private final String tag = "FragmentMenu";
	private Context context;
	private FeedbackHelper feedbackManager;

	/**
	 * Cached so repeated onCreateView calls reuse one view and run setup only once.
	 */
	private View rootView = null;
	
    public MenuFragment() {
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	inflateView(inflater);
    	return rootView;
    }

	private void inflateView(LayoutInflater inflater) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.layout_sliding_view, null);
			setupFragment();			
		}
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，否则在引发rootView has a parent
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
	}

	private void setupFragment() {
		Logger.debug(tag, "onCreateFragment");
		initDependencies();
		bindMenuClicks();
  	}

	private void initDependencies() {
		// The hosting activity; setup runs from onCreateView, so the fragment is attached at this
		// point.
		context = MenuFragment.this.getActivity();
		// Given the application context, so the helper does not hold on to the activity.
		feedbackManager = new FeedbackHelper(context.getApplicationContext());
	}

    private void bindMenuClicks() {
      	rootView.findViewById(R.id.layout_menu_lock).setOnClickListener(this);
      	rootView.findViewById(R.id.layout_menu_setup).setOnClickListener(this);
      	rootView.findViewById(R.id.layout_menu_feedback).setOnClickListener(this);
      	rootView.findViewById(R.id.layout_menu_about).setOnClickListener(this);
      	rootView.findViewById(R.id.layout_menu_collapse).setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Stays null for any id not listed below.
		Fragment fragment = null;
		switch (v.getId()) {
		case R.id.layout_menu_lock:
            EventTracker.getInstance(context).onEvent(34);
            fragment = new LockFragment();
			break;
		case R.id.layout_menu_setup:
            EventTracker.getInstance(context).onEvent(35);
            fragment = new SettingFragment();
			break;
		case R.id.layout_menu_collapse:
            EventTracker.getInstance(context).onEvent(36);
            fragment = new FragmentCamouflage(); 
			break;
		case R.id.layout_menu_feedback:
			// a() is called before getFragment on every feedback click.
			feedbackManager.a();
            EventTracker.getInstance(context).onEvent(37);
            fragment = feedbackManager.getFragment();
			break;
		case R.id.layout_menu_about:
            EventTracker.getInstance(context).onEvent(38);
            fragment = new AboutFragment();
			break;
		default:
			// An unknown id still reaches showFragment, with a null fragment.
			break;
		}
		showFragment(fragment);
	}

	/**
	 * Hands the fragment to LockChatActivity.switchContent; does nothing when detached or hosted
	 * by another activity type.
	 */
	private void showFragment(Fragment fragment) {
		if (getActivity()!=null && getActivity() instanceof LockChatActivity){
			((LockChatActivity)getActivity()).switchContent(fragment);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

    	// Paired with the b call in onPause under the page name "FragmentMenu".
    	com.umeng.a.f.a("FragmentMenu");
	}

    @Override
    public void onPause() {
    	super.onPause();

    	com.umeng.a.f.b("FragmentMenu");
    }
}
