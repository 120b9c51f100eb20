/*
 * Keeps one shared instance that maps each notification name to its observers. A post calls each
 * observer under that name in the order added and passes the object, or null from the one-argument
 * form. Lists change only under the instance lock, and callbacks run outside it on a copy, so
 * observers added or removed during a post affect only later posts.
 */
package com.zaltevel.notification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Hands each posted name, with its object, to the observers registered for that name. */
public class HTNotificationCenter {
	public interface HTObserver {
		void onNotification(String name, Object object);
	}

	private static HTNotificationCenter sInstance = new HTNotificationCenter();

	/**
	 * A name's list is made on its first add and kept when emptied; an observer added twice is
	 * called twice per post and needs two removals.
	 */
	private final Map<String, List<HTObserver>> mObservers = new HashMap<String, List<HTObserver>>();

	public static HTNotificationCenter getInstance() {
		return sInstance;
	}

	public synchronized void addObserver(String name, HTObserver observer) {
		List<HTObserver> list = mObservers.get(name);
		if (list == null) {
			list = new ArrayList<HTObserver>();
			mObservers.put(name, list);
		}
		list.add(observer);
	}

	public synchronized void removeObserver(String name, HTObserver observer) {
		List<HTObserver> list = mObservers.get(name);
		if (list != null) {
			list.remove(observer);
		}
	}

	public void postNotification(String name) {
		postNotification(name, null);
	}

	public void postNotification(String name, Object object) {
		List<HTObserver> list;
		synchronized (this) {
			list = mObservers.get(name);
			if (list == null) {
				return;
			}
			list = new ArrayList<HTObserver>(list);
		}
		// An exception from one observer ends the loop, so the observers after it miss this post.
		for (HTObserver observer : list) {
			observer.onNotification(name, object);
		}
	}
}
