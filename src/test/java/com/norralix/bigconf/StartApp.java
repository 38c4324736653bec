/*
 * Seeds the saved event id and token from system properties, builds the main activity, then
 * repeatedly drains pending work and snapshots the window's visible text until that snapshot holds
 * still, and prints it. text() builds each snapshot by walking the view tree depth first.
 */
package com.norralix.bigconf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.bigconf.api.PreferencesNorralix;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command (README), left out of the normal test run: sets the event and user as the
 * join screen would (-Dbigconf.event, -Dbigconf.token), starts MapNorralixActivity against the
 * -Dbigconf.server backend, waits until loading settles and prints the text the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Picasso takes its application context from this provider, so the provider is registered
        // before any screen can load an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        PreferencesNorralix.setIdEvent(RuntimeEnvironment.getApplication(), Integer.getInteger("bigconf.event", 42));
        PreferencesNorralix.setToken(RuntimeEnvironment.getApplication(), System.getProperty("bigconf.token", "token-ana"));
        // Both preferences are written before setup(), so the activity already reads the chosen
        // event and token while it is created.
        ActivityController<MapNorralixActivity> controller = Robolectric.buildActivity(MapNorralixActivity.class).setup();
        View root = controller.get().getWindow().getDecorView();
        String last = "";
        // The loop stops only after ten passes in a row return the same text, which means at least
        // three seconds of sleep with no change. Any change sets the count back to zero.
        for (int stable = 0; stable < 10; ) {
            ApiServer.idleUntil(() -> true);
            Thread.sleep(300);
            String now = text(root, new StringBuilder()).toString();
            stable = now.equals(last) ? stable + 1 : 0;
            last = now;
        }
        System.out.println("---- screen ----\n" + last + "----------------");
    }

    private static StringBuilder text(View view, StringBuilder out) {
        // isShown() is false when the view or any of its ancestors is hidden, so a hidden subtree
        // adds nothing.
        if (!view.isShown()) return out;
        // Empty texts are skipped so the printout has no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) text(group.getChildAt(i), out);
        }
        return out;
    }
}
