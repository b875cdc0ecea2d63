/*
 * Public, memberless subclass of the abstract AdWrapper base type.
 */
package com.zy.advert.polymers.polymer.wrapper;

public class SimpleAdWrapper extends AdWrapper{
}
