/*
 * Shows a list of image files as swipeable full-screen pages. For each position the pager asks
 * for, instantiateItem inflates a page, starts an asynchronous Picasso load of that file into its
 * zoomable image view, and returns the page itself as the page key. ImageLoadListener swaps the
 * page's spinner for the image once loading succeeds. Because the key is the view itself,
 * isViewFromObject is an identity check and destroyItem only has to detach it.
 */
package app.adapter;

import am.highapps.makemeold.common.TouchImageView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.highapps.makemeold.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class FilePagerAdapter extends PagerAdapter {

    public Context context;
    public ArrayList<File> files;
    public LayoutInflater inflater;

    /**
     * The caller's list is held directly, so later changes to it change the page count that
     * getCount() reports.
     */
    public FilePagerAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
        // Resolved once here and reused for every page inflated in instantiateItem.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = inflater.inflate(R.layout.pager_item, container, false);
        ProgressBar progressBar = page.findViewById(R.id.progressBar);
        TouchImageView imageView = page.findViewById(R.id.iv_full_image);
        // The load runs asynchronously, so the page is added and returned while its spinner is
        // still showing.
        Picasso.with(context).load(files.get(position)).into(imageView, new ImageLoadListener(this, progressBar, imageView));
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the inflated page itself as
        // the key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
