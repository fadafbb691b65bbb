package com.veltanor.utils.observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of observers and sends data to each of them.
 */
public class Observable {

	private final List<Observer> observers = new ArrayList<Observer>();

	/** Registers observer once; adding it again has no effect. */
	public synchronized void addObserver(Observer observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public synchronized void removeObserver(Observer observer) {
		observers.remove(observer);
	}

	protected List<Observer> getObservers() {
		return observers;
	}

	/**
	 * Calls onChange(data) on every registered observer, in the order they were added. An
	 * observer may remove itself while being notified.
	 */
	public void notifyObservers(Object data) {
		Observer[] current;
		synchronized (this) {
			// The copy is taken under the lock and observers run outside it. An observer may add
			// or remove observers, itself included, and the change applies from the next notify.
			current = observers.toArray(new Observer[observers.size()]);
		}
		for (int i = 0; i < current.length; i++) {
			current[i].onChange(data);
		}
	}
}
