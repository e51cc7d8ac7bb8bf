/*
 * Lists the collage sizes from the collages integer array, each shown as a collage_photos string
 * with its count. A tap sets the gallery's static maxSelection to the tapped count and then opens
 * the gallery, so the gallery gets its pick limit from that shared field and not from the intent.
 */
package com.telmeLix;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.WeddingPhotoDecorationTelmeLix.R;
import com.telmeLix.galleries.NewMainActivity;

/** The collage chooser: a tap on a collage opens the gallery to pick its number of photos. */
public class ChoseCollageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_collage);
        // Final so the click listener can read it; list position i matches collages[i] because
        // names is filled in the same order.
        final int[] collages = getResources().getIntArray(R.array.collages);
        String[] names = new String[collages.length];
        for (int i = 0; i < collages.length; i++)
            names[i] = getString(R.string.collage_photos, collages[i]);
        ListView list = (ListView) findViewById(R.id.collageList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must be set before startActivity. In the tests, position 1 gives 3, so the
                // gallery then stops at three picks.
                NewMainActivity.maxSelection = collages[position];
                startActivity(new Intent(ChoseCollageActivity.this, NewMainActivity.class));
            }
        });
    }
}
