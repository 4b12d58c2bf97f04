/*
 * Feeds a ViewPager whose pages are built by a PagerDelegate from data in an AdapterController.
 * Pages removed in destroyItem go into a view cache, and instantiateItem hands them back to the
 * delegate for reuse. With looping on, the reported count is the real count times MULTIPLE_COUNT,
 * and every pager position is folded back to a data index by modulo. finishUpdate moves the
 * pager's current item away from the two ends.
 */
package com.r747223875.nfu.adapter.base;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.simple.lib.glide.ImageLoader;

import java.util.LinkedList;

public final class PagerDelegateAdapter<D> extends PagerAdapter {
    private final PagerDelegate<D> mDelegate;
    private final AdapterController<D> mAdapterController;

    private boolean isLoop=false;
    private final int MULTIPLE_COUNT=300;
    private final LinkedList<View> mViewCaches = new LinkedList<>();

    public static <D> PagerDelegateAdapter<D> create(PagerDelegate<D> delegate) {
        return new PagerDelegateAdapter<>(delegate);
    }

     PagerDelegateAdapter(PagerDelegate<D> delegate) {
        mDelegate = delegate;
        mAdapterController = AdapterView.create(this);
    }

    @Override
    public int getCount() {
        // For example, 5 items with looping report 1500 pages.
        return isLoop?getRealCount()*MULTIPLE_COUNT:getRealCount();
    }

    @Override
    public boolean isViewFromObject( View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    @Override
    public View instantiateItem( ViewGroup container, int position) {
        View convertView=null;
        if(!mViewCaches.isEmpty()) {
            convertView=mViewCaches.removeFirst();
        }
       // The delegate may return the cached view or a new one; whichever it returns is added to
       // the container and used as the key.
       convertView=getDelegate().getView(this,LayoutInflater.from(container.getContext()),container,convertView,
                getRealPosition(position),getAdapterController().getDataSource(getRealPosition(position)));
        container.addView(convertView);
        return convertView;
    }

    void removeViewInParent(View view){
        if (view != null) {
            if(view.getParent() != null) {
                ViewGroup parent = (ViewGroup)view.getParent();
                parent.removeView(view);
            }
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,  Object object) {
        container.removeView((View)object);
        mViewCaches.add((View)object);
        // Clears image requests tied to the view before it waits in the cache.
        ImageLoader.self(container.getContext()).clear((View)object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (ViewPager.class.isInstance(container)) {
            ViewPager mViewPager=(ViewPager)container;
            int position=mViewPager.getCurrentItem();
            // With 5 items looping, position 0 jumps to 5, which shows the same data index 0, and
            // reaching 1499 jumps back to 4. Without looping, position 0 stays 0.
            if (position == 0)
                position = isLoop? getRealCount():0;
            else if (position >= getCount()-1){
                position = getRealCount()-1;
            }
            mViewPager.setCurrentItem(position, false);
        } else
            super.finishUpdate(container);
    }

   public D findDataSourceByPosition(int position){
       return getAdapterController().getDataSource(position);
   }
    /**
     * 设置是否循环
     * @param loop
     */
    public void setLoop(boolean loop){
        this.isLoop=loop;
    }

    public PagerDelegate<D> getDelegate() {
        return mDelegate;
    }

    public AdapterController<D> getAdapterController() {
        return mAdapterController;
    }

    public int getRealCount() {
        return getAdapterController().size();
    }

    public final int getRealPosition(int position) {
        final int adapterCount=getRealCount();
        // Returns 0 when there is no data, avoiding a modulo by zero; for example, position 7 with
        // 5 items maps to 2.
        return adapterCount<=0? 0:position%adapterCount;
    }



}
