package org.ralvovik.framework.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the plug-in host's context. It records what plug-ins publish to the workspace and
 * writes log lines and progress to standard output.
 */
public class PluginContext {

	/**
	 * One object published to the workspace.
	 */
	public static class ProvidedObject {
		public final String name;
		public final Object object;

		ProvidedObject(String name, Object object) {
			this.name = name;
			this.object = object;
		}
	}

	/**
	 * Records the published objects in the order they come.
	 */
	public static class ProvidedObjectManager {
		private final List<ProvidedObject> providedObjects = new ArrayList<ProvidedObject>();

		public void createProvidedObject(String name, Object object, Class<?> type, PluginContext context) {
			providedObjects.add(new ProvidedObject(name, object));
			System.out.println("published " + type.getSimpleName() + " \"" + name + "\"");
		}

		public List<ProvidedObject> getProvidedObjects() {
			return providedObjects;
		}
	}

	/**
	 * Progress of the running plug-in.
	 */
	public static class Progress {
		public void setValue(int value) {
			System.out.println("progress " + value);
		}
	}

	private final ProvidedObjectManager providedObjectManager = new ProvidedObjectManager();
	private final Progress progress = new Progress();
	private final List<CompletableFuture<Object>> futureResults = new ArrayList<CompletableFuture<Object>>();

	public void log(String message) {
		System.out.println(message);
	}

	public ProvidedObjectManager getProvidedObjectManager() {
		return providedObjectManager;
	}

	public Progress getProgress() {
		return progress;
	}

	/**
	 * The result of the plug-in's i-th return value; cancelling it marks the run as cancelled.
	 */
	public CompletableFuture<Object> getFutureResult(int i) {
		while (futureResults.size() <= i) {
			futureResults.add(new CompletableFuture<Object>());
		}
		return futureResults.get(i);
	}
}
