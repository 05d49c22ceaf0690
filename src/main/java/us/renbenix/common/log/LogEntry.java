package us.renbenix.common.log;

import android.util.Log;

/**
 * The Class LogEntry.
 */
final class LogEntry {

	/** The timestamp. */
	private long timestamp = 0;

	/** The category. */
	private String category = null;

	/** The tag. */
	private String tag = null;

	/** The payload. */
	private Object payload = null;

	/**
	 * Instantiates a new log entry.
	 *
	 * @param level
	 *            the level
	 * @param tag
	 *            the tag
	 * @param content
	 *            the content
	 */
	LogEntry(final String level, final String tag, final String content) {
		super();
		// The timestamp is taken at construction, so it records when the entry was created, not
		// when it was queued or read.
		timestamp = System.currentTimeMillis();
		this.tag = tag;
		category = level;
		payload = content;
	}

	/**
	 * Instantiates a new log entry.
	 *
	 * @param level
	 *            the level
	 * @param tag
	 *            the tag
	 * @param content
	 *            the content
	 */
	LogEntry(final String level, final String tag, final Throwable content) {
		super();
		timestamp = System.currentTimeMillis();
		this.tag = tag;
		category = level;
		payload = content;
	}

	/**
	 * Gets the tag.
	 *
	 * @return the tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * Gets the message.
	 *
	 * @return the message
	 */
	public String getMessage() {
		// Only String and Throwable payloads produce text; any other payload, including null,
		// yields an empty string.
		Object content = payload;
		String result = "";
		if (content instanceof String) {
			result = content.toString();
		} else if (content instanceof Throwable) {
			// A Throwable is rendered as its full stack trace, so one entry can span many lines.
			result = Log.getStackTraceString((Throwable) content);
		}
		return result;
	}

	/**
	 * Gets the category.
	 *
	 * @return the category
	 */
	public String getCategory() {
		return category;
	}

	/**
	 * Gets the timestamp.
	 *
	 * @return the timestamp
	 */
	public long getTimestamp() {
		return timestamp;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// create message
		StringBuilder sb = new StringBuilder(32);
		// Output has the form "[tag][level]message", with no separator after the closing bracket;
		// a null tag or level prints as "null".
		sb.append("[");
		sb.append(tag);
		sb.append("][");
		sb.append(category);
		sb.append(']');
		Object content = payload;
		if (content instanceof String) {
			sb.append(content.toString());
		} else if (content instanceof Throwable) {
			sb.append(Log.getStackTraceString((Throwable) content));
		}
		return sb.toString();
	}
}
