package entertainment.personal.ringtonebase.Fragments.thirtsection;

import android.support.v4.app.FragmentPagerAdapter;

import entertainment.personal.ringtonebase.Adapter.LikeTabLayoutAdapter;
import entertainment.personal.ringtonebase.Fragments.secondsection.NewItemFragment;

/**
 * The Like section: the same tab bar and pager as the New section, over liked music and liked
 * wallpapers.
 */
public class ItemLikeFragment extends NewItemFragment {

    public static ItemLikeFragment newInstance() {
        return new ItemLikeFragment();
    }

    @Override
    protected FragmentPagerAdapter createTabAdapter() {
        return new LikeTabLayoutAdapter(getContext(), getChildFragmentManager());
    }
}
