/*
 * @ImplementedBy makes Guice build AgentManager whenever no explicit binding exists.
 */
package net.quaritor.mobicontrol.agent;

import com.google.inject.ImplementedBy;

/**
 * The agent's enrolment state.
 */
@ImplementedBy(AgentManager.class)
public interface AgentStatus {
    boolean isEnrolled();

    boolean isConfigured();
}
