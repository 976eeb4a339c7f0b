package app.equalizer;

import a.b.k.a.m;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.prirorex.dualmusicplayer.R;

import f.a.a.j;

import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class TagEditorActivity extends m {
    public String filePath;
    public TextView titleView, artistView, albumView, yearView, genreView;
    public MP3File audioFile;
    public Tag tagData;

    /**
     * Tags are tried in a fixed order: ID3v2, ID3v1, then the file's tag or a new one, so a file
     * that was read always has one to show.
     */
    public final boolean selectTagSource(){
        if(audioFile.getID3v2Tag()!=null)
            tagData = audioFile.getID3v2Tag();
        else if(audioFile.getID3v1Tag()!=null)
            tagData = audioFile.getID3v1Tag();
        else
            tagData = audioFile.getTagOrCreateDefault();
        return tagData != null;
    }

    public final void loadFile(){
        File file = new File(filePath);
        if(file.canRead()) {

            try {
                // Tags are read from a cache copy, so the source file is touched only by the
                // explicit copy-back on save.
                File temp = copyToTempFile(file);
                audioFile = new MP3File(temp);
                // This sets a global field on j.a() before tags are read. It is process-wide and
                // not specific to this file.
                j.a().H = 2;
                if (selectTagSource()) {
                    showTags();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (TagException | ReadOnlyFileException | CannotReadException | InvalidAudioFrameException e) {
                e.printStackTrace();
            }
        }

    }

    public final File copyToTempFile(File original) throws IOException{
        File temp = File.createTempFile("temp",null,getCacheDir());
        // The buffer is as large as the whole file, and the file size must fit in an int. Each
        // read writes only the bytes read, and both streams are closed even if a step fails.
        byte[] buf = new byte[(int)original.length()];
        try (FileInputStream fin = new FileInputStream(original); FileOutputStream fout = new FileOutputStream(temp)) {
            int read;
            while((read = fin.read(buf))>0) fout.write(buf, 0, read);
        }
        return temp;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_editor);
        Toolbar toolbar = findViewById(R.id.toolbar);
        a(toolbar);
        Intent callingIntent = getIntent();
        // The file path travels in the intent's action string, not in an extra.
        filePath = callingIntent.getAction();
        File file = new File(filePath);
        titleView = findViewById(R.id.title_tag_text);
        artistView = findViewById(R.id.artist_tag_text);
        albumView = findViewById(R.id.album_tag_text);
        genreView = findViewById(R.id.genre_tag_edit);
        yearView = findViewById(R.id.year_tag_text);

        // Request code 3 must match the check in onRequestPermissionsResult, which loads the file
        // once access is granted.
        if(a.b.j.b.b_2.a(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            a.b.j.a.b_2.a(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    3);
        }else{
            loadFile();
        }

        FloatingActionButton saveTagsButton = findViewById(R.id.tag_save_button);
        saveTagsButton.setOnClickListener(v -> {
            // tagData is null if loading failed or has not run yet, and then there is nothing to
            // save and the file is left alone.
            if (tagData == null) {
                Toast.makeText(TagEditorActivity.this, "Save Failed!", Toast.LENGTH_SHORT).show();
                return;
            }
            setField(FieldKey.TITLE, titleView.getEditableText().toString());
            setField(FieldKey.ARTIST, artistView.getEditableText().toString());
            // The artist field is written as the album artist too.
            setField(FieldKey.ALBUM_ARTIST, artistView.getEditableText().toString());
            setField(FieldKey.ALBUM, albumView.getEditableText().toString());
            setField(FieldKey.YEAR, yearView.getEditableText().toString());
            setField(FieldKey.GENRE, genreView.getEditableText().toString());
            audioFile.setTag(tagData);
            try{
                audioFile.save();
                Toast.makeText(TagEditorActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
            }catch (IOException e){
                Toast.makeText(TagEditorActivity.this, "Save Failed!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }catch (TagException e){
                Toast.makeText(TagEditorActivity.this, "Save Failed!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            // The edited cache copy is written back over the original path, only once
            // audioFile.save() has saved it, and both streams are closed afterwards.
            File tempFile = audioFile.getFile();
            try (FileInputStream in = new FileInputStream(tempFile); FileOutputStream out = new FileOutputStream(filePath)) {
                byte[] buffer = new byte[(int)tempFile.length()];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }catch(FileNotFoundException e){
                Toast.makeText(TagEditorActivity.this, "Could not find file.", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }catch (IOException e){
                Toast.makeText(TagEditorActivity.this, "Could not save file!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] perm, int[] result){
        if(requestCode == 3 && result.length>0 && result[0]==PackageManager.PERMISSION_GRANTED){
            loadFile();
        }
    }

    public void showTags(){
        titleView.setText(tagData.getFirst(FieldKey.TITLE));
        artistView.setText(tagData.getFirst(FieldKey.ARTIST));
        albumView.setText(tagData.getFirst(FieldKey.ALBUM));
        genreView.setText(tagData.getFirst(FieldKey.GENRE));
        yearView.setText(tagData.getFirst(FieldKey.YEAR));

    }

    /** Sets a field; an empty value removes it. A field that this kind of tag lacks is left out. */
    public void setField(FieldKey key, String value) {
        try {
            if (value.isEmpty())
                tagData.deleteField(key);
            else
                tagData.setField(key, value);
        } catch (UnsupportedOperationException ignored) {
        } catch (FieldDataInvalidException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
