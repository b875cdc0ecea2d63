package com.zy.advert.basics.handler;

/**
 * Supports switching calls to threads.
 *
 */
interface Poster {

	/**
	 * Asynchronous mode.
	 */
	public static final int ASYNC = 0x10101010;

	/**
	 * Synchronization mode.
	 */
	public static final int SYNC = 0x20202020;

	/**
	 * Posts a task asynchronously.
	 *
	 * @param action
	 *            The task to be posted.
	 */
	public void async(Task action);

	/**
	 * Posts a task synchronously.
	 *
	 * @param action
	 *            The task to be posted.
	 */
	public void sync(Task action);

	/**
	 * Releases the resources used by the poster.
	 */
	public void dispose();

}
