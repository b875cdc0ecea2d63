package com.zy.advert.polymers.polymer.wrapper;

/**
 * Banner 包装类，全部逻辑在父类 {@link BannerWrapper} 中。
 */
public class BannerWrapperCompat extends BannerWrapper {
}
