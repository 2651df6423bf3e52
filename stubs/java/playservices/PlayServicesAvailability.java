// Stand-in for Google Play services' availability check: the host has no Google Play services and
// the real check would close the home screen, so this one reports them present (0, SUCCESS).
package playservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class PlayServicesAvailability {

    private static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public static PlayServicesAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always 0 here, unlike the real device check.
        return 0;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode != 0;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode).create();
    }
}
