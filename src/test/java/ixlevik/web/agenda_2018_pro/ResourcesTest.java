/*
 * Looks up seven ids from R.java in the application's resources and checks that each resolves to
 * the expected type and entry name, so the generated ids and the packaged resources agree.
 */
package ixlevik.web.agenda_2018_pro;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids of R.java name the resources aapt packaged. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void idsOfRJavaNameThePackagedResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int[] ids = {R.drawable.icovoce, R.layout.wid_age_3x4_layout, R.xml.wid_age_4x4_info,
                R.id.wid_age_2x2_label15, R.id.wid_age_3x3_giorno_mese, R.id.wid_age_3x4_panel1,
                R.id.wid_age_4x4_giorno_sett};
        String[] names = {"drawable/icovoce", "layout/wid_age_3x4_layout", "xml/wid_age_4x4_info",
                "id/wid_age_2x2_label15", "id/wid_age_3x3_giorno_mese", "id/wid_age_3x4_panel1",
                "id/wid_age_4x4_giorno_sett"};
        for (int i = 0; i < ids.length; i++) {
            // Type and entry are joined as "type/entry", e.g. "drawable/icovoce", so names[i] must
            // stay paired with ids[i].
            assertEquals(names[i], res.getResourceTypeName(ids[i]) + "/" + res.getResourceEntryName(ids[i]));
        }
    }
}
