package tr.org.jalbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.content.ServiceUrlBuilder;
import app.content.WebServiceClient;
import util.AppPreferences;
import util.BulletinTitleResolver;

public class ServiceTest extends AppTestBase {

    /** A signed request is answered; the same request with another key or another value is refused. */
    @Test
    public void requestsAreSignedAndCheckedByKey() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebServiceClient client = new WebServiceClient(activity);
        String query = new ServiceUrlBuilder(activity).buildKindQuery("1");
        assertTrue(client.postRequest(query).contains("Pamuk Piyasası Haftalık Yorum"));
        for (String forged : new String[] { query.replaceAll("key=[0-9a-f]+", "key=00"), query.replace("tip=1", "tip=2") }) {
            try {
                client.postRequest(forged);
                throw new AssertionError("accepted " + forged);
            } catch (Exception refused) {
                assertEquals("403", refused.getMessage());
            }
        }
    }

    /** A stored board date is sent as signed, so the service accepts the board request. */
    @Test
    public void storedBoardDateIsSentAsSigned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new AppPreferences(activity).putString(BulletinTitleResolver.getInstance().resolveTitle("3"), "2026-06-01 10:00:00");
        String query = new ServiceUrlBuilder(activity).buildRateQueryFromStore("3");
        assertTrue(query.contains("tarih=2026-06-01%2010%3A00%3A00"));
        assertTrue(new WebServiceClient(activity).postRequest(query).contains("Kemal Ersoy"));
    }
}
