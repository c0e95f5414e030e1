package entertainment.personal.ringtonebase.Fragments.thirtsection;

import entertainment.personal.ringtonebase.CacheManager;
import entertainment.personal.ringtonebase.Fragments.fistsection.MusicFragment;
import entertainment.personal.ringtonebase.models.EStatePlayRingtone;
import entertainment.personal.ringtonebase.models.RingtoneModel;

import java.util.List;

/**
 * Like > Music: MusicFragment over the liked ringtones instead of the bundled ones.
 */
public class MusicLikeFragment extends MusicFragment {

    public static MusicLikeFragment newInstance() {
        MusicLikeFragment fragment = new MusicLikeFragment();
        fragment.setRingtoneSetActionListener(MusicFragment.newInstance().getRingtoneSetActionListener());
        return fragment;
    }

    /**
     * The liked ringtones, each shown stopped; an empty list while nothing is liked.
     */
    @Override
    public List<RingtoneModel> getListRingtoneFromAsset() {
        List<RingtoneModel> list = new CacheManager(getActivity()).getFavoriteRingtone();
        for (RingtoneModel ringtoneModel : list) {
            ringtoneModel.setCurrentTimePlay(0);
            ringtoneModel.setStatePlayRingtone(EStatePlayRingtone.None);
        }
        return list;
    }
}
