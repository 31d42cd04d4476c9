// Stand-in for the Intermec AIDC SDK (on the device, not here): the keyboard wedge that types read
// barcodes into the focused field; it fails without a scan engine.
package com.intermec.aidc;

public class VirtualWedge {
    public void setEnable(final boolean enable) throws VirtualWedgeException {
        if (!AidcManager.isInstalled()) {
            throw new VirtualWedgeException("no scan engine");
        }
    }
}
