// Stand-in for the Unity Android player (com.unity3d.player): records and prints each message sent to the game.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    /**
     * Every message the game has received, in order, formatted as gameObject.method("message").
     * The list is synchronized; iterate over it inside synchronized (sentMessages).
     */
    public static final List<String> sentMessages = Collections.synchronizedList(new ArrayList<String>());

    private UnityPlayer() {
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String line = gameObject + "." + method + "(\"" + message + "\")";
        sentMessages.add(line);
        Log.i("Unity", line);
        System.out.println("[Unity] " + line);
    }
}
