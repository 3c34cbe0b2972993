package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Fakes a sticky header with two views. A separate sticky view stays at a fixed window position.
 * Once the real view scrolls above that position, the sticky one is shown and the real one hidden,
 * and the reverse when it scrolls back. attach must be called first to register on the list and
 * set both views.
 */
public class ScrollStickyListener implements AbsListView.OnScrollListener {

    View nextView;
    View stickyView;
    int  stickyTop      = 0;

    public void attach( View stickyView, View nextView, ListView listView ) {
        listView.setOnScrollListener( this );
        stickyView.setVisibility( View.INVISIBLE );
        this.nextView = nextView;
        this.stickyView = stickyView;
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState ) {
    }

    @Override
    public void onScroll( AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount ) {
        // The sticky view's window y is measured once, on the first scroll, and cached. 0 means
        // not yet measured, so a sticky view truly at y 0 is measured again on every scroll.
        if ( stickyView != null && stickyTop == 0 ) {
            int[] locations = new int[2];
            stickyView.getLocationInWindow( locations );
            stickyTop = locations[1];
        }
        if ( nextView != null ) {
            int[] locations = new int[2];
            nextView.getLocationInWindow( locations );
            // Example: with the sticky view at y 200 and the next view scrolled to y 150, the
            // sticky view shows. Once the next view is back at y 260, it shows again and the
            // sticky view hides.
            if ( stickyTop > locations[1] ) {
                stickyView.setVisibility( View.VISIBLE );
                nextView.setVisibility( View.INVISIBLE );
            } else {
                stickyView.setVisibility( View.INVISIBLE );
                nextView.setVisibility( View.VISIBLE );
            }
        }

    }

}
