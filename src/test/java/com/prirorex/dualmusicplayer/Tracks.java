package com.prirorex.dualmusicplayer;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;

/** Test data: silent MP3 files, tagged with jaudiotagger. */
public class Tracks {
    /** Writes name.mp3 of about the given seconds; a null title leaves it untagged. */
    public static File mp3(File folder, String name, String title, String artist, String album, int seconds) throws Exception {
        File file = new File(folder, name + ".mp3");
        // One silent MPEG-1 layer III frame: 128 kbit/s, 44.1 kHz, 1152 samples.
        byte[] frame = new byte[417];
        // Header of the frame; the rest of the 417 bytes stay zero.
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x90;
        frame[3] = (byte) 0x64;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 44100 / 1152 = 38.28 frames per second, truncated; 1 second gives 38 frames, about
            // 0.99 s of audio.
            for (int count = 0; count < seconds * 44100 / 1152; count++)
                out.write(frame);
        }
        // Artist and album are written only together with a title; with a null title the file
        // stays untagged.
        if (title != null) {
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, title);
            tag.setField(FieldKey.ARTIST, artist);
            tag.setField(FieldKey.ALBUM, album);
            audio.commit();
        }
        return file;
    }
}
