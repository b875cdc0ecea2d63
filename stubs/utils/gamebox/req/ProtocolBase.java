// Stand-in for an outside start-up plug-in (utils.gamebox.req) whose code is not available: logs the call and returns.
package utils.gamebox.req;

import android.app.Activity;
import android.util.Log;

public class ProtocolBase {
    private ProtocolBase() {
    }

    public static void postRequest(Activity activity) {
        String who = activity == null ? "null" : activity.getClass().getName();
        Log.i("ProtocolBase", "postRequest(" + who + ")");
        System.out.println("[ProtocolBase] postRequest(" + who + ")");
    }
}
