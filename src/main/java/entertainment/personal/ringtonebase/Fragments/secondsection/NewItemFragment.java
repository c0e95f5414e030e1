/*
 * Shows a tab bar over a pager whose pages come from createTabAdapter. onCreateView only inflates
 * the layout, and onViewCreated then gives the pager its adapter and binds the tab bar to it. A
 * subclass can change the pages by overriding createTabAdapter alone, as ItemLikeFragment does.
 */
package entertainment.personal.ringtonebase.Fragments.secondsection;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import entertainment.personal.ringtonebase.Adapter.NewTabLayoutAdapter;
import entertainment.personal.ringtonebase.R;

/**
 * The New section: a tab bar over a pager of new music and new wallpapers.
 */
public class NewItemFragment extends Fragment {

    public static NewItemFragment newInstance() {
        return new NewItemFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last argument is false because the fragment manager attaches the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_tab_popular, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabLayout tabLayout = view.findViewById(R.id.tab_layout);
        ViewPager viewPager = view.findViewById(R.id.view_pager);
        // The adapter is set first, so the tab bar has the pager's page titles to build its tabs
        // from when the next call binds it.
        viewPager.setAdapter(createTabAdapter());
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * The pages this section shows.
     */
    protected FragmentPagerAdapter createTabAdapter() {
        // The child fragment manager makes the page fragments nested in this fragment, so they are
        // kept and removed with it.
        return new NewTabLayoutAdapter(getContext(), getChildFragmentManager());
    }
}
