package f.a.a;

import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.TagException;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the ID3 library's MP3 file, handed on to jaudiotagger. e is its ID3v2 tag and a its
 * ID3v1 tag when present, b another tag block (jaudiotagger reads none for MP3), and d_4 a tag that
 * is always there: the file's own, or a new one.
 */
public class f_2 {
    public final File c;
    public final MP3File file;
    public d_2 e, a, b, d_4;

    public f_2(File file) throws IOException, h {
        c = file;
        try {
            this.file = new MP3File(file);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new h(e);
        }
        if (this.file.hasID3v2Tag())
            e = new d_2(this.file.getID3v2Tag());
        if (this.file.hasID3v1Tag())
            a = new d_2(this.file.getID3v1Tag());
        d_4 = new d_2(this.file.getTagOrCreateDefault());
    }

    /** Puts the tag on the file. */
    public void a(d_2 tag) {
        file.setTag(tag.tag);
    }

    /** Saves the tags into the file. */
    public void c() throws IOException, h {
        try {
            file.save();
        } catch (TagException e) {
            throw new h(e);
        }
    }
}
