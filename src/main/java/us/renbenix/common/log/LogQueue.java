/*
 * Holds up to 300 log entries in a static bounded queue, accepting them only while enabled is true
 * and, when a filter tag is set, only if the entry's tag equals it.
 */
package us.renbenix.common.log;

import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

final class LogQueue {
	/** The queue. */
	private static LinkedBlockingQueue<LogEntry> queue = new LinkedBlockingQueue<LogEntry>(
			300);

	/** The enabled. */
	private static boolean enabled = false;

	/** The filter tag. */
	private static String filterTag;

	
		static final void enqueue(LogEntry entry) {
			if (enabled == true) {
				if (!TextUtils.isEmpty(filterTag)) {
					if (filterTag.equals(entry.getTag())) {
						// When the queue is full, offer drops the entry instead of blocking the
						// caller.
						queue.offer(entry);
					}
				} else {
					queue.offer(entry);
				}
			}
		}
}
