/*
 * Three consent states for personalised ads, starting uninitialised.
 */
package com.zy.advert.basics.utils;

/**
 * GDPR的状态值
 */
public enum GDPRState {
    UNINT,      //未初始化状态
    AGREE,      //同意广告授权 -可以播放个性化广告
    DISAGREE,   //未同意广告授权 -不能播放个性化广告
}
