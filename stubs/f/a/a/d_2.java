package f.a.a;

import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Stand-in for the ID3 library's tag, handed on to a jaudiotagger tag. Getters: f() title,
 * d() artist, c() album, e() genre, g() year. Setters: e title, b artist, c album artist,
 * a album, f year, d genre.
 */
public class d_2 {
    public final Tag tag;

    public d_2(Tag tag) {
        this.tag = tag;
    }

    public String f() {
        return tag.getFirst(FieldKey.TITLE);
    }

    public String d() {
        return tag.getFirst(FieldKey.ARTIST);
    }

    public String c() {
        return tag.getFirst(FieldKey.ALBUM);
    }

    public String e() {
        return tag.getFirst(FieldKey.GENRE);
    }

    public String g() {
        return tag.getFirst(FieldKey.YEAR);
    }

    public void e(String title) {
        set(FieldKey.TITLE, title);
    }

    public void b(String artist) {
        set(FieldKey.ARTIST, artist);
    }

    public void c(String albumArtist) {
        set(FieldKey.ALBUM_ARTIST, albumArtist);
    }

    public void a(String album) {
        set(FieldKey.ALBUM, album);
    }

    public void f(String year) {
        set(FieldKey.YEAR, year);
    }

    public void d(String genre) {
        set(FieldKey.GENRE, genre);
    }

    /** Sets a field; an empty value removes it. A field that this kind of tag lacks is left out. */
    public void set(FieldKey key, String value) {
        try {
            if (value.isEmpty())
                tag.deleteField(key);
            else
                tag.setField(key, value);
        } catch (UnsupportedOperationException ignored) {
        } catch (FieldDataInvalidException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
