package org.ralvovik.ocbc.log.factory;

/**
 * Holds the factory in use; there is one registry, with the naive factory as default.
 */
public class XFactoryRegistry {

	private static final XFactoryRegistry singleton = new XFactoryRegistry();
	/**
	 * With no setter, every caller gets this same naive factory for the whole run.
	 */
	private XFactory currentDefault = new XFactoryNaiveImpl();

	public static XFactoryRegistry instance() {
		return singleton;
	}

	private XFactoryRegistry() {
	}

	public XFactory currentDefault() {
		return currentDefault;
	}
}
