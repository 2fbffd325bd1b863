/*
 * A deprecated avatar view: a circular picture in a square frame, with a level badge in its
 * bottom-right corner. The work happens in setAvatarWithLevel, which sizes the frame, picture and
 * badge, then passes loading to ImageLoader and badge drawing to CustomAvatatView. The two
 * setAvatar shortcuts pass null for the talent level and user type.
 */
package com.velbemex.client.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velbemex.client.R;
import com.velbemex.client.entity.TALENT_LEVEL;
import com.velbemex.client.entity.UserLevel;
import com.velbemex.client.entity.UserType;

import app.image.ImageLoader;

import kt.widget.CustomAvatatView;

@Deprecated
public class UserLevelAvatar extends FrameLayout {
    /**
     * Passed to ImageLoader and to the badge helper on every avatar call.
     */
    private Context context;

    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.level_sign)
    ImageView levelSign;

    @BindView(R.id.avatar_layout)
    FrameLayout layout;

    public void setAvatar(int size,String link, UserLevel level){
        setAvatarWithLevel(size,link,level,null,null);
    }

    /** A bundled picture (a drawable or mipmap id) as the avatar. */
    public void setAvatar(int size, int resId, UserLevel level) {
        // Runs the shared sizing and badge setup with no link first, then loads the resource, so
        // the resource request is the later of the two on the avatar view.
        setAvatarWithLevel(size, null, level, null, null);
        ImageLoader.Companion.loadResIdCircle(context, resId, avatar);
    }

    public ImageView getAvatar() {
        return avatar;
    }

    public FrameLayout getLayout() {
        return layout;
    }

    public ImageView getLevelSign() {
        return levelSign;
    }

    public void setAvatarWithLevel(int size, String link, UserLevel level, TALENT_LEVEL talentLevel, UserType userType) {
        // The frame and the picture both take size by size in pixels, replacing what the inflated
        // layout set.
        layout.setLayoutParams(new LayoutParams(size, size));
        avatar.setLayoutParams(new LayoutParams(size, size));
        // The badge side is a third of the size under integer division, so size 100 gives a
        // 33-pixel badge pinned bottom-right over the picture.
        levelSign.setLayoutParams(new LayoutParams(size / 3, size / 3, Gravity.BOTTOM | Gravity.RIGHT));
        ImageLoader.Companion.loadSizedCircleAvatar(context,link,size,size,avatar);
        CustomAvatatView.Companion.showBadge(context,levelSign,level,talentLevel,userType);

    }

    public UserLevelAvatar(Context context) {
        super(context);
        this.context = context;
        //got layout inflater instance and inflate
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both constructors inflate the same layout into this frame before binding, so the bound
        // fields are set once construction ends.
        View root = inflater.inflate(R.layout.component_avatar, this, true);
        ButterKnife.bind(this, root);
    }


    public UserLevelAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.component_avatar, this, true);

        ButterKnife.bind(this, root);
    }
}
