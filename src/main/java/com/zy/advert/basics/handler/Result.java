package com.zy.advert.basics.handler;

/**
 * Result of an execution, supports operations such as canceling execution.
 *
 */
public interface Result {
	/**
	 * Cancels execution.
	 */
	void cancel();

	/**
	 * Return execution status.
	 *
	 * @return true = Has been executed; false = Not executed yet.
	 */
	boolean isDone();
}
