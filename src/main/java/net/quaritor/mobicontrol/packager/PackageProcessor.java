/*
 * Contract for one package job, run for a given descriptor.
 */
package net.quaritor.mobicontrol.packager;

/**
 * Runs the job that a descriptor's state asks for.
 */
public interface PackageProcessor {
    void process(PackageDescriptor descriptor);
}
