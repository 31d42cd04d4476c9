/*
 * The three lifecycle operations that every feature processor offers.
 */
package net.quaritor.mobicontrol.processor;

public interface Processor {
    void apply() throws PipelineException;

    void wipe() throws PipelineException;

    void rollback() throws PipelineException;
}
