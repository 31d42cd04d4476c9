package net.quaritor.mobicontrol.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import net.quaritor.mobicontrol.common.ConnectionMessages;

/**
 * The launcher activity: the app's title bar over its main screen.
 */
public class Main extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(ConnectionMessages.app_name);
    }
}
