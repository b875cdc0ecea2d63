// Stand-in for the Vungle SDK 6.x (com.vungle.warren): per-play options; the project always passes null.
package com.vungle.warren;

public class AdConfig {
}
