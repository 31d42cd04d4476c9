/*
 * Base for clients that bind to a service in an enterprise package. It keeps the Context and a
 * service class suffix, and bindService builds an explicit Intent for that class and binds through
 * the ServiceConnector parent. getServicePackage chooses the target package from the caller's
 * debuggable flag and package name.
 */
package net.quaritor.mobicontrol.enterprise;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.IInterface;
import android.os.RemoteException;

import net.quaritor.mobicontrol.enterprise.connection.ServiceConnector;

import org.jetbrains.annotations.NotNull;

public abstract class EnterpriseServiceProxy<T> extends ServiceConnector<T> {

    static final String basePackage = "net.quaritor.mobicontrol.enterprise";
    private final Context context;
    private final String serviceSuffix;

    protected EnterpriseServiceProxy(@NotNull final Context context, @NotNull final String serviceSuffix) {
        super(context);

        this.context = context;
        this.serviceSuffix = serviceSuffix;
    }

    protected IInterface bindService(@NotNull final ServiceConnector<?> serviceConnector) throws RemoteException {
        final Intent serviceIntent = new Intent();
        // With suffix "X" the class is basePackage + ".X", while the package comes from
        // getServicePackage, so the class name stays the same in debug and release and only the
        // package changes.
        serviceIntent.setClassName(getServicePackage(), basePackage + "." + serviceSuffix);
        // The data URI names the calling package and uid. For package com.example.agent with uid
        // 10057 it reads "caller: com.example.agent;10057", keeping the space after the colon.
        serviceIntent.setData(Uri.parse("caller: " + context.getPackageName() + ";" + context.getApplicationInfo().uid));
        return (IInterface) serviceConnector.bind(serviceIntent, Context.BIND_AUTO_CREATE);
    }


    /**
     * For example, a release caller "com.example.agent" gets
     * "net.quaritor.mobicontrol.enterprise.agent". The substring starts at the last dot, so the dot
     * itself is kept.
     */
    public String getServicePackage() {
        // Debuggable builds use the ".debug" service package; others reuse the caller's last package segment.
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            String currentPackage = context.getPackageName();
            return basePackage + currentPackage.substring(currentPackage.lastIndexOf('.'), currentPackage.length());
        } else {
            return basePackage + ".debug";
        }
    }

    public Context getContext() {
        return context;
    }
}
