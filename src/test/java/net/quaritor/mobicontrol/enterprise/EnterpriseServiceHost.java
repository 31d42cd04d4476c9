/*
 * Prepares the Robolectric application so that the enterprise connectors find their companion
 * service. It clears the connector singletons, installs a package under the service package name
 * the connector reports, and maps binding of that component to an EnterpriseServiceStandIn that
 * connects at once. It returns the component name so a test can later make it unbindable.
 */
package net.quaritor.mobicontrol.enterprise;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Installs the companion enterprise service and registers its stand-in the way the host would:
 * binding any service connects to it, at once.
 */
public final class EnterpriseServiceHost {
    private EnterpriseServiceHost() {
    }

    /**
     * Called in each test's setUp; the returned name identifies the registered component.
     */
    public static ComponentName register(final Application application) {
        // The connectors are singletons; a new run (test) starts them afresh on its application.
        for (Class<?> connector : new Class<?>[]{EnterpriseServiceConnector.class, EnterpriseInfoConnector.class, LogServiceConnector.class}) {
            // Clearing the singletons first makes getInstance below build a connector for this
            // application, rather than one holding an earlier test's application.
            ReflectionHelpers.setStaticField(connector, "instance", null);
        }
        final ComponentName name = new ComponentName(EnterpriseServiceConnector.getInstance(application).getServicePackage(),
                EnterpriseServiceStandIn.class.getName());
        final PackageInfo companion = new PackageInfo();
        companion.packageName = name.getPackageName();
        // The package is installed so that package-manager lookups for the service package
        // succeed.
        shadowOf(application.getPackageManager()).installPackage(companion);
        final ShadowApplication host = shadowOf(application);
        host.setComponentNameAndServiceForBindService(name, new EnterpriseServiceStandIn(application));
        // bindService then calls onServiceConnected within the call itself, so connectors hold the
        // service without waiting for the looper.
        host.setBindServiceCallsOnServiceConnectedDirectly(true);
        return name;
    }
}
