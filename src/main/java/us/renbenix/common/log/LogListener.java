/*
 * Callback that receives a log entry's time, level, id and text.
 */
package us.renbenix.common.log;

public interface LogListener {
	void onLogEntry(long timestamp,String level,int id, String content);
}
