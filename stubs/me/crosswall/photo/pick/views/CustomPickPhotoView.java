package me.crosswall.photo.pick.views;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

import me.crosswall.photo.pick.a.b.c;

/**
 * Stand-in for an outside photo-grid picker, known here only by its obfuscated names: a small
 * working replacement. It shows the device's photos from the media store, newest first, leaving out
 * rows whose file is gone. Each cell (an ImageView) shows its photo on a background that tells
 * whether it is selected. Taps go to the hosting activity, which implements a.b.c.
 */
public class CustomPickPhotoView extends GridView implements AdapterView.OnItemClickListener {

    /** Told when a load starts and when its photos are in the grid. */
    public interface a_2 {
        void showProgress();

        void onPhotosLoaded();
    }

    private final ArrayList<String> photos = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private final ArrayList<Object> nativeAds = new ArrayList<>();
    private a_2 progressSetter;
    private AsyncTask<Void, Void, ArrayList<String>> loader;
    private int itemLayout;
    private int mode;
    private int maxSelection;
    private int unselectedDrawable;
    private int selectedDrawable;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ImageView cell = (ImageView) (view != null ? view : LayoutInflater.from(getContext()).inflate(itemLayout, parent, false));
            String path = photos.get(position);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            cell.setImageBitmap(BitmapFactory.decodeFile(path, options));
            cell.setBackgroundResource(selected.contains(path) ? selectedDrawable : unselectedDrawable);
            return cell;
        }
    };

    public CustomPickPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public void setProgressSetter(a_2 progressSetter) {
        this.progressSetter = progressSetter;
    }

    /**
     * Sets the grid up and loads the photos. The mode is me.crosswall.photo.pick.a_2.c or .d. The
     * camera cell and native ad arguments are taken and not used: the stand-in shows neither.
     */
    public void a(int itemLayout, int columns, int mode, int maxSelection, boolean camera, int unselectedDrawable,
                  int selectedDrawable, int adStart, int adInterval, int adTextColor, int adLayout) {
        this.itemLayout = itemLayout;
        this.mode = mode;
        this.maxSelection = maxSelection;
        this.unselectedDrawable = unselectedDrawable;
        this.selectedDrawable = selectedDrawable;
        setNumColumns(columns);
        setAdapter(adapter);
        b();
    }

    /** Loads the photos again, in the background; the selection stays. */
    public void b() {
        loader = new AsyncTask<Void, Void, ArrayList<String>>() {
            @Override
            protected void onPreExecute() {
                progressSetter.showProgress();
            }

            @Override
            protected ArrayList<String> doInBackground(Void... none) {
                ArrayList<String> found = new ArrayList<>();
                Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media.DATA}, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC, " + MediaStore.Images.Media._ID + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        if (new File(path).exists())
                            found.add(path);
                    }
                    cursor.close();
                }
                return found;
            }

            @Override
            protected void onPostExecute(ArrayList<String> found) {
                photos.clear();
                photos.addAll(found);
                adapter.notifyDataSetChanged();
                progressSetter.onPhotosLoaded();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** Selects a listed photo as a tap would, unless it is selected already; false when it is not listed. */
    public boolean a(String path) {
        if (!photos.contains(path))
            return false;
        if (!selected.contains(path))
            tap(path);
        return true;
    }

    public ArrayList<String> getSelectedImages() {
        return selected;
    }

    /** Takes the native ads to show among the photos. */
    public void b(ArrayList<?> ads) {
        nativeAds.clear();
        nativeAds.addAll(ads);
    }

    /** Releases what the grid holds and stops a load under way. */
    public void d() {
        if (loader != null)
            loader.cancel(true);
        photos.clear();
        nativeAds.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        tap(photos.get(position));
    }

    private void tap(String path) {
        c listener = (c) getContext();
        if (mode == me.crosswall.photo.pick.a_2.c) {
            selected.clear();
            selected.add(path);
            listener.onSelectionDone(path);
        } else if (selected.remove(path)) {
            listener.onPhotoRemoved(path);
        } else if (selected.size() >= maxSelection) {
            listener.onMaxSelectionReached(path);
        } else {
            selected.add(path);
            listener.onPhotoAdded(path);
        }
        adapter.notifyDataSetChanged();
    }
}
