/* Stand-in for the outside data-model library's log settings: prints lines and times steps. */
package fr.cea.impact.core;

public class LogSettings
	{
	public static void printLn(String line) {
		System.out.println(line);
	}

	public static class Chrono
		{
		private long	startMs;
		private long	stopMs;

		public void start() {
			startMs = System.currentTimeMillis();
		}

		public void stop() {
			stopMs = System.currentTimeMillis();
		}

		/** Milliseconds between the last start and stop. */
		public long getDeltaMs() {
			return stopMs - startMs;
		}
		}
	}
