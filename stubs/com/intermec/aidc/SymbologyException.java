// Stand-in for the Intermec AIDC SDK (on the device, not here): a failure of the engine's settings.
package com.intermec.aidc;

public class SymbologyException extends Exception {
}
