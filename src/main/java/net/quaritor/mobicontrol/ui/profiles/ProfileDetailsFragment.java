/*
 * Shows one profile's details and lets the user install or remove it, keeping the two buttons in
 * step with the profile's configuration status, network connectivity and the agent's connection.
 * The summary arrives in the fragment arguments and is drawn by initializeView. There, a
 * status-keyed table built in onCreate picks which button is visible, and updateButtonAvailability
 * decides whether it is enabled. Between onResume and onPause the fragment listens for
 * connectivity broadcasts and two message bus destinations, and each resume submits a refresh to
 * the shared worker fragment that reloads the summary from the cache. A successful install or
 * remove response marks the summary pending, saves it and redraws.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.android.collect.Maps;
import com.google.common.base.Optional;
import com.google.inject.Inject;
import com.turbomanage.httpclient.AsyncCallback;
import com.turbomanage.httpclient.HttpResponse;

import java.util.List;
import java.util.Map;

import net.quaritor.comm.client.CommunicationManager;
import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.ColorIds;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.network.NetworkInfo;
import net.quaritor.mobicontrol.selfserve.http.ResponseChecker;
import net.quaritor.mobicontrol.profile.ConfigurationStatusMapper;
import net.quaritor.mobicontrol.profile.ProfileCache;
import net.quaritor.mobicontrol.profile.ProfileException;
import net.quaritor.mobicontrol.profile.ProfileService;
import net.quaritor.mobicontrol.profile.ProfileStatusMapper;
import net.quaritor.mobicontrol.profile.data.model.ConfigurationStatus;
import net.quaritor.mobicontrol.profile.data.model.PackageItem;
import net.quaritor.mobicontrol.profile.data.model.ProfileSummary;
import net.quaritor.mobicontrol.ui.background.WorkerCallbacks;
import net.quaritor.mobicontrol.ui.background.WorkerException;
import net.quaritor.mobicontrol.ui.background.WorkerFragment;
import net.quaritor.mobicontrol.ui.background.WorkerTask;
import net.quaritor.mobicontrol.util.StringUtils;
import net.quaritor.mobicontrol.util.func.collections.FluentList;
import net.quaritor.mobicontrol.util.functional.function.Filter;
import net.quaritor.mobicontrol.util.functional.function.StateHandler;

import org.jetbrains.annotations.NotNull;

public class ProfileDetailsFragment extends Fragment implements MessageReceiver {

    @Inject
    ProfileService selfServeService;
    @Inject
    NetworkInfo networkInfo;
    @Inject
    Logger logger;
    /**
     * The profile on screen: read from the arguments in onCreateView, replaced by the cached copy
     * after each successful refresh, and read by the network listener on each connectivity change.
     */
    ProfileSummary profileSummary;
    OnProfileActionListener profileActionListener;
    Button installButton;
    Button removeButton;
    @Inject
    ProfileCache storage;
    private View content;
    /**
     * Looked up by the "worker" tag in onAttach, so the host activity must already have added that
     * fragment.
     */
    private WorkerFragment workerFragment;
    private TextView profileStatus;
    @Inject
    private ConfigurationStatusMapper configurationMapper;
    @Inject
    private ProfileStatusMapper statusMapper;
    @Inject
    private MessageBus messageBus;
    @Inject
    private CommunicationManager communicationManager;
    /**
     * Maps a status to a button-visibility action; filled in onCreate, which runs before
     * onCreateView first draws the buttons.
     */
    private final Map<ConfigurationStatus, StateHandler> stateHandlers = Maps.newHashMap();
    /**
     * Recreated on each resume, so onPause unregisters the instance registered by the matching
     * resume.
     */
    private NetworkChangeListener networkChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Injection comes first because the injected service, mappers and bus are used as soon as
        // the view is built.
        BaseApplication.getInjector().injectMembers(this);
        // NOT_INSTALLED and INSTALL_PENDING show install; INSTALLED, INSTALLED_PARTIALLY,
        // REMOVAL_PENDING, INSTALL_FAILED and REMOVAL_FAILED show remove; ADMINISTRATIVELY_REMOVED
        // hides both. Only visibility is set here; enabling is left to updateButtonAvailability.
        stateHandlers.put(ConfigurationStatus.NOT_INSTALLED, new StateHandler() {
            @Override
            public void execute() {
                makeProfileInstallable();
            }
        });
        stateHandlers.put(ConfigurationStatus.INSTALLED, new StateHandler() {
            @Override
            public void execute() {
                makeProfileRemovable();
            }
        });
        
        stateHandlers.put(ConfigurationStatus.INSTALLED_PARTIALLY, new StateHandler() {
            @Override
            public void execute() {
                makeProfileRemovable();
            }
        });
        
        stateHandlers.put(ConfigurationStatus.INSTALL_PENDING, new StateHandler() {
            @Override
            public void execute() {
                makeProfileInstallable();
            }
        });
        stateHandlers.put(ConfigurationStatus.REMOVAL_PENDING, new StateHandler() {
            @Override
            public void execute() {
                makeProfileRemovable();
            }
        });
        stateHandlers.put(ConfigurationStatus.INSTALL_FAILED, new StateHandler() {
            @Override
            public void execute() {
                makeProfileRemovable();
            }
        });
        stateHandlers.put(ConfigurationStatus.REMOVAL_FAILED, new StateHandler() {
            @Override
            public void execute() {
                makeProfileRemovable();
            }
        });
        stateHandlers.put(ConfigurationStatus.ADMINISTRATIVELY_REMOVED, new StateHandler() {
            @Override
            public void execute() {
                hideButton();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        content = View.inflate(getActivity(), LayoutIds.fragment_profile_details, null);
        // Cast without a check, so the argument under PROFILE_KEY must hold a ProfileSummary.
        profileSummary = (ProfileSummary) getArguments().get(ProfileDetailsActivity.PROFILE_KEY);
        profileStatus = (TextView) content.findViewById(ViewIds.profile_detail_status);
        installButton = (Button) content.findViewById(ViewIds.profile_install);
        removeButton = (Button) content.findViewById(ViewIds.profile_remove);
        installButton.setOnClickListener(installProfile());
        removeButton.setOnClickListener(uninstallProfile());
        // The buttons must be looked up before this first draw, because setButtonsState changes
        // their visibility and enabled state.
        initializeView(profileSummary);
        return content;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        workerFragment = (WorkerFragment) getActivity().getSupportFragmentManager().findFragmentByTag("worker");
        // A host without OnProfileActionListener is rejected with IllegalArgumentException.
        if (activity instanceof OnProfileActionListener) {
            profileActionListener = (OnProfileActionListener) activity;
        } else {
            throw new IllegalArgumentException("Activity does not implement OnProfileActionListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are off while paused, so each resume also refreshes to catch up on changes
        // missed in that time.
        registerNetworkStateListener();
        registerMessageBusListeners();
        updateProfileSummary();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Must mirror onResume: Android's unregisterReceiver throws if the receiver is not
        // registered.
        unregisterNetworkStateListener();
        unregisterMessageBusListeners();
    }

    @Override
    public void receive(Message message) throws MessageException {

        // A feature report update reloads the profile through the worker; a connection state
        // change only re-checks whether the buttons are enabled, using the summary already held.
        if (message.isSameDestination("net.quaritor.mobicontrol.FEATURE_REPORT_UPDATE")) {
            updateProfileSummary();
        } else if (message.isSameDestination("net.quaritor.mobicontrol.CONNECTION_STATE_CHANGED")) {
            updateButtonAvailability(profileSummary);
        }
    }

    /**
     * After a refresh this finds the cached summary with the same id, compared with equals.
     */
    static Filter<ProfileSummary> profileIdMatcher(final String id) {
        return new Filter<ProfileSummary>() {
            @Override
            public Boolean apply(ProfileSummary summary) {
                return summary.id.equals(id);
            }
        };
    }

    private void updateProfileSummary() {
        logger.debug("[ProfileDetailsFragment][updateProfileSummary] Reloading report storage");
        // Skipped when the fragment is not attached, for example if a message arrives after
        // removal.
        if (isAdded()) {
            workerFragment.submitOneshot(new ProfileRefreshTask(), new WorkerListener());
        }
    }

    /**
     * Called from the HTTP callback and the worker listener, so the redraw is posted to the UI
     * thread. Without an added fragment and activity the redraw is dropped with a debug log,
     * though any cache save already made stands.
     */
    final void requestUiUpdate(final ProfileSummary profileSummary) {
        FragmentActivity activity = getActivity();
        if (isAdded() && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initializeView(profileSummary);
                }
            });
        } else {
            logger.debug("[ProfileDetailsFragment][requestUiUpdate] No activity found");
        }

    }

    final void makeProfileRemovable() {
        // Read-only profiles get no buttons even in states that offer removal.
        if (profileSummary.readOnly) {
            installButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.GONE);
        } else {
            installButton.setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
        }
    }

    final void makeProfileInstallable() {
        installButton.setVisibility(View.VISIBLE);
        removeButton.setVisibility(View.GONE);
    }

    private void hideButton() {
        installButton.setVisibility(View.GONE);
        removeButton.setVisibility(View.GONE);

    }

    private View.OnClickListener installProfile() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (!profileSummary.readOnly) {
                        selfServeService.loadProfile(profileSummary.id, createUpdateCallback(profileSummary, ConfigurationStatus.INSTALL_PENDING));
                        // Disabled at once so a second click cannot send another request while
                        // this one is outstanding. If loadProfile throws, this line and the
                        // listener call are skipped and the button stays enabled.
                        installButton.setEnabled(false);
                        if (profileActionListener != null) {
                            profileActionListener.onInstallationStarted();
                        }
                    }
                } catch (ProfileException e) {
                    logger.error("[ProfileDetailsFragment][onClick] Failed to install profile ", e);
                }

            }
        };
    }

    private View.OnClickListener uninstallProfile() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // No read-only check here; setButtonsState and makeProfileRemovable hide this
                    // button for read-only profiles.
                    selfServeService.unloadProfile(profileSummary.id, createUpdateCallback(profileSummary, ConfigurationStatus.REMOVAL_PENDING));
                    removeButton.setEnabled(false);
                } catch (ProfileException e) {
                    logger.error("[ProfileDetailsFragment][onClick] Failed to remove profile", e);
                }
            }
        };
    }

    /**
     * Changes the given summary in place, saves it to the cache, then redraws from that object;
     * the profileSummary field is not reassigned here.
     */
    final void updateProfileStatus(ProfileSummary profileSummary, ConfigurationStatus newStatus) {
        profileSummary.status = newStatus;
        storage.saveProfile(profileSummary);
        requestUiUpdate(profileSummary);
    }

    /**
     * The summary is captured at click time, so a refresh that replaces the field before the
     * response arrives does not change which object is updated. On a failed response nothing is
     * saved and the clicked button stays disabled until the next availability check.
     */
    final AsyncCallback createUpdateCallback(final ProfileSummary currentSummary, final ConfigurationStatus newStatus) {
        return new AsyncCallback() {
            @Override
            public void onComplete(HttpResponse httpResponse) {
                if (ResponseChecker.isSuccessful(httpResponse)) {
                    updateProfileStatus(currentSummary, newStatus);
                } else {
                    logger.warn("[ProfileDetailsFragment][onComplete] Request for profile %s failed with %s", currentSummary, httpResponse);
                }
            }
        };
    }

    private void registerNetworkStateListener() {
        networkChangeListener = new NetworkChangeListener(this);
        final IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        getActivity().registerReceiver(networkChangeListener, intentFilter);
    }

    private void unregisterNetworkStateListener() {
        getActivity().unregisterReceiver(networkChangeListener);
    }

    private void registerMessageBusListeners() {
        messageBus.registerListener("net.quaritor.mobicontrol.FEATURE_REPORT_UPDATE", this);
        messageBus.registerListener("net.quaritor.mobicontrol.CONNECTION_STATE_CHANGED", this);
    }

    private void unregisterMessageBusListeners() {
        messageBus.unregisterListener("net.quaritor.mobicontrol.FEATURE_REPORT_UPDATE", this);
        messageBus.unregisterListener("net.quaritor.mobicontrol.CONNECTION_STATE_CHANGED", this);
    }

    /**
     * Skipped unless the fragment is added, since getString and getResources need an attached
     * activity.
     */
    final void initializeView(final ProfileSummary profileSummary) {
        if (isAdded()) {
            TextView profileName = (TextView) content.findViewById(ViewIds.profile_name);
            TextView profileDescription = (TextView) content.findViewById(ViewIds.profile_detail_description);
            TextView profileVersion = (TextView) content.findViewById(ViewIds.profile_detail_version);
            ExpandableListView configurations = (ExpandableListView) content.findViewById(ViewIds.configurations);
            profileName.setText(profileSummary.name);
            profileDescription
                    .setText(StringUtils.isEmpty(profileSummary.description) ? getString(ConnectionMessages.item_unknown) : profileSummary.description);
            profileVersion.setText(String.valueOf(profileSummary.version));
            profileStatus.setText(statusMapper.getStatus(profileSummary.status));
            profileStatus.setTextColor(getResources().getColor(ProfileUtils.getColorForStatus(profileSummary.status)));
            setButtonsState(profileSummary);
            // The adapter gets null packages when the profile reports no payloads.
            final List<PackageItem> packages = net.quaritor.mobicontrol.profile.ProfileUtils.hasPayloads(profileSummary) ? profileSummary.payloads.items : null;
            // A new adapter is built on each redraw from the configuration report and the package
            // list.
            configurations.setAdapter(new ProfileSummaryAdapter(getActivity(), profileSummary.configurationReport.configurations, packages, configurationMapper));
            configurations.setCacheColorHint(getResources().getColor(ColorIds.ListViewBackground));
            configurations.setGroupIndicator(getResources().getDrawable(ColorIds.transparent));
            configurations.setChildDivider(getResources().getDrawable(ColorIds.transparent));
            configurations.setDivider(getResources().getDrawable(ColorIds.transparent));
            // Every group is expanded so all configurations show without tapping; a report with
            // three groups expands indexes 0, 1 and 2.
            for (int i = 0; i < configurations.getExpandableListAdapter().getGroupCount(); i++) {
                configurations.expandGroup(i);
            }
        }
    }

    private void setButtonsState(ProfileSummary profileSummary) {
        // Read-only wins over status: both buttons are hidden and the availability check is
        // skipped.
        if (profileSummary.readOnly) {
            hideButton();
        } else {
            // The handler sets which button is visible, then updateButtonAvailability sets whether
            // it is enabled. For INSTALL_PENDING the install button is shown, but
            // shouldEnableButton returns false, so it appears disabled.
            stateHandlers.get(profileSummary.status).execute();
            updateButtonAvailability(profileSummary);
        }
    }

    final void updateButtonAvailability(final ProfileSummary profileSummary) {
        // Work is posted to the UI thread because callers include the message bus receiver. Both
        // buttons are enabled only when the network is available, the agent is connected and the
        // status allows it; otherwise both are disabled, so an INSTALLED profile with no network
        // shows a disabled remove button.
        if (!isDetached()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (networkInfo.isNetworkAvailable() && isAgentConnected() && shouldEnableButton(profileSummary)) {
                        // Visibility is untouched, so enabling the hidden button too has no
                        // visible effect.
                        installButton.setEnabled(!profileSummary.readOnly);
                        removeButton.setEnabled(!profileSummary.readOnly);
                    } else {
                        installButton.setEnabled(false);
                        removeButton.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * False while a request is pending (INSTALL_PENDING, REMOVAL_PENDING) and for REMOVAL_FAILED;
     * true otherwise, so INSTALL_FAILED still lets the user press remove.
     */
    final boolean shouldEnableButton(final ProfileSummary profileSummary) {
        return profileSummary.status != ConfigurationStatus.INSTALL_PENDING && profileSummary.status != ConfigurationStatus.REMOVAL_PENDING
                && profileSummary.status != ConfigurationStatus.REMOVAL_FAILED;
    }

    final boolean isAgentConnected() {
        return !communicationManager.isDisconnected();
    }

    /**
     * The host activity is notified after loadProfile returns without throwing.
     */
    public interface OnProfileActionListener {
        void onInstallationStarted();
    }

    /**
     * A ProfileException is wrapped so the worker reports it through WorkerListener.onFailure.
     */
    private class ProfileRefreshTask extends WorkerTask {
        @Override
        public void execute(@NotNull Bundle params) throws WorkerException {
            try {
                selfServeService.refreshProfiles();
            } catch (ProfileException e) {
                throw new WorkerException(e);
            }
        }
    }

    private class WorkerListener implements WorkerCallbacks {
        @Override
        public void onBeforeExecution(String tag, @NotNull Bundle params) {
            // no action
        }

        @Override
        public void onProgress(String tag, Bundle progress) {
            // no action
        }

        @Override
        public void onAfterExecution(String tag, @NotNull Bundle result) {
            // no action
        }

        /**
         * When the id is no longer in the cache, the field and screen keep the old summary. When
         * found, the field is replaced so later network and message checks use the fresh status.
         */
        @Override
        public void onSuccess(String tag, @NotNull Bundle result) {
            final Optional<ProfileSummary> optionalSummary = FluentList.from(storage.getProfiles()).firstMatch(profileIdMatcher(profileSummary.id));
            if (optionalSummary.isPresent()) {
                logger.debug("[ProfileDetailsFragment][onSuccess] Updating details UI");
                profileSummary = optionalSummary.get();
                requestUiUpdate(profileSummary);
            }
        }

        @Override
        public void onFailure(String tag, WorkerException exception) {
            // A failed refresh only logs; the screen keeps the last summary.
            logger.error("[ProfileDetailsFragment][onFailure] Failed to update profiles", exception);
        }
    }

    /**
     * Re-evaluates the details screen's buttons when the network connectivity changes.
     */
    private static class NetworkChangeListener extends BroadcastReceiver {
        /**
         * onReceive reads the fragment's profileSummary at broadcast time, so it uses the summary
         * current then.
         */
        private final ProfileDetailsFragment fragment;

        NetworkChangeListener(ProfileDetailsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            fragment.updateButtonAvailability(fragment.profileSummary);
        }
    }
}
