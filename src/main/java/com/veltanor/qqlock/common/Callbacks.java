/*
 * Namespace class whose only member is the nested ResultCallback interface.
 */
package com.veltanor.qqlock.common;

public class Callbacks {

	/* 操作的开始、停止和结束回调 */
	public interface ResultCallback {
		void onStart();

		void onStop();

		void onFinish();
	}
}
