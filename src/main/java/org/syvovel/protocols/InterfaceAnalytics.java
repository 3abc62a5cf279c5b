/*
 * Declares analytics calls: start and stop a session, log plain or timed events with optional
 * string details, and log errors.
 */
package org.syvovel.protocols;

import java.util.Hashtable;

public interface InterfaceAnalytics {
	public void startSession();
	public void stopSession();
	public void logEvent(String eventId);
	public void logEvent(String eventId, Hashtable<String, String> eventInfo);
	public void logTimedEventBegin(String eventId);
	public void logTimedEventEnd(String eventId);
	public void logError(String errorId, String message);
}
