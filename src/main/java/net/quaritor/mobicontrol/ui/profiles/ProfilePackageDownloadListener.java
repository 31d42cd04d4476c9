/*
 * Tracks the package downloads and installs of one profile at a time and reports them to the UI as
 * local broadcasts. startListening registers it on the message bus, and receive then routes four
 * bus destinations. A package list resets the counters and numbers the packages. File block
 * messages update DownloadDataHolder and may broadcast progress, and status updates count
 * installed and failed packages until all are counted, when a finished broadcast goes out.
 * Profiles passed while already active are queued, and the listener unregisters itself when the
 * queue is empty at the end or when an empty package list arrives.
 */
package net.quaritor.mobicontrol.ui.profiles;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.messagebus.Message;
import net.quaritor.mobicontrol.messagebus.MessageBus;
import net.quaritor.mobicontrol.messagebus.MessageListener;
import net.quaritor.mobicontrol.messagebus.MessageListenerException;
import net.quaritor.mobicontrol.packager.PackageAction;
import net.quaritor.mobicontrol.packager.PackageDescriptor;
import net.quaritor.mobicontrol.packager.PackageDownloadDescriptor;
import net.quaritor.mobicontrol.packager.PackageStatus;

import org.jetbrains.annotations.NotNull;

public class ProfilePackageDownloadListener implements MessageListener {
	public static final String PACKAGE_DOWNLOAD_PROGRESS = "net.quaritor.mobicontrol.ProfilePackageDownloadListener.PACKAGE_INSTALLATION_PROGRESS";
	public static final String PACKAGE_INSTALLATION_FINISHED = "net.quaritor.mobicontrol.ProfilePackageDownloadListener.INSTALLATION_FINISHED";
	public static final String PACKAGE_INSTALLATION_STARTED = "net.quaritor.mobicontrol.ProfilePackageDownloadListener.PACKAGE_INSTALLATION_STARTED";
	private static final String INTENT_ACTION_PREFIX = "net.quaritor.mobicontrol.ProfilePackageDownloadListener";

	/**
	 * Registered in startListening and removed in goIdle as one set; receive has a branch for each
	 * of them.
	 */
	private static final String[] DESTINATIONS =
			{ "net.quaritor.mobicontrol.block_transfered", "net.quaritor.mobicontrol.PACKAGE_LIST_UPDATED", "net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED",
					"net.quaritor.mobicontrol.PACKAGE_INSTALLATION_STARTED" };
	private final Logger logger;
	private final MessageBus messageBus;
	/**
	 * Progress of the package being downloaded; its serialized form goes into both the progress
	 * broadcasts and the installation-started broadcasts.
	 */
	private final DownloadDataHolder downloadDataHolder = new DownloadDataHolder();
	/**
	 * Profile names passed to startListening while a profile is already in progress; it is cleared
	 * whenever a new package list arrives, and reportInstallationStatus goes idle only when it is
	 * empty.
	 */
	private final Queue<String> profileInstallationList;
	/**
	 * Download descriptors of the current package list, keyed by file name; fillDataHolder
	 * rebuilds it, and it is used to filter file blocks and to match status updates.
	 */
	private final Map<String, PackageDownloadDescriptor> packages;
	private final LocalBroadcastManager localBroadcastManager;

	/**
	 * Counts of status updates for the current package list, reset when a new list is filled;
	 * their sum is compared with the list size to detect the end.
	 */
	private int failedPackages;
	private int installedPackages;
	private ListenerState state = ListenerState.STATE_IDLE;

	/**
	 * Creates new instance of {@link ProfilePackageDownloadListener} listener.
	 */
	@Inject
	public ProfilePackageDownloadListener(@NotNull Logger logger, @NotNull MessageBus messageBus,
										  @NotNull LocalBroadcastManager localBroadcastManager) {
		this.logger = logger;
		this.messageBus = messageBus;
		this.localBroadcastManager = localBroadcastManager;
		failedPackages = 0;
		installedPackages = 0;
		profileInstallationList = new ConcurrentLinkedQueue<String>();
		packages = new HashMap<String, PackageDownloadDescriptor>();
	}

	/**
	 * Matches the three actions this class sends through LocalBroadcastManager, for receivers of
	 * the start, progress and finish events.
	 */
	public static IntentFilter getIntentFilter() {
		IntentFilter intentFilter = new IntentFilter(PACKAGE_INSTALLATION_STARTED);
		intentFilter.addAction(PACKAGE_DOWNLOAD_PROGRESS);
		intentFilter.addAction(PACKAGE_INSTALLATION_FINISHED);
		return intentFilter;
	}

