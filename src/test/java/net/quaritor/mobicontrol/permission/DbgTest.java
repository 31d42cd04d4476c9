package net.quaritor.mobicontrol.permission;
import android.content.pm.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
  @Test public void t() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
    for (String p : pi.requestedPermissions) {
      String lvl; try { lvl = "" + app.getPackageManager().getPermissionInfo(p, PackageManager.GET_META_DATA).protectionLevel; } catch (Exception e) { lvl = e.toString(); }
      System.out.println("DBG " + p + " " + lvl + " " + app.checkSelfPermission(p));
    }
  }
}
