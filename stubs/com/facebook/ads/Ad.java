// Stand-in for the Facebook Audience Network SDK 5.x (com.facebook.ads): any ad object handed to a callback.
package com.facebook.ads;

public interface Ad {
}