	@Override
	public synchronized void receive(@NotNull final Message message) throws MessageListenerException {
		logger.debug("[ProfilePackageDownloadListener][receive] %s", message);
		if (message.isSameDestination("net.quaritor.mobicontrol.block_transfered", "apply")) {
			handleFileBlock(message);
		} else if (message.isSameDestination("net.quaritor.mobicontrol.PACKAGE_LIST_UPDATED")) {
			handlePackageList(message);
		} else if (message.isSameDestination("net.quaritor.mobicontrol.PACKAGE_STATUS_UPDATED")) {
			handlePackageStatusUpdated(message);
		} else if (message.isSameDestination("net.quaritor.mobicontrol.PACKAGE_INSTALLATION_STARTED")) {
			handlePackageInstallationStarted(message);
		}
	}

	private void handlePackageInstallationStarted(Message message) {
		Bundle bundle = message.getExtraData();
		logger.debug("[ProfilePackageDownloadListener][handlePackageInstallationStarted] begin. ExtraData = %s", bundle);
		// A start message without a Package extra sends no broadcast. The broadcast carries the
		// message's extras and then the current download data, so a key present in both takes the
		// holder's value.
		String packageName = bundle.getString("Package");
		if (packageName != null) {
			Intent intent = new Intent(PACKAGE_INSTALLATION_STARTED);
			intent.putExtras(bundle);
			intent.putExtras(downloadDataHolder.serialize());
			localBroadcastManager.sendBroadcast(intent);
		}
		logger.debug("[ProfilePackageDownloadListener][handlePackageInstallationStarted] end");
	}

	private void handlePackageStatusUpdated(final Message message) {
		logger.debug("[ProfilePackageDownloadListener][handlePackageStatusUpdated] begin");
		PackageDescriptor packageDescriptor = (PackageDescriptor) message.getExtraData().getParcelable("descriptor");
		PackageAction action = packageDescriptor.getState();
		logger.debug("[ProfilePackageDownloadListener][handlePackageStatusUpdated] descriptor %s", packageDescriptor);

		//Ignore packages pending uninstall.
		if (PackageAction.PendingUninstall != action) {
			PackageDownloadDescriptor downloadDescriptor = getPackageDownloadDescriptor(packageDescriptor);
			// An unknown status int becomes INVALID_PACKAGE, so it counts as a failure below.
			PackageStatus packageStatus = PackageStatus.fromInt(packageDescriptor.getDsStatus(), PackageStatus.INVALID_PACKAGE);
			logger.debug("[ProfilePackageDownloadListener][handlePackageStatusUpdated] download descriptor %s. Status = %s. Action = %s",
					downloadDescriptor, packageStatus, action);
			if (downloadDescriptor != null) {
				// OK and DEFFERED count as installed; every other status counts as failed.
				// Example: with totalPackages 3, updates OK, DEFFERED and INVALID_PACKAGE make
				// installed 2 and failed 1, and the third update triggers the finished broadcast.
				if (packageStatus == PackageStatus.OK || packageStatus == PackageStatus.DEFFERED) {
					installedPackages++;
				} else {
					failedPackages++;
				}
				logger.debug("[ProfilePackageDownloadListener][handlePackageStatusUpdated] total packages %s. package number = %s. installed = %s. failed = %s",
						downloadDataHolder.totalPackages, downloadDataHolder.packageNumber, installedPackages, failedPackages);
				// An equality test, not >=, so the finish is reported once, on the update that
				// brings the count exactly to the list size.
				if (downloadDataHolder.totalPackages == installedPackages + failedPackages) {
					reportInstallationStatus();
				}
			} else {
				logger.warn("[ProfilePackageDownloadListener][handlePackageStatusUpdated] could not find download descriptor for %s", packageDescriptor);
			}
		}
	}

	/**
	 * Linear search over the current list; returns the first descriptor, in the map's iteration
	 * order, whose matches accepts the status descriptor, or null when none does.
	 */
	private PackageDownloadDescriptor getPackageDownloadDescriptor(final PackageDescriptor packageDescriptor) {
		PackageDownloadDescriptor downloadDescriptor = null;
		for (PackageDownloadDescriptor downloadDescr : packages.values()) {
			if (downloadDescr.matches(packageDescriptor)) {
				downloadDescriptor = downloadDescr;
				break;
			}
		}
		return downloadDescriptor;
	}

