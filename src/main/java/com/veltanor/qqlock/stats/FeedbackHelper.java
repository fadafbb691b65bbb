/*
 * Feedback agent subclass whose override of a() creates a FragmentConversation, which getFragment
 * returns; until a() runs, getFragment returns null.
 */
package com.veltanor.qqlock.stats;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.veltanor.qqlock.FragmentConversation;
import com.umeng.fb.FeedbackAgent;

public class FeedbackHelper extends FeedbackAgent{
    private Fragment fragment;

    public FeedbackHelper(Context context) {
	super(context);
    }

    @Override
    public void a() {

	fragment = new FragmentConversation();
    }
    
    public Fragment getFragment() {

	return fragment;
    }

}
