// Stand-in for the Intermec AIDC SDK (on the device, not here): the keyboard wedge that types read
// barcodes into the focused field; it keeps the state it is given.
package com.intermec.aidc;

public class VirtualWedge {
    private static volatile boolean enabled = true;

    public void setEnable(final boolean enable) throws VirtualWedgeException {
        if (!AidcManager.isInstalled()) {
            throw new VirtualWedgeException("no scan engine");
        }
        enabled = enable;
    }
}
