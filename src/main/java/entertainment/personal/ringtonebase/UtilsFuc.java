/*
 * Static helpers: a connectivity check, formatting of an elapsed/total pair, and interstitial ad
 * loading that happens only when the check passes.
 */
package entertainment.personal.ringtonebase;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class UtilsFuc {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True whenever the system reports an active network; no network gives false.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Shows elapsed and total seconds as "elapsed:total", each zero-padded to two digits: (3, 7)
     * gives "03:07" and (12, 45) gives "12:45"; values of 100 or more are left as they are.
     */
    public static String handleTimeDuration(int elapsed, int total) {
        String elapsedText = elapsed < 10 ? "0" + elapsed : String.valueOf(elapsed);
        String totalText = total < 10 ? "0" + total : String.valueOf(total);
        return String.format("%s:%s", elapsedText, totalText);
    }

    public static void randomAds(Context context,final InterstitialAd mAd, AdListener adListener) {
        Random rd = new Random();
        int ad = rd.nextInt(10);
        // Offline, the ad unit id, request and listener are all skipped, so adListener hears
        // nothing.
        if (isNetworkConnected(context)) {
            // The unit id is set before loadAd, as the load needs it.
            mAd.setAdUnitId(context.getString(R.string.id_ads_full_screen));
            mAd.loadAd(new AdRequest.Builder().build());
            mAd.setAdListener(adListener);
        }
    }
}
