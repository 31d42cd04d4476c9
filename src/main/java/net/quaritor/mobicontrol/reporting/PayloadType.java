/*
 * Features that report outcomes; a constant's name is the reported feature text, e.g. VPN.
 */
package net.quaritor.mobicontrol.reporting;

public enum PayloadType {
    VPN,
    AppRunControl
}
