package com.telmeLix;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.WeddingPhotoDecorationTelmeLix.R;

/** The PiP editor: shows the photo picked in the PiP picker, handed on in the "all_path" extra. */
public class PipEditorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pip_editor);
        String[] paths = getIntent().getStringArrayExtra("all_path");
        ((ImageView) findViewById(R.id.pipPhoto)).setImageBitmap(BitmapFactory.decodeFile(paths[0]));
    }
}
