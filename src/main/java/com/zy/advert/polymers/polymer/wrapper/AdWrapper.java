/*
 * Empty abstract base type that SimpleAdWrapper extends; it declares no members.
 */
package com.zy.advert.polymers.polymer.wrapper;

public abstract class AdWrapper {
}
