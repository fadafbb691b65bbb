package com.veltanor.utils.observer;

/**
 * Receives what an Observable it is registered with sends.
 */
public interface Observer {
	/**
	 * Runs on the thread that called notifyObservers, outside the Observable's lock.
	 */
	void onChange(Object data);
}
