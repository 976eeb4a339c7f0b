package app.equalizer;

import a.b.j.a.D;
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
