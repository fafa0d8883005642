// Stand-in for MarqueeView's util.OnItemClickListener (the clicked marquee item's view, data and position).
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
