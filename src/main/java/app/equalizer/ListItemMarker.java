package app.equalizer;

/* marker interface */

public interface ListItemMarker {

}
