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

import f.a.a.d_2;
import f.a.a.f_2;
import f.a.a.h;
import f.a.a.j;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class     TagEditorActivity extends m {
    public String filePath;
    public TextView titleView, artistView, albumView, yearView, genreView;
    public f_2 audioFile;
    public d_2 tagData;

    /**
     * Tag blocks are tried in a fixed order: e, a, b, then d_4. It returns false when none is
     * present, and tagData then keeps its earlier value.
     */
    public final boolean selectTagSource(){
        boolean result = true;
        if(audioFile.e!=null)
            tagData = audioFile.e;
        else if(audioFile.a!=null)
            tagData = audioFile.a;
        else if(audioFile.b!=null)
            tagData = audioFile.b;
        else if(audioFile.d_4!=null)
            tagData = audioFile.d_4;
        else result = false;
        return result;
    }

    public final void loadFile(){
        File file = new File(filePath);
        if(file.canRead()) {

            try {
                // Tags are read from a cache copy, so the source file is touched only by the
                // explicit copy-back on save.
                File temp = copyToTempFile(file);
                audioFile = new f_2(temp);
                // This sets a global field on j.a() before tags are read. It is process-wide and
                // not specific to this file.
                j.a().H = 2;
                if (selectTagSource()) {
                    showTags();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (h e) {
                e.printStackTrace();
            }
        }

    }

    public final File copyToTempFile(File or) throws IOException{
        File temp = File.createTempFile("temp",null,getCacheDir());
        // The buffer is as large as the whole file, and the file size must fit in an int. Each
        // read writes only the bytes read, and both streams are closed even if a step fails.
        byte[] buf = new byte[(int)or.length()];
        try (FileInputStream fin = new FileInputStream(or); FileOutputStream fout = new FileOutputStream(temp)) {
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
            tagData.e(titleView.getEditableText().toString());
            tagData.b(artistView.getEditableText().toString());
            // Both b and c receive the artist field. showTags fills albumView from c and
            // artistView from d, so getters and setters are paired differently.
            tagData.c(artistView.getEditableText().toString());
            tagData.a(albumView.getEditableText().toString());
            tagData.f(yearView.getEditableText().toString());
            tagData.d(genreView.getEditableText().toString());
            audioFile.a(tagData);
            try{
                audioFile.c();
                Toast.makeText(TagEditorActivity.this, "Saved!", Toast.LENGTH_SHORT).show();
            }catch (IOException e){
                Toast.makeText(TagEditorActivity.this, "Save Failed!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }catch (h e){
                Toast.makeText(TagEditorActivity.this, "Save Failed!", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            // The edited cache copy is written back over the original path, only once
            // audioFile.c() has saved it, and both streams are closed afterwards.
            File tempFile = audioFile.c;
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
        titleView.setText(tagData.f());
        artistView.setText(tagData.d());
        albumView.setText(tagData.c());
        genreView.setText(tagData.e());
        yearView.setText(tagData.g());

    }
}
