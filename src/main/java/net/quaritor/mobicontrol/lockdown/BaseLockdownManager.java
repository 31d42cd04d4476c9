package net.quaritor.mobicontrol.lockdown;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.google.inject.Inject;

import net.quaritor.mobicontrol.appcontrol.ApplicationControlManager;
import net.quaritor.mobicontrol.logging.Logger;
import net.quaritor.mobicontrol.lockdown.kiosk.KioskActivity;
import net.quaritor.mobicontrol.lockdown.prevention.PreventionManager;
import net.quaritor.mobicontrol.ui.Main;

import org.jetbrains.annotations.NotNull;

/**
 * Base class for all lockdown handlers that can perform basic operations of taking device in and out of lockdown.
 */
public abstract class BaseLockdownManager implements LockdownHandler {

	private final Context context;
	private final LockdownSettings settings;
	private final PackageManager packageManager;
	private final PreventionManager preventionManager;
	private final ApplicationControlManager appControlManager;
	private final LockdownPolicy lockdownPolicy;
	private final Logger logger;

	@Inject
	public BaseLockdownManager(@NotNull final Context context,
							   @NotNull final LockdownSettings settings,
							   @NotNull final PackageManager packageManager,
							   @NotNull final PreventionManager preventionManager,
							   @NotNull final ApplicationControlManager appControlManager,
							   @NotNull final LockdownPolicy lockdownPolicy,
							   @NotNull final Logger logger) {
		super();

		this.preventionManager = preventionManager;
		this.context = context;
		this.settings = settings;
		this.packageManager = packageManager;
		this.appControlManager = appControlManager;
		this.lockdownPolicy = lockdownPolicy;
		this.logger = logger;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the context used to start this may not be an
	 * activity.
	 */
	protected static Intent createHomeIntent() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		homeIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		return homeIntent;
	}

	@Override
	public void disablePrevention() {
		preventionManager.disable();
	}

	@Override
	public void enablePrevention() {
		preventionManager.enable();
	}

	/**
	 * apply() follows the status bar expansion setting, while enable() always enables the lockdown
	 * policy.
	 */
	@Override
	public void apply() {
		// turns device in/out of lockdown.
		applyLockdownState();
	}

	@Override
	public void enable() {
		// turns device in/out of lockdown.
		enableLockdown();
	}

	@Override
	public boolean isKioskActive() {
		// The kiosk counts as active when this app's package owns the resolved default home
		// activity.
		final ResolveInfo info = packageManager.resolveActivity(createHomeIntent(), 0);
		return info != null && getContext().getPackageName().equals(info.activityInfo.packageName);
	}

	@Override
	public void launchHome() {
		context.startActivity(createHomeIntent());
	}

	@Override
	public void startKiosk() throws LockdownException {
		// This delegates so that subclasses can change how the kiosk starts by overriding
		// clearHistoryAndStartKiosk().
		clearHistoryAndStartKiosk();
	}

	@Override
	public void openMainActivity() {
		Intent mainIntent = new Intent(context, Main.class);
		// NEW_TASK is required when starting from a non-activity context.
		mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(mainIntent);
	}

	/**
	 * Launches kiosk activity.
	 */
	protected void startKioskActivity() {
		logger.info("[BaseLockdownManager][startKioskActivity] starting kiosk activity");

		final Intent kioskIntent = new Intent(context, KioskActivity.class);
		// The kiosk opens in a new task, without animation, even if another kiosk task exists.
		kioskIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		kioskIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		kioskIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(kioskIntent);
	}

	protected Context getContext() {
		return context;
	}

	protected ApplicationControlManager getAppControlManager() {
		return appControlManager;
	}

	protected LockdownSettings getSettings() {
		return settings;
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Brings up the lockdown screen.
	 *
	 * @throws LockdownException if fails to bring up the activity.
	 */
	protected void clearHistoryAndStartKiosk() throws LockdownException {
		logger.info("[BaseLockdownManager][clearHistoryAndStartKiosk]");
		final Intent intent = PreventionManager.createIntent(context);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			throw new LockdownException(e);
		}
	}

	private void enableLockdown() {
		lockdownPolicy.enable();
	}

	private void applyLockdownState() {
		// Only the status bar expansion setting chooses between applying and enabling the lockdown
		// policy.
		if (getSettings().shouldDisableStatusBarExpansion()) {
			lockdownPolicy.apply();
		} else {
			lockdownPolicy.enable();
		}
	}
}
