/*
 * A lazily created Observable singleton whose dispatch passes one value to every registered
 * observer, walking them from last to first.
 */
package com.veltanor.qqlock.stats;

import com.veltanor.utils.observer.Observable;
import com.veltanor.utils.observer.Observer;

public class DelayAlarmNotifier extends Observable {
	private static DelayAlarmNotifier instance;

	public static DelayAlarmNotifier getInstance() {
		if (instance == null) {
			instance = new DelayAlarmNotifier();
		}
		return instance;
	}

	public void dispatch(Object data) {

		synchronized (this) {
			// Copying to an array lets onChange add or remove observers without disturbing this
			// loop.
			Object[] observers = super.getObservers().toArray();
			int i;
			for (i = observers.length - 1; i >= 0; i--) {
				((Observer) observers[i]).onChange(data);
			}
		}
	}

}
