/*
 * Runs under Robolectric against the app's own resources. It checks that the application info
 * carries the expected label, icons, theme and network security config, that both themes resolve
 * the expected attribute references, and that cleartext traffic is allowed to the dev-server host
 * but not to another domain. It also checks that every drawable, mipmap and raw file opens as
 * expected and that each id in R maps back to its package, type and name. All tests read through
 * the application and Resources fields that each test instance sets up.
 */
package app.emergent.rentalroutescd73ea0a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.security.net.config.ApplicationConfig;
import android.security.net.config.XmlConfigSource;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void appLoadsInItsHost() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("RentalRoutes", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.string.app_name, info.labelRes);
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
    assertEquals(R.xml.network_security_config, info.networkSecurityConfigRes);
  }

  /**
   * Applies the style to a fresh theme and resolves the attribute with resolveRefs false, so
   * value.data holds the referenced resource id itself (for example R.color.colorPrimary) rather
   * than the colour it points to. The test fails if the attribute is unset.
   */
  private int ref(int style, int attr) {
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    assertTrue(theme.resolveAttribute(attr, value, false));
    return value.data;
  }

  @Test
  public void themesApply() {
    for (int style : new int[] {R.style.AppTheme, R.style.Theme_App_SplashScreen}) {
      assertEquals(R.color.colorPrimary, ref(style, android.R.attr.colorPrimary));
      assertEquals(R.color.colorPrimaryDark, ref(style, android.R.attr.colorPrimaryDark));
      assertEquals(R.drawable.rn_edit_text_material, ref(style, android.R.attr.editTextBackground));
      // A boolean attribute resolves to data 0 when false, so neither theme enables an action bar.
      assertEquals(0, ref(style, android.R.attr.windowActionBar));
    }
    assertEquals(R.color.splashscreen_background,
        ref(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground));
    assertEquals(R.drawable.splashscreen_logo,
        ref(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenAnimatedIcon));
  }

  @Test
  public void devServerIsThisMachineOnly() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    String host = res.getString(R.string.react_native_dev_server_ip);
    assertEquals("localhost", host);
    // Builds the policy straight from the XML resource, so the two checks below test what that
    // file declares for the configured host against an unrelated domain.
    ApplicationConfig policy = new ApplicationConfig(
        new XmlConfigSource(app, R.xml.network_security_config, app.getApplicationInfo()));
    assertTrue(policy.isCleartextTrafficPermitted(host));
    assertFalse(policy.isCleartextTrafficPermitted("example.com"));
  }

  @Test
  public void expoSettings() {
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void imagesAndFontsOpen() throws Exception {
    for (Class<?> type : new Class<?>[] {R.drawable.class, R.mipmap.class}) {
      for (Field field : type.getFields()) {
        // Any drawable or mipmap that does not decode to a bitmap fails, and the failure message
        // is the field name.
        assertTrue(field.getName(), res.getDrawable(field.getInt(null), null) instanceof BitmapDrawable);
      }
    }
    for (Field field : R.raw.class.getFields()) {
      int id = field.getInt(null);
      try (InputStream in = res.openRawResource(id)) {
        String text = new String(in.readAllBytes(), "UTF-8");
        // The keep file must contain the tools:keep marker, and every other raw file must begin
        // with the four bytes given here.
        assertTrue(field.getName(), id == R.raw.keep ? text.contains("tools:keep") : text.startsWith("\0\1\0\0"));
      }
    }
    TypedValue colour = new TypedValue();
    // Resolving with resolveRefs true follows references to the final value, and type RGB8 means
    // the colour was written as #rrggbb with no alpha.
    res.getValue(R.color.iconBackground, colour, true);
    assertEquals(TypedValue.TYPE_INT_COLOR_RGB8, colour.type);
  }

  @Test
  public void everyFieldOfRResolvesToItsTypeAndName() throws Exception {
    // Each public nested class of R holds one resource type, such as drawable or string.
    for (Class<?> type : R.class.getClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(app.getPackageName(), res.getResourcePackageName(id));
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // R field names turn dots into underscores, so the entry name is normalised before
        // comparing; Theme.App.SplashScreen becomes Theme_App_SplashScreen.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
      }
    }
  }
}
