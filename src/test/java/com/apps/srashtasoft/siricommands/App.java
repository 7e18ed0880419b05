package com.apps.srashtasoft.siricommands;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.apps.srashtasoft.siricommands.general.HomeActivity;
import com.apps.srashtasoft.siricommands.general.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import server.CommandServer;

/** Does the phone's part: starts the server stand-in, launches the app and follows its screens. */
public class App {
    public static CommandServer server;

    public static void server(String dataFile) throws Exception {
        server = new CommandServer(0, dataFile);
        System.setProperty("server.url", server.url());
        // A new test has a new files folder: the store's default configuration is set anew.
        Realm.setDefaultConfiguration(null);
    }

    /** Lets the main thread work until the condition holds, for ten seconds at the most. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean())
                return true;
        }
        return false;
    }

    /** The next activity that the app starts, built and shown as the phone would. */
    public static <T extends Activity> T follow(Class<T> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null || !next[0].getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("Expected " + type.getName() + " to start, got " + next[0]);
        // As on a phone, the first frame is drawn before the server's answer comes.
        server.hold();
        T activity = Robolectric.buildActivity(type, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        server.release();
        return activity;
    }

    /** Starts the app and waits until Home lists its subjects. */
    public static HomeActivity home() throws InterruptedException {
        HomeActivity home = start(HomeActivity.class);
        RecyclerView subjects = home.findViewById(R.id.xRvNavMenu);
        idleUntil(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() > 0);
        return home;
    }

    /** The subjects that Home lists in its drawer. */
    public static List<String> subjects(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.xRvNavMenu);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            names.add(((TextView) row(list, i).findViewById(R.id.xTvSubject)).getText().toString());
        return names;
    }

    /** The list's row at the position, bound as the list would bind it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Starts the app from its launcher activity and follows it to its next screen. */
    public static <T extends Activity> T start(Class<T> type) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return follow(type);
    }
}
