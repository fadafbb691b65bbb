package com.veltanor.qqlock.stats;

import com.veltanor.utils.observer.DataObserver;
import com.veltanor.utils.observer.Subject;

public class ObserverHub extends Subject {
	private static ObserverHub instance;

	public static ObserverHub getInstance() {
		if (instance == null) {
			instance = new ObserverHub();
		}
		return instance;
	}

	public void dispatch(Object data) {

		synchronized (this) {
			Object[] observers = super.getObservers().toArray();
			int i;
			for (i = observers.length - 1; i >= 0; i--) {
				((DataObserver) observers[i]).onUpdate(data);
			}
		}
	}

}
