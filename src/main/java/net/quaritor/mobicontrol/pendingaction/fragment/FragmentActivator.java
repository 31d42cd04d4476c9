/*
 * Contract for showing a pending action as a fragment: either build the fragment from a bundle, or
 * activate it through a fragment manager.
 */
package net.quaritor.mobicontrol.pendingaction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Carries out a pending action through a fragment.
 */
public interface FragmentActivator {
    Fragment getFragment(Bundle bundle);

    void activate(FragmentManager manager, Bundle bundle);
}
