package entertainment.personal.ringtonebase.Fragments.secondsection;

import entertainment.personal.ringtonebase.Fragments.fistsection.MusicFragment;

/**
 * New > Music: the bundled ringtone list of MusicFragment, whose set button opens Home's
 * "set as" sheet through the listener that Home's MusicFragment holds.
 */
public class NewMusicFragment extends MusicFragment {

    public static NewMusicFragment newInstance() {
        NewMusicFragment fragment = new NewMusicFragment();
        fragment.setRingtoneSetActionListener(MusicFragment.newInstance().getRingtoneSetActionListener());
        return fragment;
    }
}
