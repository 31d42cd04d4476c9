/*
 * Shows the device's profiles in a pull-to-refresh list and keeps them current by refreshing from
 * the server through a shared worker fragment. Cached profiles fill the adapter as soon as the
 * activity exists. A fetch then runs on the worker when the cache is expired or a refresh is
 * forced, and on completion the adapter gets the cache's profiles again. Refreshes are forced by
 * pulling the list, by returning from the details screen, by bus messages on two destinations, and
 * by a delayed handler message that recurs while the fragment stays resumed. Worker callbacks are
 * bound only between onResume and onPause.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.io.Serializable;

import net.quaritor.mobicontrol.BaseApplication;
import net.quaritor.mobicontrol.common.AnimRes;
import net.quaritor.mobicontrol.common.ConnectionMessages;
import net.quaritor.mobicontrol.common.LayoutIds;
import net.quaritor.mobicontrol.common.ViewIds;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageException;
import net.quaritor.mobicontrol.messagebus.MessageReceiver;
import net.quaritor.mobicontrol.profile.ProfileCache;
import net.quaritor.mobicontrol.profile.ProfileService;
import net.quaritor.mobicontrol.profile.ProfileStatusMapper;
import net.quaritor.mobicontrol.toast.ToastService;
import net.quaritor.mobicontrol.ui.UiHelper;
import net.quaritor.mobicontrol.ui.background.WorkerCallbacks;
import net.quaritor.mobicontrol.ui.background.WorkerException;
import net.quaritor.mobicontrol.ui.background.WorkerFragment;
import net.quaritor.mobicontrol.ui.background.WorkerTask;
import net.quaritor.mobicontrol.ui.widget.PullToRefreshListener;
import net.quaritor.mobicontrol.ui.widget.PullToRefreshListener.OnRefresh;
import net.quaritor.mobicontrol.ui.widget.RefreshableListView;

public class ProfileListFragment extends ListFragment implements MessageReceiver, OnRefresh {

    /**
     * Delay before each periodic update message queued by startFetchingData.
     */
    private static final long UPDATE_INTERVAL = 5 * 60 * 1000 + 30000; // 5 minutes, 30 seconds
    private static final int UPDATE_MESSAGE = 0;
    private static final String PROFILES_TAG = "Profiles";
    /**
     * Lets onActivityResult recognise results coming back from the details screen.
     */
    private static final int REQUEST_CODE = 60112;

    /**
     * Bus destinations that force a refresh through receive; the same array is registered in
     * onCreate and unregistered in onDestroy.
     */
    private static final String[] DESTINATIONS = new String[] {
            "net.quaritor.mobicontrol.FEATURE_REPORT_UPDATE",
            "net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED"
    };

    @Inject
    private MessageBus messageBus;
    @Inject
    private ProfileService selfServeService;
    @Inject
    Logger logger;
    @Inject
    ToastService toastService;
    @Inject
    ProfileCache storage;
    @Inject
    private ProfileStatusMapper statusMapper;

    private View progress;
    RefreshableListView listView;
    View errorRetrievingProfilesView;
    /**
     * A message that arrives while the fragment is not resumed is dropped with false and no new
     * one is queued, so the periodic cycle stops until startFetchingData is next called.
     */
    private final Handler profileUpdateHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (isResumed()) {
                logger.debug("[ProfileListFragment][handleMessage] Should update list"); // $NON-NLS-1$
                // startFetchingData schedules the next periodic update itself
                startFetchingData(true);
                return true;
            }
            logger.debug("[ProfileListFragment][handleMessage] Should update list. But App"
                    + " is in background"); // $NON-NLS-1$
            return false;
        }
    });
    private WorkerFragment workerFragment;
    /**
     * Set in onAttach and cleared in onDetach; the progress-bar methods check it so they leave the
     * view alone while detached.
     */
    volatile boolean isAttached;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_profiles_list, container, false);
        listView = (RefreshableListView) layout.findViewById(android.R.id.list);
        listView.setCacheColorHint(Color.TRANSPARENT);
        TextView textToUpdate = (TextView) listView.getPullContentView().findViewById(ViewIds.pull_text);
        ImageView arrow = (ImageView) listView.getPullContentView().findViewById(ViewIds.pull_arrow);
        // The fragment itself is the OnRefresh target, so pulling the list calls startRefresh.
        listView.setListRefreshListener(new PullToRefreshListener(getActivity(), listView, textToUpdate, arrow,
                AnimRes.flip, AnimRes.flip_back, this));

        errorRetrievingProfilesView = layout.findViewById(ViewIds.error_retrieving_profiles_display);
        errorRetrievingProfilesView.setVisibility(View.INVISIBLE);

        progress = layout.findViewById(ViewIds.progress);
        progress.setVisibility(View.INVISIBLE);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cache is loaded before the adapter is built, so the list first shows stored profiles
        // while any server fetch runs.
        storage.loadProfiles();
        setListAdapter(new ProfileListAdapter(getActivity().getApplicationContext(), storage.getProfiles(),
                statusMapper));
        UiHelper.getTitleBarManager(getActivity()).resetButtons();
        UiHelper.getTitleBarManager(getActivity()).setTitle(ConnectionMessages.profiles_title);
        // Not forced: a fetch starts only if the cache is expired, but the periodic update is
        // queued either way.
        startFetchingData(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The worker fragment must already be added under the "worker" tag, since onResume,
        // onPause and startFetchingData call it directly.
        workerFragment = (WorkerFragment) getActivity().getSupportFragmentManager().findFragmentByTag(
                "worker");
        isAttached = true;
    }

    @Override
    public void onDetach() {
        isAttached = false;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before registration because messageBus is one of the injected
        // members.
        BaseApplication.getInjector().injectMembers(this);
        messageBus.registerListener(DESTINATIONS, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Results of tasks submitted under PROFILES_TAG reach ProfileWorkerCallbacks only while
        // bound, from here until onPause.
        workerFragment.bindListener(PROFILES_TAG, new ProfileWorkerCallbacks());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending update stops the periodic cycle while paused; onResume does not
        // restart it, the next startFetchingData call does.
        profileUpdateHandler.removeMessages(UPDATE_MESSAGE);
        workerFragment.unbindListener(PROFILES_TAG);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageBus.unregisterListener(DESTINATIONS, this);
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The adapter disables header rows, so the clicked item is a ProfileSummary, passed to the
        // details screen as a Serializable extra.
        Serializable item = (Serializable) list.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ProfileDetailsActivity.class);
        intent.putExtra(ProfileDetailsActivity.PROFILE_KEY, item);
        startActivityForResult(intent, REQUEST_CODE);
        getActivity().overridePendingTransition(AnimRes.slide_in_right, AnimRes.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE) {
            // Any return from the details screen forces a refresh, whatever the result code.
            startRefresh();
        }
    }

    @Override
    public void startRefresh() {
        startFetchingData(true);
    }

    @Override
    public void receive(Message message) throws MessageException {
        // Every message on the registered destinations forces a refresh; its content is not read.
        startRefresh();
    }

    final void startFetchingData(boolean forceFetch) {
        // forceFetch skips the expiry check; otherwise an unexpired cache means no server call.
        if (storage.isExpired() || forceFetch) {
            logger.debug("[ProfileListFragment][startFetchingData] Starting data fetch");
            displayLoadingProfilesProgressBar();
            // The task body runs on the worker, and its outcome comes back through
            // ProfileWorkerCallbacks bound under the same tag.
            workerFragment.submitTask(PROFILES_TAG, new WorkerTask() {
                @Override
                public void execute() throws WorkerException {
                    fetchProfilesFromServer();
                }
            });
        } else {
            logger.debug("[ProfileListFragment][startFetchingData] Profile data is fresh, no fetch needed");
        }
        // Queued on every call, whether or not a fetch started, which keeps the periodic cycle
        // going. It replaces the pending message, so only one cycle runs.
        profileUpdateHandler.removeMessages(UPDATE_MESSAGE);
        profileUpdateHandler.sendEmptyMessageDelayed(UPDATE_MESSAGE, UPDATE_INTERVAL);
    }

    final void fetchProfilesFromServer() throws WorkerException {
        try {
            // Any exception from the refresh is wrapped in WorkerException so the worker can
            // report it through onException.
            selfServeService.refreshProfiles();
        } catch (Exception e) {
            throw new WorkerException(e);
        }
    }

    private class ProfileWorkerCallbacks implements WorkerCallbacks {

        @Override
        public void onException(Exception e) {
            // Hides the spinner and shows a connection-error toast; the list keeps the rows it
            // already had.
            hideLoadingProfilesProgressBar();
            toastService.show(ConnectionMessages.rest_cannot_connect);
        }

        @Override
        public void onComplete(boolean cancelled) {
            hideLoadingProfilesProgressBar();
            // Ends the pull animation and hands the cache's current profiles to the adapter, even
            // when the task was cancelled.
            listView.onRefreshComplete();
            ((ProfileListAdapter) getListAdapter()).updateSummaries(storage.getProfiles());
        }
    }

    final void displayLoadingProfilesProgressBar() {
        // Calls that arrive while detached change nothing.
        if (isAttached) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    final void hideLoadingProfilesProgressBar() {
        if (isAttached) {
            progress.setVisibility(View.INVISIBLE);
        }
    }
}
