package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import c.w.a.a_2;

import java.io.File;
import java.util.ArrayList;

public class FilePagerAdapter extends a_2 {

    public Context context;
    public ArrayList<File> files;
    public LayoutInflater inflater;

    /**
     * The caller's list is held directly, so later changes to it change the page count that a()
     * reports.
     */
    public FilePagerAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int a() {
        return this.files.size();
    }
}
