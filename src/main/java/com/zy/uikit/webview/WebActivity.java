/*
 * Hosts a single AgentWebFragment that shows the url passed in through the launch intent. The
 * static launchers put the url under URL_KEY, onCreate copies it into the fragment's argument
 * bundle under the same key, and key presses reach the fragment before default activity handling.
 */
package com.zy.uikit.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

public class WebActivity extends AppCompatActivity {

    private AgentWebFragment agentWebFragment;

    /**
     * The same key is used for the intent extra and for the fragment's argument bundle, so
     * onCreate passes the value through without renaming it.
     */
    public static final String URL_KEY = "url_key";

    public static void launch(@NonNull Context context, @NonNull String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    /**
     * When this activity finishes, the caller's onActivityResult receives requestCode.
     */
    public static void launchResult(@NonNull Activity activity, @NonNull String url, int requestCode) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(URL_KEY, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uilayout_web_activity);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // This is null if the activity was started without the extra, and the null is then stored
        // in the bundle unchanged.
        String url = getIntent().getStringExtra(URL_KEY);

        Bundle bundle = new Bundle();
        // After a recreation the fragment manager has restored the fragment, url and all
        agentWebFragment = (AgentWebFragment) getSupportFragmentManager().findFragmentByTag(AgentWebFragment.class.getName());
        if (agentWebFragment == null) {
            agentWebFragment = AgentWebFragment.getInstance(bundle);
            ft.add(R.id.container_framelayout, agentWebFragment, AgentWebFragment.class.getName());
        }

        // The fragment already holds this bundle, so the url is filled in afterwards
        bundle.putString(URL_KEY, url);
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The field is null only before onCreate has run. After that the fragment sees every key
        // first, and a true return stops the default handling.
        if (agentWebFragment != null) {
            if (agentWebFragment.onFragmentKeyDown(keyCode, event)) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
