/*
 * Screen that shows one profile passed in the launching intent and hosts ProfileDetailsFragment
 * with the same object. onCreate injects members, sets the layout, makes sure a "worker" fragment
 * exists, reads the profile into deviceProfileSummary, then titles the bar with its name.
 * processIntent must run before setupActionBar, because the title reads the field it fills. When
 * the fragment reports that installation has started, a profile with payloads gets download
 * tracking and a background progress notifier.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import java.io.Serializable;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.common.AnimRes;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.profile.ProfileUtils;
import net.quaritor.mobicontrol.ui.Main;
import net.quaritor.mobicontrol.ui.background.WorkerFragment;

public class ProfileDetailsActivity extends FragmentActivity implements ProfileDetailsFragment.OnProfileActionListener
{
	/**
	 * The same key is used for the intent extra and for the fragment's arguments bundle.
	 */
	static final String PROFILE_KEY = "profile";
	private ProfileSummary deviceProfileSummary;
	
    @Inject
    private ProfilePackageBackgroundProgressNotifier backgroundProgressNotifier;
    
    @Inject
    private ProfilePackageDownloadListener downloadListener;
    
    private static Fragment createDetailsFragment(final Serializable profile) {
        final Bundle arguments = new Bundle();
        arguments.putSerializable(PROFILE_KEY, profile);
        final Fragment fragment = new ProfileDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle bundle)
    {
	    // Injection runs before super.onCreate, so the @Inject fields are filled before any
	    // lifecycle work.
	    BaseApplication.getInjector().injectMembers(this);
	    super.onCreate(bundle);
	    setContentView(LayoutIds.profile_details_dialog);
	    setupWorkerFragment();

	    processIntent(getIntent());

	    setupActionBar(deviceProfileSummary);
    }

    private void processIntent(final Intent intent)
    {
	    final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
	    
	    // This expects the intent to carry extras with a ProfileSummary under PROFILE_KEY.
	    deviceProfileSummary = (ProfileSummary) intent.getExtras().getSerializable(PROFILE_KEY);
	    
	    transaction.replace(ViewIds.details_holder, createDetailsFragment(deviceProfileSummary));
	    transaction.commit();
    }

    @Override
    public void onBackPressed() 
    {        
        finish();
        // Called after finish() so the closing screen uses the slide-right exit animation.
        overridePendingTransition( AnimRes.slide_in_left, AnimRes.slide_out_right );
    }
    
    private void setupWorkerFragment()
    {
    	// Looking up by tag stops a second worker from being added when the activity is recreated
    	// and the fragment manager restores the first one.
    	final WorkerFragment workerFragment = (WorkerFragment) getSupportFragmentManager().findFragmentByTag("worker");
    	if (workerFragment == null)
    	{
    		final WorkerFragment worker = new WorkerFragment();
    		getSupportFragmentManager().beginTransaction().add(worker, "worker").commit();
    	}
    }
    
    private PendingIntent getPendingIntent()
    {
    	final Intent notificationIntent = new Intent(this, Main.class);
    	// Tapping the notification brings Main forward, clearing activities above an existing
    	// instance. With request code 0 and FLAG_UPDATE_CURRENT, a matching pending intent is
    	// updated instead of duplicated.
    	notificationIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        return PendingIntent.getActivity(
                getApplicationContext(), 
                0, 
                notificationIntent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void setupActionBar(final ProfileSummary deviceProfileSummary)
    {
	    final TextView title = (TextView) findViewById(ViewIds.title);
	    final View barLeft = findViewById(ViewIds.action_bar_left);
	    final View divider = findViewById(ViewIds.toolbar_notification_div);
	    barLeft.setVisibility(View.GONE);
	    divider.setVisibility(View.GONE);
	    title.setText(deviceProfileSummary.name);
    }

    @Override
    public void onInstallationStarted()
    {
        // Profiles without payloads need no download tracking. The pending intent is set before
        // the receiver is registered, so the notifier has it from its first broadcast.
        if (ProfileUtils.hasPayloads(deviceProfileSummary))
        {
            downloadListener.startListening(deviceProfileSummary.name);
            backgroundProgressNotifier.setPendingIntent(getPendingIntent());
            LocalBroadcastManager
                .getInstance(getApplicationContext())
                .registerReceiver(backgroundProgressNotifier, ProfilePackageDownloadListener.getIntentFilter());
        }
    }
}
