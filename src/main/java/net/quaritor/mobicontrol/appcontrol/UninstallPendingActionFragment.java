/*
 * The class is both the activator and the fragment it adds. activate stores the bundle as
 * arguments and adds this instance under the tag AppcontrolPendingActions.UNINSTALL. onAttach then
 * opens the system's ACTION_DELETE screen for a "package:" URI and removes the fragment again.
 */
package net.quaritor.mobicontrol.appcontrol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import net.quaritor.mobicontrol.pendingaction.fragment.FragmentActivator;

/**
 * Carries out an uninstall request: a headless step that, once attached, opens the system's
 * uninstall prompt for the package named by the {@link #PACKAGE} argument, then removes itself.
 * The pending action stays until the package is removed.
 */
public class UninstallPendingActionFragment extends Fragment implements FragmentActivator {
    public static final String PACKAGE = "package";

    @Override
    public Fragment getFragment(final Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    @Override
    public void activate(final FragmentManager manager, final Bundle bundle) {
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, where commit would throw.
        manager.beginTransaction().add(getFragment(bundle), AppcontrolPendingActions.UNINSTALL).commitAllowingStateLoss();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // Starts the prompt from the attaching activity, then removes this fragment so it does not
        // stay in the manager.
        activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + getArguments().getString(PACKAGE))));
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
