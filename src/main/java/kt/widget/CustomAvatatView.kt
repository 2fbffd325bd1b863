/*
 * Draws a user avatar with an optional badge icon laid over it, both taken from an inflated child
 * layout. loadAvatar loads the picture at a square size and then picks the badge through
 * showBadge, which is also callable on its own for any ImageView. onMeasure forces a square
 * whenever both dimensions are exact.
 */
package kt.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import app.image.ImageLoader

import com.bumptech.glide.Glide
import com.velbemex.client.R
import com.velbemex.client.entity.TALENT_LEVEL
import com.velbemex.client.entity.UserLevel
import com.velbemex.client.entity.UserType

class CustomAvatatView @JvmOverloads constructor(context: Context, attrs:AttributeSet? = null, defStyleAttrs:Int = 0)
    : FrameLayout(context,attrs,defStyleAttrs) {
    var avatarImage: ImageView? =null
    var avatarSign: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.component_avatar_optimize,this, true)
         avatarImage = findViewById(R.id.avatar_image);
        avatarSign = findViewById(R.id.level_sign);
        if(!isInEditMode) {
            initAttrs(context,attrs,defStyleAttrs)
        }
    }

    fun initAttrs(context:Context,attrs:AttributeSet?,defStyleAttrs:Int) {

    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        var widthMode = MeasureSpec.getMode(widthMeasureSpec);
        var heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the case where both specs are EXACTLY is changed; other modes keep the size chosen
        // by FrameLayout.
        if(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            // Despite the variable name, the larger side is used: a 40 by 60 exact spec measures
            // as 60 by 60.
            var minSize = Math.max(MeasureSpec.getSize(widthMeasureSpec),MeasureSpec.getSize(heightMeasureSpec));
            setMeasuredDimension(minSize, minSize);
        }
    }

    fun loadAvatar(size:Int, url:String?, userLevelEnum:UserLevel?, talentLevelEnum:TALENT_LEVEL? = null, userTypeEnum:UserType?=null) {
        ImageLoader.loadImage(getContext(),url,size,size, avatarImage)
        showBadge(context!!,avatarSign,userLevelEnum,talentLevelEnum, userTypeEnum)
    }
    companion object {
        /**
         * Badges follow a fixed priority: any of the four verified user types first, then the BIGV
         * level, then the monthly talent level. A user matching several rules gets only the first
         * badge. A null badgeIcon returns at once, and a user matching none has the badge set to
         * GONE.
         */
        fun showBadge(mContext: Context, badgeIcon: ImageView?, userLevelEnum: UserLevel?, talentLevelEnum: TALENT_LEVEL?, userTypeEnum: UserType?) {
            if (badgeIcon == null) return

            if (UserType.AUTHED_KINDERGARTEN == userTypeEnum || UserType.AUTHED_ORGANIZATION == userTypeEnum
                    || UserType.FAMOUS_TEACHER == userTypeEnum || UserType.INVITED_MEDIA == userTypeEnum) {
                badgeIcon.visibility = View.VISIBLE
                Glide.with(mContext).load(R.drawable.icon_bigv_auth).into(badgeIcon)
            } else if (UserLevel.BIGV == userLevelEnum) {
                badgeIcon.visibility = View.VISIBLE
                Glide.with(mContext).load(R.drawable.big_v).into(badgeIcon)
            } else if (TALENT_LEVEL.MONTHLY_TALENT == talentLevelEnum) {
                badgeIcon.visibility = View.VISIBLE
                Glide.with(mContext).load(R.drawable.icon_star_expert).into(badgeIcon)
            } else {
                badgeIcon.visibility = View.GONE
            }

        }
    }
}
