package net.quaritor.mobicontrol.module;

/**
 * A module that carries one feature of the agent.
 */
public abstract class FeatureModule extends BaseModule {
}
