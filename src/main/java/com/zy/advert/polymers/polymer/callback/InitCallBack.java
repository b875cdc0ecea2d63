package com.zy.advert.polymers.polymer.callback;

/**
 * 初始化的回调，根据结果做一些自己的事情吧
 */
public interface InitCallBack
{
	/**
	 * sdk初始化成功了
	 */
	void initSuccess();

	/**
	 * sdk初始化失败
	 *
	 * @param msg 失败原因
	 */
	void initFail(String msg);
}
