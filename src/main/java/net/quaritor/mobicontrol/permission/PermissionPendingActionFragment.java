/*
 * Carries out the PERMISSION_GRANT pending action as a short-lived fragment. activate adds it to
 * the fragment holder and keeps the FragmentManager. Once attached, it removes the pending action
 * if nothing is left ungranted, or else restarts the permission request with the pending-action
 * request code, whose result the controller uses to clear the action and report the grant. Either
 * way it then removes itself through the stored manager, so activate must run before the fragment
 * attaches.
 */
package net.quaritor.mobicontrol.permission;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.google.inject.Inject;

import java.util.List;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.pendingaction.PendingActionManager;
import net.quaritor.mobicontrol.pendingaction.PendingActionTypes;
import net.quaritor.mobicontrol.pendingaction.fragment.FragmentActivator;

public class PermissionPendingActionFragment extends Fragment implements FragmentActivator {
    @Inject
    private PendingActionManager pendingActionManager;
    @Inject
    private PermissionController permissionController;
    @Inject
    private Logger logger;

    private FragmentManager fragmentManager;

    @Override
    public Fragment getFragment(final Bundle bundle) {
        // Sets the arguments on this same instance and returns it, so no new fragment is created
        // per activation.
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInjector().injectMembers(this);
    }

    @Override
    public void activate(final FragmentManager manager, final Bundle bundle) {
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        fragmentTransaction.add(ViewIds.fragment_holder, this.getFragment(bundle));
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state; the commit runs later, so fragmentManager is set below before onAttach needs it.
        fragmentTransaction.commitAllowingStateLoss();

        this.fragmentManager = manager;
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        logger.debug("[Generic60PermissionPendingActionFragment][onAttach] activity attached");
        List<String> permissionsLeft = permissionController.getUngrantedPermissions();
        if (permissionsLeft.isEmpty()) {
            pendingActionManager.removePendingAction(PendingActionTypes.PERMISSION_GRANT);
        } else {
            // The in-progress flag is cleared first so an earlier unfinished request cannot make
            // this one be dropped.
            permissionController.resetRequestState();
            permissionController.requestPermissions(activity, permissionsLeft, PermissionRequestCodes.REQUEST_CODE_PENDING_ACTION);
        }

        removeFragment(fragmentManager);
    }

    public void removeFragment(final FragmentManager fragmentManager) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(this);
        fragmentTransaction.commitAllowingStateLoss();
    }
}
