package net.quaritor.mobicontrol.ui.profiles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-evaluates the details screen's buttons when the network connectivity changes.
 */
class ProfileDetailsFragment$NetworkChangeListener extends BroadcastReceiver {
    private final ProfileDetailsFragment fragment;

    ProfileDetailsFragment$NetworkChangeListener(ProfileDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.updateButtonAvailability(fragment.profileSummary);
    }
}