	/**
	 * Broadcasts the final counts; the listener stays registered when more profiles are queued, so
	 * the next package list arrives through the same registration.
	 */
	private void reportInstallationStatus() {
		logger.debug("[ProfilePackageDownloadListener][reportInstallationStatus] begin");
		Intent intent = new Intent(PACKAGE_INSTALLATION_FINISHED);
		intent.putExtra("failedPackages", failedPackages);
		intent.putExtra("installedPackages", installedPackages);
		localBroadcastManager.sendBroadcast(intent);
		logger.debug("[ProfilePackageDownloadListener][reportInstallationStatus] failedPackages = %d, installed packages = %d", failedPackages, installedPackages);
		if (profileInstallationList.isEmpty()) {
			logger.debug("[ProfilePackageDownloadListener][reportInstallationStatus] queue is empty");
			goIdle();
		}
	}

	/**
	 * Unregisters all destinations at once and returns to idle, so the next startListening
	 * registers again instead of queueing.
	 */
	private void goIdle() {
		logger.debug("[ProfilePackageDownloadListener][goIdle] begin");
		messageBus.unregisterListener(DESTINATIONS, this);
		state = ListenerState.STATE_IDLE;
		logger.debug("[ProfilePackageDownloadListener][goIdle] end");
	}

	/**
	 * Numbers the descriptors 1, 2, 3 and so on in list order through setProgress, and update
	 * later shows that number as packageNumber. A repeated file name keeps only the later
	 * descriptor in the map. A null or empty list changes nothing.
	 */
	private void fillDataHolder(final List<PackageDownloadDescriptor> descriptors) {
		if (descriptors != null && !descriptors.isEmpty()) {
			packages.clear();
			int progress = 1;
			for (PackageDownloadDescriptor descriptor : descriptors) {
				descriptor.setProgress(progress++);
				packages.put(descriptor.getFileName(), descriptor);
			}
			failedPackages = 0;
			installedPackages = 0;
			downloadDataHolder.fill(descriptors);
		}
	}

	/**
	 * Clears the queued profile names first; an empty list sends the listener idle without a
	 * finished broadcast.
	 */
	private void handlePackageList(Message message) {
		Bundle data = message.getExtraData();
		ArrayList<PackageDownloadDescriptor> descriptors = data.getParcelableArrayList("Packages");
		logger.debug("[ProfilePackageDownloadListener][handlePackageList] %s", descriptors);
		profileInstallationList.clear();
		if (descriptors.isEmpty()) {
			goIdle();
		} else {
			fillDataHolder(descriptors);
		}
	}

	/**
	 * Blocks for files outside the current package list are ignored. For a known file, a broadcast
	 * is sent only when update reports a new file or a moved progress step.
	 */
	private void handleFileBlock(final Message message) {
		Bundle data = message.getExtraData();
		String fileName = data.getString("fileName");
		logger.debug("[ProfilePackageDownloadListener][handleFileBlock] fileName %s", fileName);
		if (packages.containsKey(fileName)) {
			long currentSize = data.getLong("current");
			logger.debug("[ProfilePackageDownloadListener][handleFileBlock] currentSize=%s", currentSize);
			if (downloadDataHolder.update(fileName, currentSize, packages)) {
				reportPackageDownloadProgress();
			}
		} else {
			logger.debug("[ProfilePackageDownloadListener][handleFileBlock] ignoring file block notification");
		}
	}

	/**
	 * Start listening for package installation events.
	 * Should be used in conjunction with intent filter {@link #getIntentFilter()}
	 *
	 * @param profileName - the name of the profile we are interested in.
	 */
	public synchronized void startListening(@NotNull String profileName) {
		logger.debug("[ProfilePackageDownloadListener][startListening] begin. Profile name %s, State = %s", profileName, state);
		if (state == ListenerState.STATE_IDLE) {
			messageBus.registerListener(DESTINATIONS, this);
			state = ListenerState.STATE_ACTIVE;
		} else {
			profileInstallationList.add(profileName);
		}
		logger.debug("[ProfilePackageDownloadListener][startListening] end. Queue = %s", profileInstallationList);
	}

