package app.equalizer;

import a.b.j.a.D;
import a.b.j.a.j;
import a.b.j.a.q;

/*Adapter for the ViewPager*/
public class SectionsPagerAdapter extends D {

    /**
     * Four pages, matching the titles returned below.
     */
    public final int PAGE_COUNT = 4;

    public SectionsPagerAdapter(q fm) {
        super(fm);
    }

    @Override
    public int a() {
        return PAGE_COUNT;
    }

    /**
     * Titles, Artists, Albums and Playlists load with the keys 0, 1, 2 and 6.
     */
    @Override
    public j c(int position) {
        return TrackListFragment.newInstance(position == 3 ? 6 : position);
    }

    @Override
    public CharSequence a(int position) {
        switch (position){
            case 0:
                return "Titles";
            case 1:
                return "Artists";
            case 2:
                return  "Albums";
            case 3:
                return "Playlists";

        }

        //Default just in case
        return "Titles";
    }
}
