/*
 * Header view that inflates its own layout: each of the three constructors passes its arguments to
 * RelativeLayout and then calls init, so the children exist whether the view is created from code
 * or from XML.
 */
package com.calravo.imlib.core.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calravo.core.fonts.CustomTextView;
import com.calravo.core.widget.CustomImageView;
import com.calravo.imlib.R;

public class SystemNotificationView extends RelativeLayout {


    public SystemNotificationView(Context context) {
        super(context);
        init();
    }

    public SystemNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SystemNotificationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With attachToRoot true, the layout's children are added to this view and the returned
        // group is this view, so the lookups below search its own children.
        ViewGroup group= (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.im_system_info_header_view,this,true);
        CustomTextView namTv= (CustomTextView) group.findViewById(R.id.name);
        CustomImageView avatarTv= (CustomImageView) group.findViewById(R.id.avatar);
        namTv.setText("");
    }


}
