/*
 * One shared instance hands out ids from an atomic counter, so ids are unique within the process
 * and start at 1, never 0. peek reads without removing, and the class has no way to remove, so a
 * stored object stays for the life of the process.
 */
package com.dormevio.zhiyue.android.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Hands objects between screens of one process by id.
 */
public class ZhiyueBundle {
	private static final ZhiyueBundle instance = new ZhiyueBundle();

	private final AtomicLong nextId = new AtomicLong();
	private final Map<Long, Object> objects = new ConcurrentHashMap<Long, Object>();

	public static ZhiyueBundle getInstance() {
		return instance;
	}

	public long put(Object object) {
		long id = nextId.incrementAndGet();
		objects.put(id, object);
		return id;
	}

	public Object peek(long id) {
		// Null for an id that was never handed out.
		return objects.get(id);
	}
}
