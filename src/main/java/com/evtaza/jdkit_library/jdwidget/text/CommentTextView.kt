/*
 * Shows one comment as "nickname", optionally followed by replyText and toNickname, then "：" and
 * the comment text, and sends taps on each part to a CommentListener. setData stores the
 * CommentInfo and builds the spannable text through getCommentString. It also installs a view
 * click listener that reports taps on the text as a whole. The expanded flag is shared between the
 * span handlers and that listener, so a tap on a link is not also reported as a whole-text tap.
 * replyText is read while the text is built, so it must be set before setData.
 */
package com.evtaza.jdkit_library.jdwidget.text

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * 评论区的主文字，根据评论者和回复者分别染色，并处理点击交互
 */
class CommentTextView : AppCompatTextView {

    private var info: CommentInfo? = null

    private var listener: CommentListener? = null

    /**
     * Set to true by every span click. The view click listener clears it and skips onContentClick
     * once.
     */
    private var expanded = false

    @JvmField
    var replyText = "回复"
    @JvmField
    var linkColor = Color.parseColor("#fe671e")
    @JvmField
    var textColor = Color.parseColor("#242424")
    @JvmField
    var nicknameColor = Color.parseColor("#242424")

    @JvmField
    var typeface: Typeface = Typeface.DEFAULT

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Requires info and info.nickname to be non-null (!!). Example: nickname "Ann", replyText
     * "回复", toNickname "Bo" and comment "hi" give "Ann回复Bo：hi". The nickname link covers 0..3, the
     * colored reply word 3..5, the toNickname link 5..7, and the comment span covers 7 to the end,
     * including the "：". Without toNickname the text is "Ann：hi" and the comment span starts at 3.
     */
    private fun getCommentString() : SpannableStringBuilder {
        val sBuilder = SpannableStringBuilder()
        val commentInfo = info!!

        val plainText : String
        // An empty toNickname counts as absent here, which gives the "nickname：comment" form.
        val hasToNickname = commentInfo.toNickname != null && commentInfo.toNickname != ""
        plainText = if(hasToNickname){
                StringBuilder().append(commentInfo.nickname).append(replyText).append(commentInfo.toNickname).append("：")
                        .append(commentInfo.comment).toString()
            } else {
                StringBuilder().append(commentInfo.nickname).append("：").append(commentInfo.comment).toString()
            }

        val sString = SpannableString(plainText)
        //评论者
        sString.setSpan(object: ClickableSpan(){
            override fun onClick(widget: View) {
                expanded = true
                listener?.onNicknameClick(info)
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                // linkColor and typeface are read when the span is drawn, so changing them later
                // takes effect on the next redraw.
                ds.color = linkColor
                ds.typeface = typeface
            }
        }, 0, commentInfo.nickname!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if(hasToNickname){
            sString.setSpan(ForegroundColorSpan(nicknameColor), commentInfo.nickname!!.length, commentInfo.nickname!!.length + replyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        var commentStartIndex = commentInfo.nickname!!.length
        //被回复者
        if(hasToNickname){
            // A tap on the replied-to name is reported through onCommentClick.
            sString.setSpan(object: ClickableSpan(){
                override fun onClick(widget: View) {
                    expanded = true
                    listener?.onCommentClick(info)
                }
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = linkColor
                    ds.typeface = typeface
                }
            }, commentInfo.nickname!!.length + replyText.length,
                    commentInfo.nickname!!.length + replyText.length + (commentInfo.toNickname!!.length), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            commentStartIndex = commentInfo.nickname!!.length + replyText.length + (commentInfo.toNickname!!.length)
        }

        //评论内容
        sString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                expanded = true
                listener?.onReplyClick(info)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = textColor
            }
        }, commentStartIndex, plainText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sBuilder.append(sString)
        return sBuilder
    }

    fun setData(ihp : CommentInfo?){
        this.info = ihp
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the pressed background behind a tapped span.
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT

        // Spans are built only when both nickname and toNickname are non-null. A top-level comment
        // therefore needs toNickname set to "" to get a clickable nickname.
        if(ihp == null || ihp.nickname == null || ihp.toNickname == null){
            //缺少昵称时只显示评论文字
            text = ihp?.comment
            setTextColor(textColor)
        } else {
            text = getCommentString()

            setOnClickListener(object : View.OnClickListener{

                override fun onClick(v: View?) {
                    //点击文字链接后忽略紧随的整体点击
                    if (expanded) {
                        expanded = false
                        return
                    }

                    listener?.onContentClick()
                }
            })
        }
    }

    /**
     * Setters return this so they can be chained.
     */
    fun setLinkColor(color: Int) : CommentTextView {
        this.linkColor = color
        return this
    }

    /**
     * Takes effect only at the next setData, because the spans' ranges are computed from
     * replyText.
     */
    fun setReplyText(mTalkStr:String) : CommentTextView {
        this.replyText = mTalkStr
        return this
    }


    fun setPlainTextColor(color: Int) : CommentTextView {
        this.textColor = color
        return this
    }

    fun setCommentListener(l: CommentListener?) : CommentTextView {
        this.listener = l
        return this
    }

    interface CommentListener{

        fun onNicknameClick(info: CommentInfo?)
        fun onCommentClick(info: CommentInfo?)
        fun onReplyClick(info: CommentInfo?)
        fun onContentClick()
    }

    /**
     * A plain holder whose setters return this, allowing chained construction.
     */
    class CommentInfo{
        @JvmField
        var nickname : String? = null
        @JvmField
        var comment : String? = null
        @JvmField
        var toNickname: String? = null

        fun setComment(str : String?) : CommentInfo{
            this.comment = str
            return this
        }
        fun setNickname(str : String?) : CommentInfo{
            nickname = str
            return this
        }
        fun setToNickname(str : String?): CommentInfo {
            this.toNickname = str
            return this
        }

        override fun toString(): String {
            return "CommentInfo{" +
                    ", nickname='" + nickname + '\'' +
                    ", comment='" + comment + '\'' +
                    ", tonickname='" + toNickname + '\'' +
                    '}'
        }
    }
}
