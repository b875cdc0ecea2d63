package com.zy.advert.basics.handler;

/**
 * Represents a function to be executed.
 *
 * @param <Out>
 *            Output type.
 */
public interface Func<Out> {
	/**
	 * Executes the function.
	 */
	public Out call();
}
