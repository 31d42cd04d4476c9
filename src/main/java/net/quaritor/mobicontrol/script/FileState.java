/*
 * A contract only; each implementation decides what reset, delete and acquire change.
 */
package net.quaritor.mobicontrol.script;

/**
 * Version state of a file that scripts install.
 */
public interface FileState {
    int getVersion();

    void setVersion(int version);

    void reset();

    void delete();

    boolean acquire(String fileName);
}
