package com.zy.advert.basics.handler;

/**
 * Represents an action to be executed.
 *
 */
public interface Action {
	/**
	 * Executes the action.
	 */
	public void call();
}
