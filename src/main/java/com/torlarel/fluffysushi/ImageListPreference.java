/*
 * Shows a ListPreference dialog whose rows pair each entry with an image: the constructor turns a
 * string array of image file paths into resource ids, and onPrepareDialogBuilder passes the
 * entries, those ids and the stored selection to ImageAdapter.
 */
package com.torlarel.fluffysushi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * Extension of ListPreference that supports displaying images and text in each list element.
 * 
 */
public class ImageListPreference extends ListPreference {

    private int[] imageResIds = null;


    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.Styleable.attributes);

        // Get the array of image filenames from resources
        int filenamesArrayId = ta.getResourceId(ta.getIndexCount() - 1, -1);
        String[] imageFilenames = context.getResources().getStringArray(filenamesArrayId);
        imageResIds = new int[imageFilenames.length];
        for (int i = 0; i < imageFilenames.length; i++) {
            String imageFilename = imageFilenames[i];
            // Keeps the text between the first '/' and the last '.', so "drawable/maki.png"
            // becomes "maki"; a name with no '.' makes substring throw, and getIdentifier returns
            // 0 when nothing matches.
            imageFilename = imageFilename.substring(imageFilename.indexOf('/') + 1, imageFilename
                    .lastIndexOf('.'));
            imageResIds[i] = context.getResources().getIdentifier(imageFilename, null,
                    context.getPackageName());
        }
        ta.recycle();
    }

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// An unset value defaults to "1"; findIndexOfValue gives -1 when the stored value is not
		// among the entry values.
		int selectedPos = findIndexOfValue(getSharedPreferences().getString(
				getKey(), "1"));
		builder.setAdapter(new ImageAdapter(this.getContext(),
				R.layout.listitem, getEntries(), imageResIds, selectedPos),
				this);
		super.onPrepareDialogBuilder(builder);
	}

}
