/*
 * Stand-in for the message SDK's MonitorInitializer (not served by any registry): TODO.
 */
package monitor;

public class MonitorInitializer {
}
