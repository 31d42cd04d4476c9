/*
 * The launcher activity builds its screen once, with a retained WorkerFragment tagged worker and
 * the ProfileListFragment in the content area. When started with a pending_action extra, it looks
 * that type up in the injected map of FragmentActivators. If it finds one, it swaps in the
 * pending-actions layout and lets the activator put up its fragments with the intent's extras.
 * Permission results go to PermissionController.
 */
package net.quaritor.mobicontrol.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.inject.Key;
import com.google.inject.TypeLiteral;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.pendingaction.fragment.FragmentActivator;
import net.quaritor.mobicontrol.permission.PermissionController;
import net.quaritor.mobicontrol.ui.background.WorkerFragment;
import net.quaritor.mobicontrol.ui.profiles.ProfileListFragment;

import java.util.Map;

/**
 * The launcher activity: the app's title bar over its main screen, the profile list.
 */
public class Main extends FragmentActivity {
    public static final String EXTRA_PENDING_ACTION = "pending_action";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ConnectionMessages.app_name);
        // After a recreation the fragment manager restores both fragments, so adding them again
        // would make duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(new WorkerFragment(), "worker")
                    .add(android.R.id.content, new ProfileListFragment()).commit();
        }
        // Started for a pending action (its type): the worker bound for the type carries it out.
        final String pendingAction = getIntent().getStringExtra(EXTRA_PENDING_ACTION);
        if (pendingAction != null) {
            // The TypeLiteral keeps the map's generic type, which a plain class literal cannot, so
            // the injector finds the String to FragmentActivator map.
            final FragmentActivator worker = BaseApplication.getInjector().getInstance(
                    Key.get(new TypeLiteral<Map<String, FragmentActivator>>() {
                    })).get(pendingAction);
            if (worker == null) {
                // Any app can start this launcher: a type without a worker leaves the usual screen.
                BaseApplication.getInjector().getInstance(Logger.class)
                        .warn("[Main][onCreate] No worker for pending action type %s", pendingAction);
            } else {
                setContentView(LayoutIds.pending_actions);
                worker.activate(getSupportFragmentManager(), getIntent().getExtras());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BaseApplication.getInjector().getInstance(PermissionController.class)
                .onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
