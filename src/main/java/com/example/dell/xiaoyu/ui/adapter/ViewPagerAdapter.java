/*
 * Pages through a list of image sources, one zoomable PhotoView per page, each loaded by Glide.
 * The view built for each page is itself the key object that the ViewPager tracks.
 */
package com.example.dell.xiaoyu.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.dell.xiaoyu.R;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> pages;

    public ViewPagerAdapter(Context context, List<String> pages) {
        this.context = context;
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated without a parent and then added, so it gets the container's default
        // layout params.
        View view = inflateView(R.layout.view_pager_img);
        PhotoView imgIv = (PhotoView) view.findViewById(R.id.img_iv);
        Glide.with(context).load(pages.get(position)).into(imgIv);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private View inflateView(int id) {
        return LayoutInflater.from(context).inflate(id, null, false);
    }

    /**
     * Returning POSITION_NONE for every page makes the ViewPager destroy and rebuild all pages
     * after notifyDataSetChanged, so a changed list is always shown fresh.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * An identity check is enough because instantiateItem returns the same view it added to the
     * container.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
