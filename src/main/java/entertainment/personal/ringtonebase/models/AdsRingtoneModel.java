/*
 * Ringtone list entry that also carries an AdView, letting an ad occupy a row beside ringtones;
 * both constructors simply pass through to RingtoneModel.
 */
package entertainment.personal.ringtonebase.models;

import com.google.android.gms.ads.AdView;

public class AdsRingtoneModel extends RingtoneModel {
    private AdView adView;

    public AdView getAdView() {
        return adView;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public AdsRingtoneModel(int id, String name, String nameSource) {
        super(id, name, nameSource);
    }

    public AdsRingtoneModel(ERingtone type) {
        super(type);
    }
}
