// Stand-in for the Honeywell decode SDK (on the device, not here): the symbologies the decoder
// reads; a new set holds the decoder's defaults.
package com.honeywell.decodemanager;

public class SymbologyConfigs {
}
