package com.zy.advert.polymers.polymer.wrapper;

/**
 * {@link FullScreenVideoWrapper} 的子类，未新增任何逻辑。
 */
public class FallbackWrapper extends FullScreenVideoWrapper {
}
