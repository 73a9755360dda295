package org.ralvovik.contexts.uitopia;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

import org.deckfour.uitopia.api.event.TaskListener.InteractionResult;
import org.ralvovik.framework.plugin.PluginContext;

/**
 * Stand-in for the plug-in host's user-interface context: a plug-in context that can ask the
 * user with a dialogue and that marks workspace resources as favourites.
 */
public class UIPluginContext extends PluginContext {

	/**
	 * A workspace entry of an object.
	 */
	public static class Resource {
		private final Object instance;
		private boolean favorite;

		Resource(Object instance) {
			this.instance = instance;
		}

		public Object getInstance() {
			return instance;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}
	}

	/**
	 * Keeps one resource per object instance.
	 */
	public static class ResourceManager {
		private final List<Resource> resources = new ArrayList<Resource>();

		public Resource getResourceForInstance(Object instance) {
			for (Resource resource : resources) {
				if (resource.getInstance() == instance) {
					return resource;
				}
			}
			Resource resource = new Resource(instance);
			resources.add(resource);
			return resource;
		}
	}

	/**
	 * The host's global context.
	 */
	public static class GlobalContext {
		private final ResourceManager resourceManager = new ResourceManager();

		public ResourceManager getResourceManager() {
			return resourceManager;
		}
	}

	private final GlobalContext globalContext = new GlobalContext();

	public GlobalContext getGlobalContext() {
		return globalContext;
	}

	/**
	 * Shows the component in a dialogue; OK continues, anything else cancels.
	 */
	public InteractionResult showConfiguration(String title, JComponent configuration) {
		int answer = JOptionPane.showConfirmDialog(null, configuration, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		return answer == JOptionPane.OK_OPTION ? InteractionResult.CONTINUE : InteractionResult.CANCEL;
	}
}
