package com.zy.advert.basics.handler;

import java.util.Queue;

/**
 * Executable task that can be kept in an object pool.
 *
 */
interface Task extends Result, Runnable {
	/**
	 * Sets the object pool of the task.
	 *
	 * @param pool
	 *            The object pool.
	 */
	void setPool(Queue<Task> pool);
}