	private void reportPackageDownloadProgress() {
		logger.debug("[ProfilePackageDownloadListener][reportPackageDownloadProgress] begin");
		Intent intent = new Intent(PACKAGE_DOWNLOAD_PROGRESS);
		intent.putExtras(downloadDataHolder.serialize());
		localBroadcastManager.sendBroadcast(intent);
		logger.debug("[ProfilePackageDownloadListener][reportPackageDownloadProgress] end");
	}

	/**
	 * Progress of the file seen in the most recent block message, scaled into SIZE_DIVISOR steps
	 * for the UI.
	 */
	static final class DownloadDataHolder {

		/**
		 * Number of steps each file's progress is split into; it is sent as packageTotalSize.
		 */
		private static final int SIZE_DIVISOR = 20;

		int packageNumber;
		int totalPackages;
		String packageName;
		String packageFileName;
		long packageDownloadedSize;
		long packageProgressStep;

		DownloadDataHolder() {
			init();
		}

		/**
		 * packageProgressStep starts at 1 so getPackageDownloadProgress can divide before any file
		 * block arrives.
		 */
		private void init() {
			packageFileName = "";
			packageName = "";
			packageDownloadedSize = 0;
			packageNumber = 1;
			totalPackages = 1;
			packageProgressStep = 1;
		}

		/**
		 * Updates the download data and checks whether it needs to be reported
		 *
		 * @param fileName              - file name to update data for
		 * @param currentDownloadedSize - number of bytes downloaded
		 * @param candidates            - map of file names to {@link PackageDownloadDescriptor} objects
		 * @return true if there is a need for reporting data to the view. false otherwise
		 */
		boolean update(@NotNull final String fileName, final long currentDownloadedSize,
					   @NotNull final Map<String, PackageDownloadDescriptor> candidates) {
			boolean reportNeeded = false;
			long oldProgress = getPackageDownloadProgress();
			// A block for a new file loads its number, name and step from the descriptor and
			// always reports. The step is one twentieth of the end offset, but at least 8192
			// bytes. Example: an end offset of 1,000,000 gives a step of 50,000, so blocks at
			// 120,000 and 140,000 both give 2 and only the first reports, and 150,000 gives 3. An
			// end offset of 100,000 gives a step of 8192, so progress stops at 12 of 20.
			if (!fileName.equals(packageFileName)) {
				// fileName must be a key of candidates; handleFileBlock checks this before
				// calling.
				PackageDownloadDescriptor downloadDescriptor = candidates.get(fileName);
				packageNumber = downloadDescriptor.getProgress();
				packageName = downloadDescriptor.getPackageName();
				packageFileName = fileName;
				packageProgressStep = Math.max(downloadDescriptor.getEndOffset() / SIZE_DIVISOR, 8192L);
				reportNeeded = true;
			}
			packageDownloadedSize = currentDownloadedSize;
			return reportNeeded || getPackageDownloadProgress() != oldProgress;
		}

		/**
		 * Resets the current-file data and sets the total to the list size; the candidates
		 * themselves are not kept.
		 */
		void fill(@NotNull final Collection<PackageDownloadDescriptor> candidates) {
			init();
			totalPackages = candidates.size();
		}


		/**
		 * packageDownloadedSize carries the step count, not bytes, and packageTotalSize is always
		 * SIZE_DIVISOR, so receivers get a value out of 20.
		 */
		public Bundle serialize() {
			Bundle bundle = new Bundle();
			bundle.putInt("packageNumber", packageNumber);
			bundle.putInt("totalPackages", totalPackages);
			bundle.putString("packageName", packageName);
			bundle.putInt("packageDownloadedSize", getPackageDownloadProgress());
			bundle.putInt("packageTotalSize", SIZE_DIVISOR);
			return bundle;
		}

		/**
		 * Integer division truncates, so the value changes only when a full step is crossed.
		 */
		int getPackageDownloadProgress() {
			return (int) (packageDownloadedSize / packageProgressStep);
		}

		@Override
		public String toString() {
			return "DownloadDataHolder {" + packageNumber + ", " + totalPackages + ", " + packageName + ", " + packageDownloadedSize + ", " + packageProgressStep + ", " + getPackageDownloadProgress() + "}";
		}
	}

	/*package*/ enum ListenerState {
		/**
		 * Listener is currently idle. No packages are being installed. Waiting for a new profile.
		 */
		STATE_IDLE,
		/**
		 * Listener is currently active. States that it is processing currently installed profile.
		 */
		STATE_ACTIVE,
	}
}
