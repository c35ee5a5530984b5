/*
 * Uses Robolectric to check the app's generated R ids against the resources the runtime actually
 * loads. Tests walk R's nested classes by reflection, compare the ids the manifest links, read a
 * few values and theme attributes, and open every drawable, mipmap and raw file. All tests share
 * one Resources instance from the test application, and none depend on call order.
 */
package store.foxlabs.voice;

import static org.junit.Assert.*;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void everyIdOfRNamesItsOwnResource() throws Exception {
    for (var type : R.class.getClasses()) {
      for (var f : type.getFields()) {
        String name = type.getSimpleName() + "/" + f.getName();
        // R turns dots in style names into underscores, so the expected name converts them back:
        // Theme_App_SplashScreen becomes style/Theme.App.SplashScreen. Other types keep the field
        // name unchanged.
        assertEquals("store.foxlabs.voice:" + (type == R.style.class ? name.replace('_', '.') : name),
            res.getResourceName(f.getInt(null)));
      }
    }
  }

  @Test(expected = Resources.NotFoundException.class)
  public void idInGapOfRIsNotFound() {
    // Relies on the id just after app_name being unassigned, so the lookup throws.
    res.getString(R.string.app_name + 1);
  }

  @Test
  public void hostStartsAppFromManifest() {
    var info = RuntimeEnvironment.getApplication().getApplicationInfo();
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesResolve() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
  }

  @Test
  public void splashThemeResolvesThroughAppTheme() {
    var theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    var a = theme.obtainStyledAttributes(new int[] {android.R.attr.windowActionBar,
        android.R.attr.colorPrimary, android.R.attr.windowSplashScreenAnimatedIcon});
    // Because the default is true, a false result proves the theme itself sets windowActionBar to
    // false.
    assertFalse(a.getBoolean(0, true));
    assertEquals(0xff023c69, a.getColor(1, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(2, 0));
  }

  @Test
  public void artLoadsAndRawFontsAreTrueType() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (var f : type.getFields()) {
        assertNotNull(res.getDrawable(f.getInt(null), null));
      }
    }
    for (var f : R.raw.class.getFields()) {
      try (var in = res.openRawResource(f.getInt(null))) {
        if (f.getName().startsWith("node")) {
          // Raw files whose names start with "node" must begin with the TrueType version tag.
          // Other raw files are only opened.
          assertArrayEquals(f.getName(), new byte[] {0, 1, 0, 0}, in.readNBytes(4));
        }
      }
    }
  }
}
